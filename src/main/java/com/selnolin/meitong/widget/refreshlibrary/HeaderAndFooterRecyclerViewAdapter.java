/*
 * Presents header views, then the wrapped adapter's items, then footer views, as one list to a
 * RecyclerView. Positions are split by counts: the first getHeaderViewsCount() positions are
 * headers, the next inner getItemCount() positions are inner items shifted back by the header
 * count, and the rest are footers. Each header and footer gets its own negative view type that
 * encodes its index, so onCreateViewHolder can find its View again and onBindViewHolder can leave
 * it alone. An observer registered on the inner adapter reports its changes again at shifted
 * positions.
 */
package com.selnolin.meitong.widget.refreshlibrary;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter and shows header views before its items and footer views (the load-more
 * footer) after them. Changes reported by the wrapped adapter are passed on, shifted by the headers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view types of headers and footers: HEADER_BASE + index, FOOTER_BASE + index
    private static final int HEADER_BASE = Integer.MIN_VALUE;
    /**
     * FOOTER_BASE is Integer.MIN_VALUE / 2 = -1073741824, so header types count up from MIN_VALUE
     * and footer types count up from there; the inner adapter's view types must stay outside both
     * ranges or onCreateViewHolder takes them for headers or footers.
     */
    private static final int FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    /**
     * The order in these lists is the display order, and an index in them is what a view type
     * encodes.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * The raw adapter passed in is stored as a typed one, hence the suppression; the observer
     * registered here ties every later inner change to this wrapper.
     */
    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, inner position 3 is reported as wrapper position 5.
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            // A move is reported as a full refresh, not as a shifted move.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        // A full refresh, since every inner item and footer moves down by one position.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * The first footer added, or null when none has been added.
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // Footers fill [headers + inner count, total count); with 2 headers, 5 items and 1 footer
        // only position 7 qualifies.
        return position >= mHeaderViews.size() + mInnerAdapter.getItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = mInnerAdapter.getItemCount();
        if (isHeader(position)) {
            return HEADER_BASE + position;
        }
        if (isFooter(position)) {
            // In that example position 7 gives 7 - 2 - 5 = 0, the footer's index, so the type is
            // FOOTER_BASE + 0.
            return FOOTER_BASE + position - mHeaderViews.size() - inner;
        }
        // Inner items keep the inner adapter's own view types, asked for at the unshifted
        // position.
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: type MIN_VALUE + 1 is header index 1, and a type outside both
        // ranges is created by the inner adapter.
        if (viewType >= HEADER_BASE && viewType < HEADER_BASE + mHeaderViews.size()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - HEADER_BASE));
        }
        if (viewType >= FOOTER_BASE && viewType < FOOTER_BASE + mFooterViews.size()) {
            return new FixedViewHolder(mFooterViews.get(viewType - FOOTER_BASE));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views come already filled, so only inner holders are bound, at the
        // position less the header count.
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // in a staggered grid a header or footer spans every column
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the holders made here for headers and footers are widened; inner items keep their
        // own span.
        if (holder instanceof FixedViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Marks holders of header and footer views, so binding and span handling can tell them from
     * the inner adapter's holders.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
