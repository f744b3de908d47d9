/*
 * A RelativeLayout holding one ViewPager that shows a page for each entry in mData. setBannerData
 * copies the entries and installs a new BannerPagerAdapter, which inflates mLayoutResId for each
 * page, hands it with its entry to the XBannerAdapter set by loadImage, and sends clicks to the
 * OnItemClickListener. Auto play is a single Runnable posted on this view: startAutoPlay alone
 * schedules it, and new data, attaching, the end of a touch and setAutoPlayAble all call it, while
 * a finger going down and detaching remove it.
 */
package com.selnolin.meitong.widget.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnolin.meitong.widget.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages, one per entry, each inflated from the given layout and filled by the
 * {@link XBannerAdapter}. It can turn to the next page by itself (back to the first after the last)
 * and show a part of the neighbouring pages at its sides.
 */
public class XBanner extends RelativeLayout {

    /**
     * Receives the entry and the page view of a tapped page.
     */
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    /**
     * Fills a freshly inflated page view from its entry; called each time a page is instantiated.
     */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final List<SimpleBannerInfo> mData = new ArrayList<>();
    private int mLayoutResId;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlayAble = true;

    /**
     * With 3 entries on page 2, next is (2 + 1) % 3 = 0, and that wrap back to page 0 jumps
     * without the scrolling animation while every other turn animates. The task posts itself again
     * on each run, so it keeps going until removed.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % mData.size();
                mViewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Rescheduling here applies the new flag at once; false leaves only the removal of the pending
     * turn.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    /** true shows a part of the pages beside the current one */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        // On a screen 1080 pixels wide, side is 90, so 90 pixels of each neighbouring page show at
        // either side with a 30-pixel gap between pages; false sets padding and margin back to 0.
        int side = clipChildrenMode ? getResources().getDisplayMetrics().widthPixels / 12 : 0;
        // Neighbouring pages can only be drawn in the padding when clipping is off both here and
        // in the pager.
        setClipChildren(!clipChildrenMode);
        mViewPager.setClipToPadding(!clipChildrenMode);
        mViewPager.setPadding(side, 0, side, 0);
        mViewPager.setPageMargin(side / 3);
    }

    /** one page per entry, each inflated from {@code layoutResId} */
    public void setBannerData(int layoutResId, List<? extends SimpleBannerInfo> data) {
        mLayoutResId = layoutResId;
        // The entries are copied, so later changes to the caller's list do not reach the banner.
        mData.clear();
        mData.addAll(data);
        mViewPager.setAdapter(new BannerPagerAdapter());
        // Keeps every page alive once made, so turning pages does not inflate and load them again;
        // the limit is at least 1 even for empty data.
        mViewPager.setOffscreenPageLimit(Math.max(1, mData.size()));
        startAutoPlay();
    }

    private void startAutoPlay() {
        // Removing first keeps at most one turn pending, however often this is called.
        removeCallbacks(mAutoPlayTask);
        // No data or a single entry gets no turns, and a detached view schedules nothing until
        // onAttachedToWindow calls back here.
        if (mAutoPlayAble && mData.size() > 1 && isAttachedToWindow()) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // no page turn under the user's finger
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlayTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // The event still reaches the pager, so swiping works as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task once the view leaves the window.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity decides the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            // The entry and position are captured for each page, so a page's click reports the
            // entry it was made for.
            final SimpleBannerInfo model = mData.get(position);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, view, position);
            }
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(XBanner.this, model, view, position);
                }
            });
            // The view is added to the pager here; destroyItem removes the same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
