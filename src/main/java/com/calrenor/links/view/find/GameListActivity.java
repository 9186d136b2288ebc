/*
 * Hosts the game tabs of one chain in a ViewPager: initData picks the title and the tab names from
 * the chain_type extra (default 2), and initListener creates one GameFragment per tab and binds
 * the pager and the tab strip. For chains 2, 3 and 4 the fragment count matches the number of tab
 * names, and each fragment gets its tab position so it can choose its own game tag.
 */
package com.calrenor.links.view.find;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.FragmentListPagerAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseFragmentWithCallback;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.customeview.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseActivity {

  @BindView(R.id.game_list_title) TitleBar mTitleBar;
  @BindView(R.id.game_list_tabGroup) PagerSlidingTabStrip tabGroup;
  @BindView(R.id.game_list_vp) ViewPager viewPager;
  @BindView(R.id.game_list_container) FrameLayout mContainer;
  private List<BaseFragmentWithCallback> fragments;
  private String[] tabTitles;
  private FragmentListPagerAdapter pagerAdapter;
  private int currentPage = 0;
  private int chainType;

  @Override public int getLayoutId() {
    return R.layout.activity_game_list;
  }

  @Override public void initData(Bundle savedInstanceState) {
    // Chains 2 and 4 get five tabs and chain 3 gets six; the tab order must match the
    // position-to-tag mapping in GameFragment.initView.
    chainType = getIntent().getIntExtra("chain_type", 2);
    switch (chainType) {
      case 2: {
        initTitleBar(mTitleBar, R.string.eth_region);
        tabTitles = new String[] {
            getString(R.string.all_text), getString(R.string.game_text),
            getString(R.string.transfer_gold), getString(R.string.tools_text),
            getString(R.string.management_text)
        };
        break;
      }
      case 3: {
        initTitleBar(mTitleBar, R.string.eos_region);
        tabTitles = new String[] {
            getString(R.string.all_text), getString(R.string.game_text),
            getString(R.string.transfer_gold), getString(R.string.tools_text),
            getString(R.string.management_text), getString(R.string.assets_game)
        };
        break;
      }
      case 4: {
        initTitleBar(mTitleBar, R.string.trx_region);
        tabTitles = new String[] {
            getString(R.string.all_text), getString(R.string.game_text),
            getString(R.string.transfer_gold), getString(R.string.tools_text),
            getString(R.string.social_text)
        };
        break;
      }
    }
  }

  @Override public void initView() {
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        // Tracks the visible tab in currentPage.
        currentPage = position;
      }
    });
  }

  @Override public void initListener() {
    // Relies on chainType and tabTitles from initData, because both the fragment list and the
    // adapter are built from them.
    initFragments();
    pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
    viewPager.setAdapter(pagerAdapter);
    // A limit equal to the tab count keeps every tab's page in memory instead of destroying the
    // ones off screen.
    viewPager.setOffscreenPageLimit(tabTitles.length);
    viewPager.setCurrentItem(currentPage);
    tabGroup.setViewPager(viewPager);
    tabGroup.setSelectedTextColor(currentPage);
  }

  private void initFragments() {
    if (fragments == null) {
      fragments = new ArrayList<>();
    }
    switch (chainType) {
      case 2:
      case 4: {
        // Five fragments for chains 2 and 4 and six for chain 3, matching the tab titles;
        // positions start at 0.
        for (int i = 0; i < 5; i++) {
          fragments.add(GameFragment.newInstance(createArguments(i)));
        }
        break;
      }
      case 3: {
        for (int i = 0; i < 6; i++) {
          fragments.add(GameFragment.newInstance(createArguments(i)));
        }
        break;
      }
    }
  }

  /**
   * chain_type and position are the keys GameFragment.initView reads.
   */
  private Bundle createArguments(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("chain_type", chainType);
    bundle.putInt("position", position);
    return bundle;
  }
}
