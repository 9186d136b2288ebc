/*
 * Builds all its children in code: a left ImageView, a centre FrameLayout holding the title, a
 * LinearLayout for actions on the right, and a bottom divider. onMeasure forces the height to
 * mBarHeight plus the top padding, and setImmersive sets that padding to the status bar height.
 * mBarHeight is also read while building the left button, the centre margins and each image
 * action. Those sizes keep the value in force when they were made, so setHeight should come before
 * actions are added.
 */
package com.calrenor.links.utils.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.links.R;

/**
 * Title bar: a left image button, a centred title (or a custom view in its place), actions on the
 * right and a divider along the bottom. Its height is fixed (48dp unless set); when immersive, a
 * top padding of the status bar's height is added so the bar can sit under a translucent status
 * bar.
 */
public class TitleBar extends RelativeLayout {

    private final ImageView mLeft;
    private final FrameLayout mCenter;
    private final TextView mTitle;
    private final LinearLayout mRight;
    private final View mDivider;
    /**
     * The bar's height in px, not counting the top padding.
     */
    private int mBarHeight;
    /**
     * Read each time addAction builds a text action.
     */
    private int mActionTextColor;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp; for example, density 2 gives 96px.
        mBarHeight = dp(48);
        mActionTextColor = getResources().getColor(R.color.white);

        mLeft = new ImageView(context);
        mLeft.setScaleType(ImageView.ScaleType.CENTER);
        // At least as wide as the bar is tall, so the tap area is square or wider.
        mLeft.setMinimumWidth(mBarHeight);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeft, left);

        mCenter = new FrameLayout(context);
        LayoutParams center = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Side margins of one bar height keep the title clear of the left button while it stays
        // centred over the full width.
        center.leftMargin = center.rightMargin = mBarHeight;
        addView(mCenter, center);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        mTitle.setTextColor(mActionTextColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCenter.addView(mTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRight = new LinearLayout(context);
        mRight.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRight, right);

        mDivider = new View(context);
        mDivider.setBackgroundColor(getResources().getColor(R.color.tab_diver_color));
        // 1px tall whatever the density; setDividerHeight changes it.
        LayoutParams divider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divider.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivider, divider);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; for example, 13dp at density 1.5 gives 19.5 + 0.5,
        // truncated to 20.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is exact whatever the parent offers, while the width spec passes through.
        // Adding the top padding keeps the content area at mBarHeight; for example, 96 + a 63px
        // status bar gives 159.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mBarHeight + getPaddingTop(), MeasureSpec.EXACTLY));
    }

    public void setImmersive(boolean immersive) {
        int statusBar = 0;
        // Looks up the platform's status bar dimension by name; 0 means it was not found, and the
        // padding then stays 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (immersive && id > 0) {
            statusBar = getResources().getDimensionPixelSize(id);
        }
        // Replaces any top padding, including one from XML. Calling with false sets it back to 0.
        setPadding(getPaddingLeft(), statusBar, getPaddingRight(), getPaddingBottom());
    }

    public void setHeight(int height) {
        // requestLayout reruns onMeasure with the new height. Views already sized from the old
        // value keep their sizes.
        mBarHeight = height;
        requestLayout();
    }

    public void setDividerHeight(int height) {
        // The height is in px; 0 hides the divider.
        mDivider.getLayoutParams().height = height;
        mDivider.setVisibility(height > 0 ? VISIBLE : GONE);
        mDivider.requestLayout();
    }

    public void setLeftImageResource(int resId) {
        mLeft.setImageResource(resId);
    }

    public void setLeftBackgroundDrawable(int resId) {
        mLeft.setBackgroundResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    /** The left button's left padding, in dp. */
    public void setLeftPadding(int padding) {
        // Converts padding from dp, keeps the right padding and sets top and bottom to 0.
        mLeft.setPadding(dp(padding), 0, mLeft.getPaddingRight(), 0);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Title size in sp. */
    public void setTitleTextSize(int size) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /** Puts the view in the title's place. */
    public void setCustomTitle(View view) {
        // This also removes mTitle, so setTitle calls made afterwards change a view that is no
        // longer shown.
        mCenter.removeAllViews();
        mCenter.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Colour of text actions added after this call. */
    public void setActionTextColor(int color) {
        mActionTextColor = color;
    }

    /** Adds the action at the right end: its image, or its text. A tap calls performAction. */
    public void addAction(final TitleAction action) {
        View view;
        // A non-zero drawable picks an image; 0 is what the text constructor stores.
        if (action.drawable != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.drawable);
            image.setScaleType(ImageView.ScaleType.CENTER);
            // The width is read at add time, as for the left button.
            image.setMinimumWidth(mBarHeight);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.text);
            text.setTextColor(mActionTextColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            text.setPadding(dp(12), 0, dp(12), 0);
            view = text;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Appended in order, so the last action added sits at the right end.
        mRight.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /** An action shown as text. */
    public abstract static class TitleAction {
        /**
         * Null for image actions.
         */
        final String text;
        /**
         * 0 for text actions.
         */
        final int drawable;

        public TitleAction(String text) {
            this.text = text;
            this.drawable = 0;
        }

        /**
         * Package-private, so code outside this package gets image actions only through
         * RightButton.
         */
        TitleAction(int drawable) {
            this.text = null;
            this.drawable = drawable;
        }

        /**
         * Called with the tapped view.
         */
        public abstract void performAction(View view);
    }

    /** An action shown as an image. */
    public abstract static class RightButton extends TitleAction {

        public RightButton(int drawable) {
            super(drawable);
        }
    }
}
