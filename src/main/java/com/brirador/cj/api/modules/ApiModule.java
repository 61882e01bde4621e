/*
 * Builds one HTTP client, one Retrofit instance and one APIService, and hands that service to each
 * DataStoreRepository it creates. Each provider method stores its result in a field and returns it
 * on later calls, so the chain runs only once. provideDataStoreRepository drives the chain in
 * order: client, then Retrofit, then service. The base URL is read only when Retrofit is first
 * built.
 */
package com.brirador.cj.api.modules;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APIService;
import com.brirador.cj.api.DataStoreRepository;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import com.brirador.social.sdkLog.LogHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Module that provides all dependencies from the API.
 */
public class ApiModule {
  private DataStoreRepository dataStoreRepository;

  private static ApiModule instance = null;
  private OkHttpClient mHttpClient;
  private Retrofit mRetrofit;
  private APIService mAPIService;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static ApiModule getInstance() {
    if (instance == null) {
      instance = new ApiModule();
    }
    return instance;
  }

  public static String API_BASE_URL_REST = "http://www.appservice.example/getway/";
  public static String API_BASE_TEST_REST = "http://192.168.12.244:8293/antapi/";
  public static String API_BASE_REST48 = "http://192.168.12.48/antapi/";
  public static String API_BASE_URL36 = "http://192.168.12.36/antapi/";
  public static String API_BASE_URL = "http://192.168.10.227:8293/antapi/";
  public static String API_BASE_URL2 = "http://192.168.10.128:8293/antapi/";
  public static String FILE_MD52="http://ftp.filestore.example/platform/file/v1/file/file";
  public static String UPLOAD2="http://ftp.filestore.example/platform/file/v1/file/upload";
  public static String FILE_MD5_50="http://192.168.12.50/platform/file/v1/file/file";
  public static String UPLOAD_50="http://192.168.12.50/platform/file/v1/file/upload";
  public static  String FILE_MD5  = "http://192.168.10.227:8088/hhlyupload/v1/file/file";
  public static  String UPLOAD  = "http://192.168.10.227:8088/hhlyupload/v1/file/upload";
   public static String API_BASE_URL147 = "http://192.168.10.147:8293/antapi/";
   public static String API_BASE_URL148 = "http://www.appservice.example/antapi/";
   public static String API_BASE_URL148S = "https://www.appservice.example/antapi/";
   public static String API_BASE_URLPRE = "http://pre.appservice.example/antapi/";//预发布
  public static String FILE_URL_MD5="/v1/file/file";
  public static String FILE_UPLOAD="/v1/file/upload";

  /**
   * Writes the static API_BASE_URL shared by all instances. It only takes effect if called before
   * provideRetrofit first runs, because the built Retrofit is cached afterwards.
   */
  public void setAPI(String API_BASE_URL) {
    this.API_BASE_URL = API_BASE_URL;
  }

  /**
   * Values are in milliseconds and passed with TimeUnit.MILLISECONDS: 30 * 1000 = 30000 ms, i.e.
   * 30 seconds.
   */
  public static final long HTTP_CONNECT_TIMEOUT = 30 * 1000;
  public static final long HTTP_READ_TIMEOUT = 30 * 1000;
  public static final long HTTP_WRITE_TIMEOUT = 30 * 1000;

  /**
   * Only logs each outgoing request and forwards it unchanged; the host and URL are not altered.
   */
  public static final class HostSelectionInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
      LogHelper.printLogI("HostSelection" , ">>>>>>>" + chain.request());
      Request request = chain.request();
      return chain.proceed(request);
    }
  }

  private OkHttpClient provideOkHttpClient() {
    if (mHttpClient != null) {
      return mHttpClient;
    }
    mHttpClient = new OkHttpClient.Builder()
      .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
      .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
      .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(new HostSelectionInterceptor())
      .build();
    return mHttpClient;
  }

  private Retrofit provideRetrofit(OkHttpClient okHttpClient) {
    if (mRetrofit != null) {
      return mRetrofit;
    }
    mRetrofit = new Retrofit.Builder()
      .baseUrl(API_BASE_URL)
      .addConverterFactory(ScalarsConverterFactory.create())
      .addConverterFactory(GsonConverterFactory.create())
      .client(okHttpClient)
      .build();
    return mRetrofit;
  }

  /**
   * Once a service is cached, the retrofit argument is ignored.
   */
  private APIService provideLoginService(Retrofit retrofit) {
    if (mAPIService != null) {
      return mAPIService;
    }
    mAPIService = retrofit.create(APIService.class);
    return mAPIService;
  }

  private SocialConfig getDataConfig(SocialConfig config){
    LogHelper.printLogE("SocialConfig",":::" + config.getClass().getName());
    return config.get();
  }

  public DataStoreRepository provideDataStoreRepository(SocialConfig socialConfig) {
    // Each call returns a new repository, but all of them share the one cached APIService.
    DataStoreRepository dataStoreRepository = new DataStoreRepository(provideLoginService(provideRetrofit(provideOkHttpClient())));
    dataStoreRepository.setSocialConfig(socialConfig);
    return dataStoreRepository;
  }
}
