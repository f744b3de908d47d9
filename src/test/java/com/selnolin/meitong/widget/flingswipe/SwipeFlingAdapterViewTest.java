/*
 * Drives the swipe-card stack with synthetic touch drags over a seven-card adapter in an 800 by
 * 1200 view. The adapter records every position it is asked to bind, and the fling listener
 * records side exits, removals and low-data warnings in events and scroll progress in scrolls.
 * Each drag starts at the centre, moves sideways in two steps, lifts, lets the main looper run a
 * second of animation and lays the stack out again so the next card comes to the top. The tests
 * check the reported side, the removal from the list head, the low-data warning and that a short
 * drag puts the card back.
 */
package com.selnolin.meitong.widget.flingswipe;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeFlingAdapterViewTest {

    /**
     * A mutable copy, since removeFirstObjectInAdapter deletes from its head.
     */
    private final List<String> cards = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f", "g"));
    private final List<String> events = new ArrayList<>();
    private final List<Float> scrolls = new ArrayList<>();
    /**
     * Positions in the order getView is called; a new view is made each time, so every bind shows
     * up here.
     */
    private final List<Integer> asked = new ArrayList<>();
    private SwipeFlingAdapterView stack;

    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() { return cards.size(); }
        public Object getItem(int position) { return cards.get(position); }
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) {
            asked.add(position);
            TextView view = new TextView(parent.getContext());
            view.setText(cards.get(position));
            // Match-parent params make each card fill the stack, so the drag's x coordinates land
            // on it.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        stack = new SwipeFlingAdapterView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(stack, new FrameLayout.LayoutParams(800, 1200));
        activity.setContentView(root);
        stack.setAdapter(adapter);
        // as MainActivity: the swiped card is dropped from the head of the list
        stack.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            public void removeFirstObjectInAdapter() {
                events.add("remove");
                cards.remove(0);
                // Notifying the adapter makes the stack rebuild from the shortened list.
                adapter.notifyDataSetChanged();
            }
            public void onLeftCardExit(Object dataObject) { events.add("left " + dataObject); }
            public void onRightCardExit(Object dataObject) { events.add("right " + dataObject); }
            public void onAdapterAboutToEmpty(int itemsInAdapter) { events.add("aboutToEmpty " + itemsInAdapter); }
            public void onScroll(float p) { scrolls.add(p); }
        });
        // Laid out once here so each test starts with the cards in place.
        layout();
    }

    private void layout() {
        // Exact specs of the same 800 by 1200 size the stack was added with.
        stack.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 800, 1200);
    }

    private void drag(float toX) {
        long t = SystemClock.uptimeMillis();
        // Every drag starts at the centre, x 400; the midpoint move splits the motion into two
        // steps.
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 600, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (400 + toX) / 2, 600, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 600, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 600, 0));
        // One second of virtual time lets the fling or return animation finish and its callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Laying out again brings the next card into the top slot after a removal.
        layout();
    }

    private String top() {
        return ((TextView) stack.getSelectedView()).getText().toString();
    }

    @Test
    public void flingingTheTopCardReportsItsSideAndShowsTheNextCard() {
        assertEquals("a", top());
        // Seven cards but five children, so the stack shows at most five at once.
        assertEquals(5, stack.getChildCount()); // the top card and four beneath it
        // the top card is bound first (CardAdapter shows its one-time hint on the first card bound)
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), asked);
        // Released at x 100, 300 px left of the start.
        drag(100);   // far to the left
        assertEquals(Arrays.asList("left a", "remove"), events);
        // The scroll progress is negative for a move to the left.
        assertTrue(scrolls.get(scrolls.size() - 1) < 0);
        assertEquals("b", top());

        events.clear();
        // Released at x 700, 300 px right of the start.
        drag(700);   // far to the right
        assertEquals(Arrays.asList("right b", "remove"), events);
        assertEquals("c", top());

        events.clear();
        drag(700);
        // four cards left: fewer than the stack can show, so it warns that it runs low
        assertEquals(Arrays.asList("right c", "remove", "aboutToEmpty 4"), events);
    }

    @Test
    public void aShortDragPutsTheCardBack() {
        // A 50 px move is too short to fling the card.
        drag(450);
        assertTrue(events.isEmpty());
        assertEquals("a", top());
        // Both the card's offset and the last reported scroll return to 0 once it snaps back.
        assertEquals(0f, stack.getSelectedView().getTranslationX(), 0.01f);
        assertEquals(0f, scrolls.get(scrolls.size() - 1), 0f);
    }
}
