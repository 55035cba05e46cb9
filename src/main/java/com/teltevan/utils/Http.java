package com.teltevan.utils;

import com.teltevan.api.BaseApi;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands out the request helpers. All of them share one OkHttpClient. When the system property
 * "netschool.server" is set (for example http://127.0.0.1:8080), every request to the app's own
 * host goes to that server instead, with its path and query kept; otherwise URLs are used as
 * written.
 */
public class Http {

    private static final String HOST = HttpUrl.get(BaseApi.url).host();

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String server = System.getProperty("netschool.server");
                    if (server != null && !server.equals("") && request.url().host().equals(HOST)) {
                        HttpUrl target = HttpUrl.get(server);
                        HttpUrl url = request.url().newBuilder()
                                .scheme(target.scheme())
                                .host(target.host())
                                .port(target.port())
                                .build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /**
     * A new helper per call, so each caller cancels only its own tagged requests.
     */
    public static MyOkHttp getOkhttp() {
        return new MyOkHttp(client);
    }
}
