/*
 * Base RxJava observer for API calls whose responses extend BasicResponse. It drives a
 * LoadingView: it can show loading on construction, registers each subscription's Disposable, and
 * hides loading on every next or error event. Parsed bodies go to onSuccess or onFail depending on
 * isSuccess. HTTP errors, connection failures with a Failed to connect message and timeouts become
 * a BasicResponse passed to onError(BasicResponse); each other throwable maps to an
 * ExceptionReason handled by onException.
 */
package com.calrenor.links.utils.retrofit;

import android.net.ParseException;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 默认回调
 */
public abstract class DefaultObserver<T extends BasicResponse> implements Observer<T> {

    /**
     * Starts as true and is not changed in this class, so onSubscribe calls addDisposable.
     */
    private boolean isAddInStop = true;

    private LoadingView mBaseImpl;

    /**
     * Shows no loading indicator, although onNext and onError still call hideLoading.
     */
    public DefaultObserver(LoadingView baseImpl) {
        mBaseImpl = baseImpl;
    }

    public DefaultObserver(LoadingView baseImpl, boolean showLoading) {
        mBaseImpl = baseImpl;
        if (showLoading) {
            mBaseImpl.showLoading("");
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (isAddInStop) {
            mBaseImpl.addDisposable(d);
        } else {
            mBaseImpl.removeDisposable(d);
        }
    }

    @Override
    public void onNext(T response) {
        // Loading is hidden before dispatch, so onSuccess and onFail both run with the indicator
        // already gone.
        mBaseImpl.hideLoading();
        // A body that parsed but reports failure arrives here and goes to onFail, not to onError.
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onFail(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        mBaseImpl.hideLoading();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // An error body that is a JSON object is parsed for onError(BasicResponse); an unreadable
            // or non-JSON body gets a generic response. HTTP errors without a body are only logged below.
            if (httpException.response() != null && httpException.response().errorBody() != null) {
                BasicResponse response = null;
                try {
                    // string() reads the error body to the end, so it cannot be read a second
                    // time. Only text starting with a brace is parsed; an HTML page leaves
                    // response null.
                    String errorBody = httpException.response().errorBody().string();
                    if (!TextUtils.isEmpty(errorBody) && errorBody.startsWith("{")) {
                        response = new Gson().fromJson(errorBody, BasicResponse.class);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Fallback for an unreadable or non-JSON body: an HTTP 500, for example, gives
                // code 500 and error code "500", both with the request_error text.
                if (response == null) {
                    response = new BasicResponse();
                    response.setCode(httpException.code());
                    response.setMessage(BaseApplication.getInstance().getString(R.string.request_error));
                    response.setError(new com.calrenor.links.model.bean.Error(String.valueOf(httpException.code()),
                            BaseApplication.getInstance().getString(R.string.request_error)));
                }
                onError(response);
            }

        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            // Only messages containing Failed to connect produce onError(BasicResponse), with code
            // 400 and error code 998. onException(CONNECT_ERROR) follows in every case but only
            // logs.
            if (e.getMessage().contains("Failed to connect")) {
                BasicResponse response = new BasicResponse();
                response.setCode(400);
                response.setMessage(BaseApplication.getInstance().getString(R.string.request_error));
                com.calrenor.links.model.bean.Error error = new com.calrenor.links.model.bean.Error("998",
                        BaseApplication.getInstance().getString(R.string.request_error));
                response.setError(error);
                onError(response);
            }
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            // SocketTimeoutException extends InterruptedIOException, so socket timeouts arrive
            // here as CONNECT_TIMEOUT.
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        // Logs every throwable after the handling that matches its type.
        Logger.info("------rxjava----->" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(T response);

    /**
     * Receives the BasicResponse built from HTTP errors, from connection failures (error code 998)
     * and from timeouts (error code 997).
     */
    public abstract void onError(BasicResponse response);

    /**
     * Can be overridden; a subclass that replaces this method without calling super loses the
     * toasts and the timeout's onError call.
     */
    public void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                Logger.info("------CONNECT_ERROR------>");
                break;

            case CONNECT_TIMEOUT:
                ToastUtils.showAppToastRes(R.string.connect_timeout, Toast.LENGTH_SHORT);

                BasicResponse errorResponse = new BasicResponse();
                errorResponse.setCode(400);
                errorResponse.setMessage(BaseApplication.getInstance().getString(R.string.request_error));
                com.calrenor.links.model.bean.Error error = new com.calrenor.links.model.bean.Error("997",
                        BaseApplication.getInstance().getString(R.string.request_error));
                errorResponse.setError(error);

                // A timeout therefore both shows a toast and reaches onError, with code 400 and
                // error code 997.
                onError(errorResponse);
                break;

            case BAD_NETWORK:
                ToastUtils.showAppToastRes(R.string.bad_network, Toast.LENGTH_SHORT);
                break;

            case PARSE_ERROR:
                ToastUtils.showAppToastRes(R.string.parse_error, Toast.LENGTH_SHORT);
                break;

            case UNKNOWN_ERROR:
            default:
                ToastUtils.showAppToastRes(R.string.unknown_error, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 请求异常类型
     */
    public enum ExceptionReason {
        PARSE_ERROR,  //解析异常
        BAD_NETWORK,  //网络异常
        CONNECT_ERROR, //连接错误
        CONNECT_TIMEOUT, //连接超时
        UNKNOWN_ERROR,
    }
}
