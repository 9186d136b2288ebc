/*
 * Service-support help page, built the same way as the other help fragments: a layout id, empty
 * init hooks, one shared object from getInstance and a fresh object from each newInstance call.
 */
package com.calrenor.links.view.mine.help;

import android.os.Bundle;
import android.view.View;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseFragment;

/**
 * 服务支持
 */
public class ServiceSupportFragment extends BaseFragment {

    /**
     * Key that HelpActivity passes for the third tab, at the same index as the third tab title.
     */
    public final static String TAG = "com.calrenor.links.view.mine.help.b";

    /**
     * getInstance and newInstance return distinct objects, so callers that mix them get two
     * fragments.
     */
    public static ServiceSupportFragment getInstance() {
        return ServiceSupportFragmentHolder.instance;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_support;
    }

    public static ServiceSupportFragment newInstance() {
        return new ServiceSupportFragment();
    }


    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener(View view, Bundle savedInstanceState) {

    }


    /**
     * 单例模式
     */
    private static class ServiceSupportFragmentHolder {

        /**
         * Created lazily when the holder class loads on the first getInstance call.
         */
        private static final ServiceSupportFragment instance = new ServiceSupportFragment();
    }


}
