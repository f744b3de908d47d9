package com.selnolin.meitong.widget.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards, one per adapter item: the first item lies on top, up to {@link #MAX_VISIBLE}
 * more lie beneath it, each a little lower and smaller. The top card follows the finger; let go
 * past a quarter of the width to one side, it flies out that way and the listener hears
 * onLeftCardExit/onRightCardExit and then removeFirstObjectInAdapter, which drops the item so that
 * the next card comes on top. Let go sooner, it goes back. Taps still reach the card's own views.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /** how far (dp) each card sits below the one above it; set by screen shape, shared by all stacks */
    public static int ITEM_SMALL_HIGH = 40;
    static final int MAX_VISIBLE = 4;
    private static final float SCALE_STEP = 0.05f;
    private static final float MAX_ROTATION = 15f;
    private static final long ANIM_DURATION = 200;

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** -1 (far left) .. 0 (centre) .. 1 (far right) while the top card is dragged */
        void onScroll(float scrollProgressPercent);
    }

    private Adapter mAdapter;
    private onFlingListener mFlingListener;
    private View mActiveCard;
    private boolean mDataChanged;
    private boolean mFlinging;
    private float mDownX, mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(onFlingListener flingListener) {
        mFlingListener = flingListener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        requestLayout();
    }

    /** the card on top */
    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    private int offset() {
        return Math.round(ITEM_SMALL_HIGH * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        boolean rebuilt = mDataChanged;
        if (mDataChanged) {
            mDataChanged = false;
            mFlinging = false;
            removeAllViewsInLayout();
            int count = Math.min(mAdapter.getCount(), MAX_VISIBLE + 1);
            // the adapter is asked in item order; each card goes beneath the ones before it, so
            // that the first item is the last child, drawn on top
            for (int i = 0; i < count; i++) {
                View card = mAdapter.getView(i, null, this);
                LayoutParams lp = card.getLayoutParams();
                addViewInLayout(card, 0, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
            mActiveCard = count > 0 ? getChildAt(count - 1) : null;
            if (mFlingListener != null && mAdapter.getCount() <= MAX_VISIBLE) {
                mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
            }
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - offset() * Math.max(0, getChildCount() - 1);
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            int depth = getChildCount() - 1 - i;
            LayoutParams lp = card.getLayoutParams();
            int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height), lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            card.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), hSpec);
            int l = getPaddingLeft(), t = getPaddingTop();
            card.layout(l, t, l + card.getMeasuredWidth(), t + card.getMeasuredHeight());
            // the top card keeps where the finger or the fling took it until the stack is rebuilt
            if (card != mActiveCard || rebuilt) {
                card.setPivotX(card.getMeasuredWidth() / 2f);
                card.setPivotY(card.getMeasuredHeight());
                card.setTranslationY(offset() * depth);
                card.setScaleX(1f - SCALE_STEP * depth);
                card.setScaleY(1f - SCALE_STEP * depth);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mActiveCard == null || mFlinging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // a drag takes the gesture away from the card's buttons
                mDragging = Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop;
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mActiveCard == null || mFlinging) {
            return false;
        }
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mActiveCard.setTranslationX(dx);
                mActiveCard.setTranslationY(dy);
                mActiveCard.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                if (mFlingListener != null) {
                    mFlingListener.onScroll(progress(dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    flingOut(dx < 0, dy);
                } else {
                    mActiveCard.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIM_DURATION).start();
                    if (mFlingListener != null) {
                        mFlingListener.onScroll(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private float progress(float dx) {
        float threshold = Math.max(1, getWidth() / 4f);
        return Math.max(-1f, Math.min(1f, dx / threshold));
    }

    private void flingOut(final boolean left, float dy) {
        mFlinging = true;
        final Object dataObject = mAdapter.getItem(0);
        float exitX = (left ? -1.5f : 1.5f) * getWidth();
        mActiveCard.animate().translationX(exitX).translationY(dy * 2).rotation(left ? -MAX_ROTATION : MAX_ROTATION)
                .setDuration(ANIM_DURATION).withEndAction(() -> {
                    if (mFlingListener != null) {
                        if (left) {
                            mFlingListener.onLeftCardExit(dataObject);
                        } else {
                            mFlingListener.onRightCardExit(dataObject);
                        }
                        mFlingListener.removeFirstObjectInAdapter();
                    }
                }).start();
    }
}
