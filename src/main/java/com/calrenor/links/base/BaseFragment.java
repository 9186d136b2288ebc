/*
 * Base for the app's fragments. It builds and binds the view, then passes title bar setup, loading
 * dialogs and request tracking on to the hosting activity, which must be a BaseActivity. A
 * subclass supplies getLayoutId and overrides the init hooks it needs. Bindings made in
 * onCreateView are released in onDestroyView.
 */
package com.calrenor.links.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.links.utils.customeview.TitleBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.Disposable;

/**
 * Inflates getLayoutId(), binds it with ButterKnife, then runs initView, initListener and initData
 * in that order: views first, then their listeners, then the data that fills them. Loading and
 * requests go through the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements LoadingView {

    /**
     * The hosting activity, kept after the fragment is detached so late callbacks can still use it.
     */
    protected Activity mContext;

    /**
     * Replaced on each onCreateView and released in onDestroyView. The one-to-one pairing of these
     * callbacks keeps it from being unbound twice.
     */
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initListener(View view, Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is null until the first onCreateView, so the delegating methods below must not
        // run before it.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before the hooks so the annotated fields are already set when initView
        // runs.
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initListener(view, savedInstanceState);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, bound view fields are cleared, so late callbacks must not touch them.
        unbinder.unbind();
    }

    private BaseActivity host() {
        // The cast throws ClassCastException when the host activity is not a BaseActivity.
        return (BaseActivity) mContext;
    }

    public void initTitleBar(TitleBar titleBar, String titleName) {
        host().initTitleBar(titleBar, titleName);
    }

    public boolean isAlive() {
        // isAdded is checked last, so a fragment that was removed from a still-living activity
        // reports false.
        return host() != null && host().isAlive() && isAdded();
    }

    public boolean canShowDialog(Dialog dialog) {
        // isAdded short-circuits first, so host() is reached only while the fragment is attached.
        return isAdded() && host().canShowDialog(dialog);
    }

    public boolean canDismissDialog(Dialog dialog) {
        return host() != null && host().canDismissDialog(dialog);
    }

    @Override
    public void showLoading(String msg) {
        host().showLoading(msg);
    }

    @Override
    public void hideLoading() {
        host().hideLoading();
    }

    @Override
    public boolean addDisposable(Disposable disposable) {
        return host().addDisposable(disposable);
    }

    @Override
    public boolean removeDisposable(Disposable disposable) {
        return host().removeDisposable(disposable);
    }

    @Override
    public void clearDisposables(Disposable disposable) {
        // The argument is passed on unchanged.
        host().clearDisposables(disposable);
    }
}
