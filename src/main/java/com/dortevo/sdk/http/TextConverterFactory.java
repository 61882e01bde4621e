/*
 * Converts only String request and response bodies, as plain text. For other types it returns
 * null, so Retrofit moves on to the next factory, in ApiClient the JSON one.
 */
package com.dortevo.sdk.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import com.dortevo.sdk.util.L;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class TextConverterFactory extends Converter.Factory {
	private static final MediaType mediaType = MediaType.parse("text/plain; charset=UTF-8");

	public static TextConverterFactory create() {
		return new TextConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Matching uses exact equality with String.class, so parameterised or other types are not
		// handled here.
		if (String.class.equals(type)) {

			return new Converter<ResponseBody, String>() {
				public String toText(ResponseBody value) throws IOException {
					// string() reads the whole body into memory and closes it.
					return value.string();
				}

				@Override
				public String convert(ResponseBody value) throws IOException {
					return toText(value);
				}

			};
		}
		return null;
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		if (String.class.equals(type)) {
			return new Converter<String, RequestBody>() {

				public RequestBody toRequestBody(String value) throws IOException {
					// The body text goes to L.d under the tag "Response" before it is wrapped as
					// text/plain.
					L.d("Response","body:" + value);
					return RequestBody.create(mediaType, value);
				}

				@Override
				public RequestBody convert(String value) throws IOException {
					return toRequestBody(value);
				}

			};
		}
		return null;
	}
}
