/*
 * Keeps one Retrofit-built Api whose calls subscribe on the RxJava io scheduler, and builds it
 * again whenever Url.BASE_URL no longer matches the address it was built for.
 */
package cn.jalsavan.haimaotong.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * 创建网络请求接口：请求在 io 线程中执行
 */
public class ApiFactory {

    private static Api api;
    private static String baseUrl;

    public static synchronized Api create() {
        // Comparing with the stored baseUrl catches a changed Url.BASE_URL; synchronized keeps two
        // threads from building at once.
        if (api == null || !Url.BASE_URL.equals(baseUrl)) {
            baseUrl = Url.BASE_URL;
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
