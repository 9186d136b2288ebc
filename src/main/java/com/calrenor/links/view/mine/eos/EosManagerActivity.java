/*
 * Menu screen with two entries: one opens CreateEosActivity, and the other opens
 * ChooseAccountActivity with an "isFromManager" flag set. The title bar is set up in initData, and
 * the entry views are bound by id through the BindView and OnClick annotations.
 */
package com.calrenor.links.view.mine.eos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * eos 管理界面
 */
public class EosManagerActivity extends BaseActivity {

    @BindView(R.id.eos_manager_title)
    TitleBar mTitleBar;
    @BindView(R.id.eos_manager_create)
    LinearLayout mCreate;
    @BindView(R.id.eos_manager_manager)
    LinearLayout mManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_eos_manager;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.eos_manager);
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.eos_manager_create, R.id.eos_manager_manager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eos_manager_create:
                startActivity(new Intent(context, CreateEosActivity.class));
                break;
            case R.id.eos_manager_manager:
                Intent intent = new Intent(context, ChooseAccountActivity.class);
                // The flag tells ChooseAccountActivity it was opened from this menu, unlike the
                // path from CreateEosActivity, which sets no extra.
                intent.putExtra("isFromManager",true);
                startActivity(intent);
                break;
        }
    }

}
