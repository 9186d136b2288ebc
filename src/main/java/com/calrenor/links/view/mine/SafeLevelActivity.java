/*
 * Shows a titled screen with three level rows. initData sets the title bar text from the
 * safe_level string. Taps on the three rows arrive at onViewClicked, which branches on the row id.
 */
package com.calrenor.links.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;

public class SafeLevelActivity extends BaseActivity {
  @BindView(R.id.safe_level_title)
  TitleBar mTitleBar;
  @BindView(R.id.safe_level_one_group)
  RelativeLayout mOneGroup;
  @BindView(R.id.safe_level_two_group)
  RelativeLayout mTwoGroup;
  @BindView(R.id.safe_level_three_group)
  RelativeLayout mThreeGroup;

  @Override
  public int getLayoutId() {
    return R.layout.activity_safe_level;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    initTitleBar(mTitleBar, R.string.safe_level);
  }

  @Override
  public void initView() {

  }

  @Override
  public void initListener() {

  }

  @OnClick({R.id.safe_level_one_group, R.id.safe_level_two_group, R.id.safe_level_three_group})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.safe_level_one_group:
        break;
      case R.id.safe_level_two_group:
        break;
      case R.id.safe_level_three_group:
        break;
    }
  }
}
