/*
 * Requests version information from the address held in ApiConstants.UPDATE_ANDROID_URL_SELECTED
 * and passes the Version, or the failure response, to the OnUpdateListener given at construction.
 * The request runs on the io scheduler and the listener is called on the main thread.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.UpdateModel;
import com.calrenor.links.model.bean.Version;
import com.calrenor.links.presenter.listener.OnUpdateListener;
import com.calrenor.links.utils.ApiConstants;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateModelImpl implements UpdateModel {

    /**
     * The only receiver of update results; assigned once in the constructor.
     */
    private OnUpdateListener listener ;

    public UpdateModelImpl(OnUpdateListener listener){
        this.listener = listener;
    }

    /**
     * Nothing but the URL constant is sent, and the observer is built with false.
     */
    @Override
    public void loadVersionCode(LoadingView loadingView) {
        // Version is the raw body, not wrapped in Result, so onFail hands over the whole Version.
        // The URL, and the tag, come from ApiConstants.UPDATE_ANDROID_URL_SELECTED rather than a literal path.
        ApiClient.getApiService().getVersion(ApiConstants.UPDATE_ANDROID_URL_SELECTED)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Version>(loadingView, false) {

                    @Override
                    public void onSuccess(Version t1) {
                        // t1 is the response body itself, so the listener receives exactly what
                        // the server returned.
                        listener.onSuccess(t1);
                    }

                    @Override
                    public void onFail(Version t1) {
                        listener.onError(t1,ApiConstants.UPDATE_ANDROID_URL_SELECTED);
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,ApiConstants.UPDATE_ANDROID_URL_SELECTED);
                    }
                });
    }
}
