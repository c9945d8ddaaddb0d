package com.mf0523.mts.support.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.support.APPGlobal;
import com.tamic.novate.Novate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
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
import okhttp3.ResponseBody;

/**
 * 说明：网络请求管理（单例，基于okhttp）
 * 每个请求以接口路径作为tag，便于按路径取消。服务端返回格式：{"code":200,"msg":"…","data":{…}}
 */
public class HttpManager {

    private static final int CODE_SUCCESS = 200;

    private static volatile HttpManager sInstance;

    private final OkHttpClient mClient;
    private final Handler mMainHandler;

    private HttpManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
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
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        execute(api, builder.build(), callBack);
    }

    /**
     * 说明：上传单张图片，multipart中文件字段名为"file"
     */
    public void doUploadOneImage(String api, String localPath, final HttpCallBack callBack) {
        final File file = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            if (callBack != null) {
                callBack.onStart();
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onError(new FileNotFoundException("图片不存在"));
                        callBack.onCompleted();
                    }
                }
            });
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (TextUtils.isEmpty(type)) {
            type = "application/octet-stream";
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        execute(api, body, callBack);
    }

    /**
     * 说明：取消tag为api的所有请求，被取消的请求不再回调
     */
    public void cancelRequest(String api) {
        if (api == null) {
            return;
        }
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
        if (callBack != null) {
            callBack.onStart();
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(call, callBack, e, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                JsonObject json;
                try {
                    ResponseBody responseBody = response.body();
                    String text = responseBody == null ? "" : responseBody.string();
                    JsonElement element = new JsonParser().parse(text);
                    if (element == null || !element.isJsonObject()) {
                        throw new IOException("返回数据格式错误(HTTP " + response.code() + ")");
                    }
                    json = element.getAsJsonObject();
                    if (!json.has("code") || json.get("code").isJsonNull()) {
                        throw new IOException("返回数据缺少code(HTTP " + response.code() + ")");
                    }
                } catch (Exception e) {
                    deliverError(call, callBack, e, null);
                    return;
                } finally {
                    response.close();
                }

                int code;
                try {
                    code = json.get("code").getAsInt();
                } catch (Exception e) {
                    deliverError(call, callBack, e, null);
                    return;
                }
                if (code == CODE_SUCCESS) {
                    JsonElement data = json.get("data");
                    JsonObject result = (data != null && data.isJsonObject()) ? data.getAsJsonObject() : new JsonObject();
                    deliverSuccess(call, callBack, result);
                } else {
                    JsonElement msgElement = json.get("msg");
                    String msg = (msgElement == null || msgElement.isJsonNull()) ? "" : msgElement.getAsString();
                    deliverError(call, callBack, new Exception(TextUtils.isEmpty(msg) ? "请求失败(code " + code + ")" : msg), msg);
                }
            }
        });
    }

    private void deliverSuccess(final Call call, final HttpCallBack callBack, final JsonObject data) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled() || callBack == null) {
                    return;
                }
                try {
                    callBack.onSuccess(data);
                } finally {
                    callBack.onCompleted();
                }
            }
        });
    }

    /**
     * 说明：toastMsg不为空时先提示服务端返回的msg
     */
    private void deliverError(final Call call, final HttpCallBack callBack, final Throwable e, final String toastMsg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (!TextUtils.isEmpty(toastMsg)) {
                    Toast.makeText(MTSApplication.getInstance(), toastMsg, Toast.LENGTH_SHORT).show();
                }
                if (callBack == null) {
                    return;
                }
                try {
                    callBack.onError(e);
                } finally {
                    callBack.onCompleted();
                }
            }
        });
    }
}
