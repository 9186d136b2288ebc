package com.calrenor.links.utils.parallax;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager showing its pages as a gallery: pages beside the current one are shrunk by the narrow
 * factor (1 keeps them full size), in step with how far they are from the centre. A new factor
 * applies from the next scroll.
 */
public class GalleryViewPager extends ViewPager {

    private float narrowFactor = 1f;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1 - (1 - narrowFactor) * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void setNarrowFactor(float narrowFactor) {
        this.narrowFactor = narrowFactor;
    }
}
