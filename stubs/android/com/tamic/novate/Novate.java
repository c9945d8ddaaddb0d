/*
 * Stand-in for the Novate HTTP library (not served here): get() sends a GET to baseUrl + path with
 * the params as query parameters through okhttp on okhttp's worker threads. The body is read on the
 * worker and the result is delivered on the main thread: onNext with the body for a 2xx answer,
 * otherwise onError (code = HTTP status, or Throwable.NETWORK_ERROR when the request failed).
 */
package com.tamic.novate;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Novate {

    private static OkHttpClient sClient;

    private final String mBaseUrl;

    public Novate(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * One client with OkHttp's default settings serves every instance. No headers, cookies, cache
     * or interceptors are added, although the library's builder can configure these.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public void get(String path, Map<String, Object> params, final BaseSubscriber<ResponseBody> subscriber) {
        HttpUrl base = HttpUrl.parse(mBaseUrl);
        HttpUrl url = base == null ? null : base.resolve(path);
        if (url == null) {
            deliverError(subscriber, new com.tamic.novate.Throwable(
                    new IllegalArgumentException("bad url: " + mBaseUrl + path), com.tamic.novate.Throwable.UNKNOWN));
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                builder.addQueryParameter(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(subscriber, new com.tamic.novate.Throwable(e, com.tamic.novate.Throwable.NETWORK_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(subscriber, new com.tamic.novate.Throwable(
                                new IOException("HTTP " + response.code()), response.code()));
                        return;
                    }
                    // 在工作线程读完，主线程拿到的是内存里的body
                    ResponseBody body = response.body();
                    final ResponseBody copy = ResponseBody.create(body.contentType(), body.bytes());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onNext(copy);
                        }
                    });
                } catch (IOException e) {
                    deliverError(subscriber, new com.tamic.novate.Throwable(e, com.tamic.novate.Throwable.NETWORK_ERROR));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final BaseSubscriber<?> subscriber, final com.tamic.novate.Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                subscriber.onError(error);
            }
        });
    }
}
