package com.calrenor.links.base;

import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the requests this activity (or a fragment it hosts) added, and disposes of them when it
 * is destroyed.
 */
public abstract class BaseRxActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean addDisposable(Disposable disposable) {
        return disposables.add(disposable);
    }

    /**
     * Disposes of the request if this activity held it.
     */
    public boolean removeDisposable(Disposable disposable) {
        return disposables.remove(disposable);
    }

    public void clearDisposables(Disposable disposable) {
        disposables.clear();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
