/*
 * OkHttp interceptor that forces cached responses while the device is offline and rewrites each
 * response's Cache-Control header so that OkHttp's cache can keep and later serve it.
 */
package com.calrenor.links.utils.retrofit;

import java.io.IOException;

import com.calrenor.links.utils.NetworkHelper;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With FORCE_CACHE, OkHttp answers from the cache only; if nothing is cached it returns a
        // 504 response instead of using the network.
        if (!NetworkHelper.isNetworkConnected()) {
            //没有网络时强制使用缓存
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        // Connectivity is checked again after the call, so the branch follows the state when the
        // response arrives. When offline, max-stale is 60*60*24*28 = 2,419,200 seconds.
        if (NetworkHelper.isNetworkConnected()) {
            // Copies the request's own cache directives onto the response; a request that has none
            // yields an empty string.
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl) //网络就绪情况下，存储缓存
                    .removeHeader("Pragma")
                    .build();
        } else {
            //断网后，设置本地缓存文件的最大保存时间为4周
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
