/*
 * Builds a paged list the way the app does. Six inner items and one header go through
 * HeaderAndFooterRecyclerViewAdapter, shown in a 2-column grid whose HeaderSpanSizeLookup gives
 * the header and footer a full row. An EndlessRecyclerOnScrollListener is attached and counted
 * through pagesAsked. The tests drive the load-more footer through RecyclerViewStateUtils and fake
 * scroll stops. layout() must run after the footer changes, so the list holds views for what it
 * checks.
 */
package com.selnolin.meitong.widget.refreshlibrary;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** a paged grid as the community and home lists build it: header, items, load-more footer */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreListTest {

    private final List<String> items = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;
    private HeaderAndFooterRecyclerViewAdapter wrapper;
    private int pagesAsked;
    /**
     * Calls super so the listener's own load handling still runs; pagesAsked only counts the
     * calls.
     */
    private final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            pagesAsked++;
        }
    };

    /**
     * Each row is 100 px high, so the fixed 400x2000 list always shows every row.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Six items in two columns make 3 rows of 100 px; with the 100 px header that is 400 px of
        // 2000, so the last item is always on screen.
        for (int i = 0; i < 6; i++) items.add("item" + i);
        list = new RecyclerView(activity);
        wrapper = new HeaderAndFooterRecyclerViewAdapter(inner);
        list.setAdapter(wrapper);
        View header = new TextView(activity);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        wrapper.addHeaderView(header);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(wrapper, manager.getSpanCount()));
        list.setLayoutManager(manager);
        list.addOnScrollListener(scrollListener);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 2000));
        layout();
    }

    private void layout() {
        // Measures and lays out by hand at the fixed size, so children exist without waiting for a
        // frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
    }

    private void scrollStops() {
        // what RecyclerView tells its scroll listeners when it comes to rest
        scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void headerItemsAndFooterHaveTheirPlaces() {
        RecyclerViewStateUtils.setFooterViewState(activity, list, LoadingFooter.State.Loading, null);
        // The count is 8: 1 header, 6 items and the footer that setFooterViewState just added.
        assertEquals(8, wrapper.getItemCount());
        assertTrue(wrapper.isHeader(0));
        // Position 6 is item5, the last inner item, not the footer.
        assertFalse(wrapper.isHeader(1) || wrapper.isFooter(1) || wrapper.isFooter(6));
        assertTrue(wrapper.isFooter(7));
        HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(wrapper, 2);
        // Header and footer span both columns (2); ordinary items take one.
        assertEquals(2, lookup.getSpanSize(0));
        assertEquals(1, lookup.getSpanSize(3));
        assertEquals(2, lookup.getSpanSize(7));
        // Lays out again so the footer added above gets its view and the holder lookup below finds
        // position 1.
        layout();
        // position 1 of the list is the first item, shown below the header
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        assertEquals("item0", ((TextView) first.itemView).getText().toString());
        // a change inside reaches the list at the place shifted by the header
        final int[] inserted = {-1};
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        items.add(0, "new");
        inner.notifyItemInserted(0);
        // Insert at inner position 0 is reported at wrapper position 1, shifted by the one header.
        assertEquals(1, inserted[0]);
        // The count is now 9: the header, 7 items and the footer.
        assertEquals(9, wrapper.getItemCount());
    }

    @Test
    public void theEndOfTheListAsksForMoreUnlessAPageIsLoading() {
        // The whole list fits on screen, so the first stop already counts as reaching the end and
        // asks for one page.
        scrollStops();
        assertEquals(1, pagesAsked);
        RecyclerViewStateUtils.setFooterViewState(activity, list, LoadingFooter.State.Loading, null);
        layout();
        scrollStops();
        // While the footer shows Loading, a stop at the end asks for nothing.
        assertEquals(1, pagesAsked);
        RecyclerViewStateUtils.setFooterViewState(list, LoadingFooter.State.Normal);
        scrollStops();
        // Back to Normal, the next stop asks again, making 2.
        assertEquals(2, pagesAsked);
    }

    @Test
    public void aFailedPageIsRetriedByTappingTheFooter() {
        final int[] retries = {0};
        // In the NetWorkError state, the listener is set on the footer as the retry action.
        RecyclerViewStateUtils.setFooterViewState(activity, list, LoadingFooter.State.NetWorkError, v -> retries[0]++);
        assertEquals(LoadingFooter.State.NetWorkError, RecyclerViewStateUtils.getFooterViewState(list));
        wrapper.getFooterView().performClick();
        assertEquals(1, retries[0]);
        RecyclerViewStateUtils.setFooterViewState(activity, list, LoadingFooter.State.Loading, v -> retries[0]++);
        wrapper.getFooterView().performClick();
        // The count stays 1: in the Loading state, a click on the footer does not reach the
        // listener passed.
        assertEquals(1, retries[0]);
    }
}
