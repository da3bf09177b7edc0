package com.dorrelix.mvp.net;

import com.dorrelix.mvp.log.XLog;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network entry: one Retrofit per base URL, its OkHttp client built from the registered
 * NetProvider, plus the transformers the presenters compose.
 */
public class XApi {
    private static NetProvider provider;
    private static final Map<String, Retrofit> retrofitMap = new HashMap<>();

    /**
     * Clients built from an earlier provider are dropped, so the next request uses this one.
     */
    public static synchronized void registerProvider(NetProvider provider) {
        XApi.provider = provider;
        retrofitMap.clear();
    }

    public static synchronized NetProvider getProvider() {
        return provider;
    }

    public static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider == null) {
            return builder.build();
        }
        if (provider.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configReadTimeoutMills() > 0) {
            builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        provider.configHttps(builder);

        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        RequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new HandlerInterceptor(handler));
        }
        // Added last, so it logs the request as the handler left it.
        if (provider.configLogEnable()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    XLog.d(message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    /**
     * Models pass through unchanged: the screens read code and msg themselves.
     */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream;
            }
        };
    }

    /**
     * Request on the io thread, result on the main thread.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Runs the RequestHandler hooks around each request.
     */
    private static class HandlerInterceptor implements Interceptor {
        private final RequestHandler handler;

        HandlerInterceptor(RequestHandler handler) {
            this.handler = handler;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = handler.onBeforeRequest(chain.request(), chain);
            Response response = chain.proceed(request);
            Request retry = handler.onTokenAuth(response);
            if (retry != null) {
                response.close();
                request = retry;
                response = chain.proceed(request);
            }
            Response after = handler.onAfterRequest(request.url().toString(), response);
            return after != null ? after : response;
        }
    }
}
