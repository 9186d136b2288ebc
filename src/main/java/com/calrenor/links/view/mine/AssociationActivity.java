/*
 * Shows the about-us screen. Tapping the link text opens BannerActivity and passes that text,
 * trimmed, as the "hash_url" extra.
 */
package com.calrenor.links.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.find.BannerActivity;

/**
 * AssociationActivity
 * about us
 */
public class AssociationActivity extends BaseActivity {

    @BindView(R.id.association_title)
    TitleBar mTitleBar;
    @BindView(R.id.association_link)
    TextView mLink;

    @Override
    public int getLayoutId() {
        return R.layout.activity_association;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.about_us);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.association_link)
    public void onViewClicked() {
        // Passes the text currently shown in the link view as the URL, with surrounding whitespace
        // removed.
        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra("hash_url", mLink.getText().toString().trim());
        startActivity(intent);
    }
}
