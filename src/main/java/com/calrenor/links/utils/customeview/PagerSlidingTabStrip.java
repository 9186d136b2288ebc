/*
 * Builds a tab row from a ViewPager's adapter and keeps it in step with the pager. setViewPager
 * makes one TextView per page, and each tab's tap calls setCurrentItem. A page-change listener
 * then routes every selection, whether by tap, swipe or code, into setSelectedTextColor. That
 * method stores the selected index, recolours the tabs, centres the tab and invalidates. onDraw
 * reads the same index to paint the underline. The pager must already have its adapter when
 * setViewPager is called, because the adapter is read at once.
 */
package com.calrenor.links.utils.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.links.R;

/**
 * Row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tap on a tab
 * selects its page; the selected tab has its own text colour and a line under it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private final int textColor;
    private final int selectedColor;
    private int selected;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so the weighted tabs can share that
        // width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // onDraw has to run for the indicator line to be painted over the tabs.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textColor = getResources().getColor(R.color.exchange_desc_color);
        selectedColor = getResources().getColor(R.color.gold_dark);
        indicator.setColor(selectedColor);
    }

    public void setViewPager(final ViewPager pager) {
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12dp converted to pixels; for example, density 3 gives 36px of padding on each side of a
        // title.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click listener needs a final copy of the loop index, because the loop variable
            // itself can't be captured.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 makes the tabs split the row's width in equal parts.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedTextColor(position);
            }
        });
        // Marks the pager's current page at once, because the listener above only fires on later
        // changes.
        setSelectedTextColor(pager.getCurrentItem());
    }

    /** Marks the tab at the position as selected and scrolls it into view. */
    public void setSelectedTextColor(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectedColor : textColor);
        }
        // The scroll target centres the tab in the strip. For example, a tab at left 400 and 200
        // wide in a 600-wide strip gives 400 - 200 = 200. smoothScrollTo clamps values outside the
        // scroll range.
        View tab = tabs.getChildAt(position);
        // A position with no tab leaves the strip unscrolled and onDraw draws no line.
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(selected);
        if (tab != null) {
            // The line is 2dp tall, drawn along the strip's bottom edge from the tab's left to its
            // right.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
        }
    }
}
