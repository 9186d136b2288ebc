/*
 * Builds a RecyclerView with a WrapperAdapter around a plain adapter and drives
 * EndlessRecyclerOnScrollListener by hand. The view is never attached to a window, so every scroll
 * is followed by a manual measure and layout before an idle scroll state is reported. The
 * listener's subclass counts page requests and uses the footer state as the guard against asking
 * twice. The steps must run in order: the footer set by the request is what the later position and
 * state checks look for.
 */
package com.calrenor.links.utils.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A paged list as the record screens build it: the end of the list asks for the next page once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedListTest {

    /**
     * Rows of 100 px in a 300 px list, with a count the test raises to simulate a page arriving.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Three 100 px rows fit in 300 px, so after the first layout the end of the list is
            // off screen.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Measures and lays out a fixed 300 x 300 so the layout manager places children without a
     * window.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
    }

    @Test
    public void endOfListLoadsNextPageOnceWithFooter() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        Rows rows = new Rows();
        rows.count = 10;
        WrapperAdapter wrapper = new WrapperAdapter(rows);
        list.setLayoutManager(new FullyLinearLayoutManager(activity));
        list.setAdapter(wrapper);
        final int[] requests = {0};
        EndlessRecyclerOnScrollListener endless = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // While the footer shows Loading a further call returns early, which is what keeps
                // the count at one.
                if (LoadingFooterHelper.getState(list) == LoadingFooter.State.Loading) return;
                requests[0]++;
                // Shows the Loading footer for a page size of 10 behind the current rows.
                LoadingFooterHelper.setState(activity, list, 10, LoadingFooter.State.Loading, null);
            }
        };
        layout(list);
        // At the top only rows 0 to 2 are laid out, so no request is expected.
        endless.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("the top of the list asks for nothing", 0, requests[0]);

        list.scrollToPosition(9);
        layout(list);
        endless.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // The second idle finds the footer already Loading and adds no request.
        endless.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("a pending page is not asked for twice", 1, requests[0]);
        // 10 rows plus the footer make 11 items.
        assertEquals(11, wrapper.getItemCount());
        layout(list);
        // The footer takes position 10, right after the last row.
        assertEquals(wrapper.getFooter(), list.getLayoutManager().findViewByPosition(10));

        // the page arrives through the inner adapter; the footer moves behind it
        rows.count = 15;
        // The inner adapter grows to 15 and announces the 5 inserted rows; the wrapper is expected
        // to pass this on.
        rows.notifyItemRangeInserted(10, 5);
        LoadingFooterHelper.setState(list, LoadingFooter.State.Normal);
        list.scrollToPosition(15);
        layout(list);
        // With 15 rows the footer now sits at position 15.
        assertEquals(wrapper.getFooter(), list.getLayoutManager().findViewByPosition(15));
        assertEquals(LoadingFooter.State.Normal, LoadingFooterHelper.getState(list));

        // a list shorter than a page is complete and gets no footer
        Rows few = new Rows();
        few.count = 3;
        list.setAdapter(new WrapperAdapter(few));
        // Three rows against a page size of 10 mean the list is complete, and the wrapper is
        // expected to hold no footer.
        LoadingFooterHelper.setState(activity, list, 10, LoadingFooter.State.TheEnd, null);
        assertNull(((WrapperAdapter) list.getAdapter()).getFooter());
    }
}
