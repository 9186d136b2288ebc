/*
 * Feeds a ViewPager an endless banner strip from a fixed list of prebuilt image views. The page
 * count is reported as Integer.MAX_VALUE, and each requested page index is folded onto the image
 * list. The same view objects are then moved into the pager as pages are requested. destroyItem
 * leaves views in place, and instantiateItem detaches a view from its old parent before adding it
 * again.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.view.listener.BannerClickListener;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<SimpleDraweeView> images;

    public BannerPagerAdapter(Context context, List<SimpleDraweeView> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Copies the new views into the existing list object rather than swapping the reference. Does
     * nothing if either list is null, and does not notify the pager.
     */
    public void setImages(List<SimpleDraweeView> images) {
        if (images != null) {
            if (this.images != null) {
                this.images.clear();
                this.images.addAll(images);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the page index onto the image list: with 4 images, page 9 maps to image 1. The
        // list must be non-empty, since a modulo by zero throws ArithmeticException. The negative
        // branch moves a negative remainder back into range.
        int newPosition = position % images.size();
        if (newPosition < 0) {
            newPosition = newPosition + images.size();
        }
        SimpleDraweeView simpleDraweeView = images.get(newPosition);
        // A view can have only one parent, so it is detached from wherever an earlier page put it
        // before being added to this container.
        ViewParent viewParent = simpleDraweeView.getParent();
        if (viewParent != null) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(simpleDraweeView);
        }
        // Each image view's tag must hold a Banner.BannerData, because it is cast to that type for
        // the click listener.
        simpleDraweeView.setOnClickListener(new BannerClickListener(context, (Banner.BannerData) simpleDraweeView.getTag(), 1));
        container.addView(simpleDraweeView);
        return simpleDraweeView;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        // Reported as Integer.MAX_VALUE so the pager effectively never reaches a last page. The
        // real images repeat through the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
