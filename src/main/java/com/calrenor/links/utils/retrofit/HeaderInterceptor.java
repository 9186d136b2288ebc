/*
 * OkHttp interceptor that adds the user token, the language code and a fixed server version header
 * to every request it handles.
 */
package com.calrenor.links.utils.retrofit;

import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.WalletUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * header拦截器
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header() replaces any existing value with the same name. The token is read again for
        // each request, so a changed token applies from the next call on.
        Request newRequest = request.newBuilder()
                .header("Authorization", AppConfig.getInstance().getUserToken())  //token
                .header("Accept-Language", WalletUtils.getLanguageCode())
                .header("Server-Version", "v1.2.4")
                .build();
        return chain.proceed(newRequest);
    }
}
