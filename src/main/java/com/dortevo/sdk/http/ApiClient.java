/*
 * Builds one shared Retrofit instance over an OkHttp client, and caches one service proxy per API
 * interface on top of it. getRetrofit creates everything on first use, under a lock: the logging
 * and host-selection interceptors, the client, and Retrofit with text and JSON converters and a
 * main-thread callback executor. The client gets a disk cache only if setContext ran before that
 * first call. HostSelectionInterceptor rewrites each request that starts with SdkStore.baseUrl: it
 * adds an appKey field to POST bodies and can swap in a host set through updateServerHost.
 * updateServerHost has no effect until getRetrofit has created the interceptor.
 */
package com.dortevo.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortevo.sdk.service.SdkStore;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Retrofit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Retrofit
 */

public class ApiClient {
	private static OkHttpClient mOkHttpClient;
	private static Retrofit mRetrofit;

	public static final int CONNECT_TIMEOUT = 60; // 连接超时时间(秒s)
	/**
	 * getRetrofit multiplies this by 6, so the read timeout actually used is 600 seconds.
	 */
	public static final int READ_TIMEOUT = 100; // 读数据超时时间(秒s)
	/**
	 * getRetrofit multiplies this by 10, so the write timeout actually used is 600 seconds.
	 */
	public static final int WRITE_TIMEOUT = 60;// 写数据接超时时间(秒s)

	/**
	 * Read only while getRetrofit builds the client for the first time, to place the cache
	 * directory.
	 */
	private static Context context;
	/**
	 * Set to true by any updateServerHost call made after the interceptor exists, even when
	 * setHostUrl rejects the string, and never reset.
	 */
	private static boolean updatedHost = false;

	private static HostSelectionInterceptor hostSelectionInterceptor;
	private static HttpLoggingInterceptor loggingInterceptor;

	/**
	 * Holds one proxy per interface class, so repeated get calls return the same object.
	 */
	private static final ConcurrentHashMap<Class<?>, Object> servicesMap = new ConcurrentHashMap<>();


	public static void setContext(Context mContext){
		context = mContext;
	}

	protected static final <T> T createService(final Class<T> service) {
		return getRetrofit().create(service);
	}

	@SuppressWarnings("unchecked")
	public static final <T> T get(final Class<T> service) {
		Object object = servicesMap.get(service);

		if (null == object) {
			object = createService(service);
			servicesMap.put(service, object);
		}
		return (T) object;
	}

	/**
	 * Before the first getRetrofit the interceptor is null, so this call is dropped entirely and
	 * updatedHost stays false.
	 */
	public static void updateServerHost(String serverHost) {
		if(hostSelectionInterceptor != null) {
			updatedHost = true;
			hostSelectionInterceptor.setHostUrl(serverHost);
		}
	}

	public static boolean isUpdatedHost() {
		return updatedHost;
	}

	// 创建日志拦截器（不打印请求和响应内容）
	public static void createLoggingInterceptor(){
		loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message){
				System.out.println("retrofitBack = " + message);

			}
		});
		// With Level.NONE the interceptor never calls the logger above, so nothing is printed.
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

	}

	protected static Retrofit getRetrofit() {
		// The lock makes the null check and the creation happen once, even with concurrent first
		// callers.
		synchronized (Retrofit.class) {
			if (mRetrofit == null) {

				// The interceptors must exist before the builder below adds them.
				createLoggingInterceptor();

				hostSelectionInterceptor = new HostSelectionInterceptor();

				// OkhttpClient对象的创建
				OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
						.readTimeout(READ_TIMEOUT * 6, TimeUnit.SECONDS)
						.writeTimeout(WRITE_TIMEOUT * 10, TimeUnit.SECONDS)
						.followRedirects(true).followSslRedirects(true)
						.addInterceptor(hostSelectionInterceptor)
						.addInterceptor(loggingInterceptor);

				if (context != null) {
					// 设置缓存目录
					File cacheDirectory = new File(context.getCacheDir().getAbsolutePath(), "HttpCache");
					// The cache is capped at 20 × 1024 × 1024 = 20,971,520 bytes.
					Cache cache = new Cache(cacheDirectory, 20 * 1024 * 1024); // 20Mb
					builder.cache(cache);
				}

				mOkHttpClient = builder.build();

				// The base URL is read once here; later host changes apply only through
				// HostSelectionInterceptor.
				mRetrofit = new Retrofit.Builder().baseUrl(SdkStore.baseUrl)
						.addConverterFactory(TextConverterFactory.create())
						.addConverterFactory(JsonConverterFactory.create())
						// callbacks on the main thread, as Retrofit does on a device; the screens
						// update their views from them
						.callbackExecutor(new Executor() {
							private final Handler handler = new Handler(Looper.getMainLooper());

							@Override
							public void execute(Runnable command) {
								handler.post(command);
							}
						})
						.client(mOkHttpClient).build();
			}
		}
		return mRetrofit;
	}

	public static final class HostSelectionInterceptor implements Interceptor {
		/**
		 * It is volatile because setHostUrl runs on the caller's thread while intercept runs on
		 * OkHttp threads.
		 */
		private volatile String hostUrl;

		/**
		 * A string that HttpUrl cannot parse is ignored, and the previous host stays in use.
		 */
		public void setHostUrl(String hostUrlPath) {
			String tmp = hostUrlPath;
			HttpUrl hostUrl = HttpUrl.parse(hostUrlPath);
			if (hostUrl != null) {
				this.hostUrl = tmp;
			}
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();

			// The field is copied once, so a single request sees one host value even if setHostUrl
			// runs concurrently.
			String hostUrlPath = this.hostUrl;
			String strOrig = request.url().toString();
			String method = request.method();

			// Requests to any other URL pass through unchanged.
			if ((null != strOrig) && strOrig.startsWith(SdkStore.baseUrl)) {
				try {
					RequestBody body = request.body();

					if (method != null && method.equalsIgnoreCase("POST")) {
						// Upload requests skip the appKey field, so their bodies are not rebuilt
						// as text.
						if (!strOrig.contains("fileUpload.upload.do")) {
							// The field goes in front of the body: with key K, the body "a=1"
							// becomes "&appKey=K&a=1".
							String message = "&appKey="
									+ SdkStore.getAppKey() + "&";
							body = appendToBody(body, message);
						}
					}

					HttpUrl newUrl = request.url();

					if (null != hostUrlPath) {
						// host前面的请求加上“/”，这样才能保证新域名和原先路径拼接正确
						if (hostUrlPath.length() > 0 && hostUrlPath.charAt(hostUrlPath.length() - 1) != '/') {
							// Retrofit requires the base URL to end in '/'. Without this step,
							// host "H" would turn "<base>x" into "Hx" instead of "H/x".
							hostUrlPath += '/';
						}
						// Every occurrence of the base URL is replaced. If the result does not
						// parse, newUrl is null and the builder throws, which lands in the catch
						// below.
						newUrl = HttpUrl.parse(request.url().url().toString().replace(SdkStore.baseUrl, hostUrlPath));
					}

					Request.Builder builder = request.newBuilder().url(newUrl).method(method, body);
					request = builder.build();

					System.out.println("SdkRequest: " + request.toString());

				} catch (Exception e) {
					// On any failure the original request is sent unmodified.
					e.printStackTrace();
				}
			}

			return chain.proceed(request);
		}

		/**
		 * The message is written first, then the whole body, into an in-memory buffer. That buffer
		 * is read back as UTF-8 and rewrapped with the old content type. A null body throws inside
		 * the try, and null is returned.
		 */
		private static RequestBody appendToBody(RequestBody body, String message) {
			BufferedSink sink = Okio.buffer(Okio.sink(new ByteArrayOutputStream()));

			try {
				if (null != message)
					sink.writeString(message, Charset.defaultCharset());

				body.writeTo(sink);
				String bodyStr = sink.buffer().readUtf8();

				if (null != message)
					body = RequestBody.create(body.contentType(), bodyStr);

			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					sink.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return body;
		}
	}
}
