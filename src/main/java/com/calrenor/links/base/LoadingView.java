package com.calrenor.links.base;

public interface LoadingView {

    /**
     * A no-op LoadingView. Both add and remove report false, so nothing is tracked.
     */
    @Deprecated
    static LoadingView empty() {
        return new LoadingView() {

            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public boolean addDisposable(io.reactivex.a.c disposable) {
                return false;
            }

            @Override
            public boolean removeDisposable(io.reactivex.a.c disposable) {
                return false;
            }

            @Override
            public void clearDisposables(io.reactivex.a.c disposable) {

            }
        };
    }

    /**
     * msg may be ignored by an implementation; BaseActivity shows its dialog without it.
     */
    void showLoading(String msg);

    void hideLoading();

    boolean addDisposable(io.reactivex.a.c disposable);

    boolean removeDisposable(io.reactivex.a.c disposable);

    void clearDisposables(io.reactivex.a.c disposable);
}
