/*
 * Operation-video help page: a fragment with its own layout and a bound RecyclerView, whose init
 * hooks are empty. It can be obtained either as one shared instance, created through a holder
 * class on the first getInstance call, or as a new object from newInstance; the two are different
 * objects.
 */
package com.calrenor.links.view.mine.help;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseFragment;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;

/**
 * 操作视频
 */
public class OperateVideoFragment extends BaseFragment {

    /**
     * Full class name, used by HelpActivity as the key for this fragment's tab.
     */
    public final static String TAG = "com.calrenor.links.view.mine.help.OperateVideoFragment";

    /**
     * 视频列表
     */
    @BindView(R.id.operate_video_rv)
    RecyclerView mVideoRv;

    private DividerItemDecoration videoAdapter;

    /**
     * Returns the same instance on every call.
     */
    public static OperateVideoFragment getInstance() {
        return OperateVideoFragmentHolder.instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_operate_video;
    }

    public static OperateVideoFragment newInstance() {
        return new OperateVideoFragment();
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
    private static class OperateVideoFragmentHolder {

        /**
         * Created when the holder class is first loaded, which the JVM does once and thread-safely
         * on the first getInstance call.
         */
        private static final OperateVideoFragment instance = new OperateVideoFragment();
    }


}
