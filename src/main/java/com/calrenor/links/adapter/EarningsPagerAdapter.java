/*
 * Supplies up to four income tabs to a ViewPager from an array of tag strings; titles come from a
 * parallel array at the same index. getItem maps a position to a tag. createFragment builds the
 * matching fragment once, caches it in a field and returns that same instance on later calls. Each
 * fragment stores its own tag in its arguments under TAG. A tag matching none of the four
 * constants yields null.
 */
package com.calrenor.links.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.calrenor.links.view.earnings.income.AllFragment;
import com.calrenor.links.view.earnings.income.GameFragment;
import com.calrenor.links.view.earnings.income.HdWalletFragment;
import com.calrenor.links.view.earnings.income.TransferFragment;

public class EarningsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private AllFragment allFragment;
    private TransferFragment transferFragment;
    private HdWalletFragment hdWalletFragment;
    private GameFragment gameFragment;

    /**
     * titles and tags are read with the same position, so titles needs at least as many entries as
     * tags for every page to have a title.
     */
    private String[] titles;
    private String[] tags;

    public EarningsPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles, String[] tags) {
        super(fm);
        this.titles = titles;
        this.tags = tags;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo keeps the index inside tags; for example, position 5 with 4 tags reads
        // tags[1]. Since getCount returns tags.length, in-range positions are unchanged.
        return createFragment(tags[position % tags.length]);
    }

    @Override
    public int getCount() {
        return tags.length;
    }

    /**
     * Fragments are created lazily and reused, so a second request for the same tag returns the
     * cached instance with its arguments already set.
     */
    private Fragment createFragment(String tag) {
        if (AllFragment.ALL_FRAGMENT_TAG.equals(tag)) {
            if (allFragment == null) {
                allFragment = AllFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", AllFragment.ALL_FRAGMENT_TAG);
                allFragment.setArguments(bundle);
            }
            return allFragment;
        } else if (TransferFragment.TRANSFER_FRAGMENT_TAG.equals(tag)) {
            if (transferFragment == null) {
                transferFragment = TransferFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", TransferFragment.TRANSFER_FRAGMENT_TAG);
                transferFragment.setArguments(bundle);
            }
            return transferFragment;
        } else if (HdWalletFragment.HD_WALLET_FRAGMENT_TAG.equals(tag)) {
            if (hdWalletFragment == null) {
                hdWalletFragment = HdWalletFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", HdWalletFragment.HD_WALLET_FRAGMENT_TAG);
                hdWalletFragment.setArguments(bundle);
            }
            return hdWalletFragment;
        } else if (GameFragment.GAME_FRAGMENT_TAG.equals(tag)) {
            if (gameFragment == null) {
                gameFragment = GameFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", GameFragment.GAME_FRAGMENT_TAG);
                gameFragment.setArguments(bundle);
            }
            return gameFragment;
        }
        return null;
    }
}
