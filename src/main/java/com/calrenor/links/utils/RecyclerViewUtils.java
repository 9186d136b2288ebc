/*
 * List and drop-down helpers. refresh redraws a list after its data was swapped. The show and hide
 * animations are a matching pair of vertical slides that take half a second and leave the view at
 * the end position.
 */
package com.calrenor.links.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class RecyclerViewUtils {

    private static final long ANIMATION_MILLIS = 500;

    /**
     * Redraws the list after its adapter's data was replaced.
     */
    public static void refresh(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A list that has no adapter yet has nothing to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Slides a drop-down in from yOffset pixels above its place.
     */
    public static Animation getShowAnimation(Context context, int yOffset) {
        // Show moves from yOffset to 0 and hide moves from 0 to yOffset, so passing the same
        // offset to both makes the view leave the way it came.
        return translate(yOffset, 0);
    }

    public static Animation getHideAnimation(Context context, int yOffset) {
        return translate(0, yOffset);
    }

    private static Animation translate(int fromY, int toY) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(ANIMATION_MILLIS);
        // Fill-after keeps the view drawn at the end offset. Without it, a hidden drop-down would
        // jump back into place as soon as the animation ends.
        animation.setFillAfter(true);
        return animation;
    }
}
