/*
 * Builds its children in code: a 20 dp spinner, then a text line padded by half that size, centred
 * in a full-width row. RecyclerView layout params let it serve directly as an adapter row.
 * setState is the one place that sets visibility and text, and the constructor calls it, so a new
 * footer starts Normal.
 */
package com.calrenor.links.utils.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenor.links.R;

/**
 * Last row of a paged list: empty while Normal, a spinner and "Loading…" while Loading, "No
 * more" at TheEnd.
 */
public class LoadingFooter extends LinearLayout {

    public enum State { Normal, TheEnd, Loading }

    private final ProgressBar progress;
    private final TextView text;
    private State state;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(getResources().getColor(R.color.fontcolordeep));
        text.setPadding(size / 2, size / 2, size / 2, size / 2);
        addView(text);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        text.setVisibility(state == State.Normal ? GONE : VISIBLE);
        // While Normal the end message is set too, but the text stays hidden.
        text.setText(state == State.Loading ? R.string.list_loading_text : R.string.list_the_end_text);
    }
}
