/*
 * Supplies the three help tabs of a ViewPager. Each position maps to a tag, and each tag maps to
 * one lazily created fragment that is cached in a field and returned again on later calls. Titles
 * come from a parallel array at the same position. Each fragment stores its tag in its arguments
 * under TAG. An unknown tag yields null.
 */
package com.calrenor.links.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.calrenor.links.view.mine.help.OperateVideoFragment;
import com.calrenor.links.view.mine.help.QuestionFragment;
import com.calrenor.links.view.mine.help.ServiceSupportFragment;

public class HelpPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Holds the ServiceSupportFragment. guideFragment and videoFragment hold the QuestionFragment
     * and the OperateVideoFragment.
     */
    private ServiceSupportFragment faqFragment;
    private QuestionFragment guideFragment;
    private OperateVideoFragment videoFragment;
    private String[] titles;
    private String[] tags;

    public HelpPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles, String[] tags) {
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
        // The modulo keeps the index within tags; for example, position 4 with 3 tags reads
        // tags[1].
        return createFragment(tags[position % tags.length]);
    }

    @Override
    public int getCount() {
        return tags.length;
    }

    /**
     * Each branch builds its fragment only while its cached field is null, so arguments are set
     * once per instance.
     */
    private Fragment createFragment(String tag) {
        if (ServiceSupportFragment.TAG.equals(tag)) {
            if (faqFragment == null) {
                faqFragment = ServiceSupportFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", ServiceSupportFragment.TAG);
                faqFragment.setArguments(bundle);
            }
            return faqFragment;
        } else if (QuestionFragment.TAG.equals(tag)) {
            if (guideFragment == null) {
                guideFragment = QuestionFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", QuestionFragment.TAG);
                guideFragment.setArguments(bundle);
            }
            return guideFragment;
        } else if (OperateVideoFragment.TAG.equals(tag)) {
            if (videoFragment == null) {
                videoFragment = OperateVideoFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", OperateVideoFragment.TAG);
                videoFragment.setArguments(bundle);
            }
            return videoFragment;
        }
        return null;
    }
}
