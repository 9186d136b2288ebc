/*
 * Common-questions help page: a fragment that supplies its layout and leaves its init hooks empty,
 * reachable as one shared holder-created instance via getInstance or as a fresh object via
 * newInstance.
 */
package com.calrenor.links.view.mine.help;

import android.os.Bundle;
import android.view.View;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseFragment;

/**
 * 常见问题
 */
public class QuestionFragment extends BaseFragment {

    /**
     * Key that HelpActivity passes for the first tab; unlike the video page's key, it is not the
     * class name.
     */
    public final static String TAG = "com.calrenor.links.view.mine.help.a";

    public static QuestionFragment getInstance() {
        return QuestionFragmentHolder.instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    public static QuestionFragment newInstance() {
        return new QuestionFragment();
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
    private static class QuestionFragmentHolder {

        /**
         * Built once, on the first access through getInstance.
         */
        private static final QuestionFragment instance = new QuestionFragment();
    }

}
