/*
 * Builds a single Retrofit instance and the ApiService proxy generated from it, and offers helpers
 * that turn maps, JSON and files into OkHttp request bodies. The holder class creates that
 * instance on the first getApiService call. The Retrofit instance uses the base URL from
 * ApiConstants, an OkHttp client built from BaseApplication's builder, plain-text and Gson
 * converters, and an RxJava2 call adapter, so each ApiService method yields an Observable.
 */
package com.calrenor.links.utils.retrofit;

import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.utils.ApiConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit帮助类
 */
public class ApiClient {

    private Retrofit retrofit;
    private ApiService apiService;

    /**
     * The Gson instance writes null fields as JSON null instead of leaving them out, and reads and
     * writes Date values in a year-month-day, 24-hour time pattern.
     */
    public ApiClient() {
        //设置时间格式
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        synchronized (ApiClient.class) {
            if (retrofit == null) {
                // Scalars is registered before Gson, so String and primitive bodies are handled as
                // plain text and every other type falls through to Gson. BaseApplication.instance
                // must already be set when this first runs.
                retrofit = new Retrofit.Builder()
                        .baseUrl(ApiConstants.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(BaseApplication.instance.httpClientBuilder.build())
                        .build();
            }
        }
        apiService = retrofit.create(ApiService.class);
    }

    private static class ApiClientHolder {
        /**
         * Built on first access to ApiClientHolder; JVM class initialization makes this happen
         * once, even when several threads call getApiService at the same time.
         */
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiService getApiService() {
        return ApiClientHolder.INSTANCE.apiService;
    }

    /**
     * 构建表单请求数据
     */
    public static RequestBody buildFormBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each value goes through String.valueOf, so a null value is sent as the text null. For
        // example, a map with page set to 1 yields the body page=1. Entries follow the map's own
        // iteration order, and params itself must not be null.
        for (String key : params.keySet()) {
            builder.add(key, String.valueOf(params.get(key)));
        }
        return builder.build();
    }

    /**
     * 构建json请求数据
     */
    public static RequestBody buildJsonBody(JSONObject jsonObject) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    public static RequestBody buildJsonBody(JSONArray jsonArray) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray.toString());
    }

    public static MultipartBody.Part buildFilePart(File file) {
        //构建文件请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is always named file, uses the file's own name as the filename, and carries the
        // multipart/form-data media type given above.
        return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }

}
