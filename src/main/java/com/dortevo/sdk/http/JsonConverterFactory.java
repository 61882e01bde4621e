/*
 * Converts any type to and from JSON with fastjson. Retrofit asks its converter factories in
 * order, and ApiClient registers TextConverterFactory first, so String bodies go through the text
 * path. Every other type lands here, because this factory accepts all types.
 */
package com.dortevo.sdk.http;

import com.alibaba.fastjson.JSON;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class JsonConverterFactory extends Converter.Factory {
	public static JsonConverterFactory create() {
		return new JsonConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Always returns a converter, so no factory after this one is ever asked.
		return new JsonResponseConverter<>(type);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		return new JsonRequestConverter();
	}

	public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
		private final Type type;

		public JsonResponseConverter(Type type) {
			this.type = type;
		}

		/**
		 * The whole body is read into memory, and the source is closed even if the read fails.
		 */
		public T parseBody(ResponseBody value) throws IOException {
			BufferedSource bufferedSource = Okio.buffer(value.source());
			String temp;
			try {
				temp = bufferedSource.readUtf8();
			} finally {
				bufferedSource.close();
			}

			// Passing the Type rather than a class keeps generic arguments, for example
			// List<Topic>.
			return JSON.parseObject(temp, type);
		}

		@Override
		public T convert(ResponseBody value) throws IOException {
			return parseBody(value);
		}
	}

	public static class JsonRequestConverter<T> implements Converter<T, RequestBody> {
		private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

		public RequestBody toRequestBody(T value) throws IOException {
			// The body is labelled application/json with UTF-8, whatever the value's type.
			return RequestBody.create(mediaType, JSON.toJSONBytes(value));
		}

		@Override
		public RequestBody convert(T value) throws IOException {
			return toRequestBody(value);
		}
	}
}
