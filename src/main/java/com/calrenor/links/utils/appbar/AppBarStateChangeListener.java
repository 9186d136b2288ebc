/*
 * Maps each vertical offset to a state and calls onStateChanged only when that state differs from
 * the last one. Because current starts as IDLE, the first report comes on the first offset that
 * gives EXPANDED or COLLAPSED.
 */
package com.calrenor.links.utils.appbar;

import android.support.design.widget.AppBarLayout;

/**
 * Reports the AppBarLayout's state (expanded, collapsed, in between) once each time it changes.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State { EXPANDED, COLLAPSED, IDLE }

    private State current = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset 0 wins first, so a bar with no scroll range reports EXPANDED. Any offset that
        // reaches the full range counts as COLLAPSED.
        State state = offset == 0 ? State.EXPANDED
                : Math.abs(offset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (state != current) {
            current = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
