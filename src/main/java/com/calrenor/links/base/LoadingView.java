/*
 * Contract for screens that show a loading indicator and keep RxJava disposables for cleanup.
 * BaseActivity implements the loading half itself.
 */
package com.calrenor.links.base;

import io.reactivex.disposables.Disposable;

public interface LoadingView {

    @Deprecated
    static LoadingView empty() {
        // No-op implementation: the loading calls do nothing, and addDisposable and
        // removeDisposable return false.
        return new LoadingView() {

            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public boolean addDisposable(Disposable disposable) {
                return false;
            }

            @Override
            public boolean removeDisposable(Disposable disposable) {
                return false;
            }

            @Override
            public void clearDisposables(Disposable disposable) {

            }
        };
    }

    void showLoading(String msg);

    void hideLoading();

    boolean addDisposable(Disposable disposable);

    boolean removeDisposable(Disposable disposable);

    void clearDisposables(Disposable disposable);
}
