/*
 * Creates Retrofit services from two shared static builders. createService reapplies the HTTP
 * settings, builds a new OkHttp client and attaches it to the Retrofit builder, which is tied to
 * currentBaseUrl. setBaseUrl replaces that builder, so only services created afterwards use the
 * new URL.
 */
package com.dratedex.nhkradio.api;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The RetrofitClient class creates Retrofit services for the app's base URLs.
 */
public final class RetrofitClient {
    /**
     * setBaseUrl changes only currentBaseUrl; nhkWebBaseUrl keeps its own value.
     */
    public static String currentBaseUrl = "https://www3.nhk.or.jp/";
    public static String youdaoBaseUrl = "http://fanyi.youdao.com/";
    public static String baiduBaseUrl = "http://api.fanyi.baidu.com/";
    public static String newsApiBaseUrl = "https://newsapi.nhk.or.jp/";
    public static String nhkWebBaseUrl = "https://www3.nhk.or.jp/";
    public static String nhkMainBaseUrl = "https://www.nhk.or.jp/";
    public static String serverBaseUrl = "http://203.0.113.7:8080/";
    public static String googleTranslateBaseUrl = "https://translate.googleapis.com/";

    private static OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    /**
     * Reads currentBaseUrl once, at class load. Retrofit tries converters in the order they are
     * added, so the scalar converter gets the first chance at String bodies and Gson handles the
     * rest.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(currentBaseUrl)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create());
    /**
     * Creates an instance of the given service on the current base URL.
     *
     * @param serviceClass The service class
     * @return The newly created service object.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // Setting the same values again on every call leaves the shared builder unchanged.
        okHttpBuilder.retryOnConnectionFailure(true);
        okHttpBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        okHttpBuilder.proxy(Proxy.NO_PROXY);
        OkHttpClient client = okHttpBuilder.build();

        // client() changes the shared builder, so the newest client stays attached to it until the
        // next call.
        return retrofitBuilder.client(client).build().create(serviceClass);
    }

    public static void setBaseUrl(String url) {
        currentBaseUrl = url;

        // This chain must repeat the initial builder's adapter and converters, or services created
        // after a URL change would lack them.
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(currentBaseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }
}
