/*
 * Sends form and single-image POSTs through one shared OkHttp client and turns the server's
 * code/msg/data reply into HttpCallBack events. execute tags each request with its API path, calls
 * onStart and enqueues it; the worker thread parses the reply and passes the outcome to deliver,
 * which posts it to the main thread and drops calls already cancelled.
 */
package com.mf0523.mts.support.http;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.support.APPGlobal;
import com.tamic.novate.Novate;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 说明：网络请求管理（单例，基于okhttp）
 * 每个请求以接口路径作为tag，便于按路径取消。服务端返回格式：{"code":200,"msg":"…","data":{…}}
 */
public class HttpManager {

    /**
     * Value of the body's code field that means success; any other value becomes an error carrying
     * the body's msg.
     */
    private static final int CODE_SUCCESS = 200;

    /**
     * volatile so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile HttpManager sInstance;

    private final OkHttpClient mClient;
    private final Handler mMainHandler;

    private HttpManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper so deliver runs callbacks on the UI thread, not on OkHttp's
        // worker.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 说明：以表单方式POST到 APP_HOST + api，值为null的参数不提交
     */
    public void doPost(String api, Map<String, Object> params, HttpCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        // params must not be null; each non-null value is sent as its String.valueOf text, so
        // Integer 3 is sent as "3".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        execute(api, builder.build(), callBack);
    }

    /**
     * 说明：上传单张图片，multipart中文件字段名为"file"
     */
    public void doUploadOneImage(String api, String localPath, HttpCallBack callBack) {
        File file = new File(localPath);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        execute(api, body, callBack);
    }

    /**
     * 说明：取消tag为api的所有请求，被取消的请求不再回调
     */
    public void cancelRequest(String api) {
        // A call can still be waiting in the queue or already running, so both lists are searched;
        // api must not be null.
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (api.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (api.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 说明：取消所有请求
     */
    public void cancelAllRequest() {
        mClient.dispatcher().cancelAll();
    }

    /**
     * 说明：获取指定baseUrl的Novate
     */
    public Novate getCoustomNovate(String baseUrl) {
        return new Novate(baseUrl);
    }

    private void execute(String api, RequestBody body, final HttpCallBack callBack) {
        Request request = new Request.Builder()
                .url(APPGlobal.APP_HOST + api)
                .tag(api)
                .post(body)
                .build();
        callBack.onStart();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellations both land here with the generic toast text;
                // deliver discards the cancelled ones.
                deliver(call, callBack, null, e, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A body that is not a JSON object, or that lacks code, throws here and is
                    // reported by the catch below.
                    JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    if (json.get("code").getAsInt() == CODE_SUCCESS) {
                        JsonElement data = json.get("data");
                        // A missing, null or non-object data becomes an empty JsonObject, so
                        // success is always delivered with a non-null object.
                        deliver(call, callBack, data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject(), null, false);
                    } else {
                        // Passes true so the user sees the server's msg; a missing msg throws and
                        // falls to the catch instead.
                        deliver(call, callBack, null, new Exception(json.get("msg").getAsString()), true);
                    }
                } catch (Exception e) {
                    deliver(call, callBack, null, e, false);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 说明：在主线程回调onSuccess或onError，随后onCompleted；出错时先提示：服务端返回的错误(toast)提示其msg，网络或解析失败提示"网络连接失败"；被取消的请求不回调
     */
    private void deliver(final Call call, final HttpCallBack callBack, final JsonObject data, final Throwable error,
                         final boolean toast) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a cancel that lands before this runs suppresses
                // onSuccess, onError and onCompleted alike.
                if (call.isCanceled()) {
                    return;
                }
                if (data != null) {
                    callBack.onSuccess(data);
                } else {
                    // Every error shows a toast; the flag only chooses between the server's
                    // message and the fixed network-failure text.
                    Toast.makeText(MTSApplication.getInstance(), toast ? error.getMessage() : "网络连接失败", Toast.LENGTH_SHORT).show();
                    callBack.onError(error);
                }
                callBack.onCompleted();
            }
        });
    }
}
