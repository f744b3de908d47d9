/*
 * Shows the user's orders as six tabbed pages, with the tabs wired to a ViewPager of order-list
 * fragments. Each fragment is told its tab position through `index`. `initViews` builds the
 * titles, the fragments and the adapter, and `initData` then opens the page given by the intent
 * extra "index", or page 0 if it is absent. A page reloads in three cases: it is reached by a
 * one-step swipe, the activity returns after being stopped, or EventBus delivers a `MessageEvent`
 * whose type picks the pages to reload. Position i means the same page in `listTitle`,
 * `fragmentList` and the adapter.
 */
package com.selnolin.meitong.activity.order;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity {

    private TabLayout tabLayout;
    public ViewPager vp_content;
    private List<String> listTitle;
    /**
     * -1 means no page has been selected yet, so the first selection only records its position and
     * loads nothing.
     */
    private int lastPosition = -1;
    /**
     * Filled once in `initViews`, before any lookup. `onStart`, `onEvent` and the page listener
     * index into it directly by page position.
     */
    public List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Set when the activity stops, so that on return only the page on screen reloads.
     */
    private boolean needRefresh;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_order_list);

        setTitlePadding();
        setTitleText("我的订单");
    }

    @Override
    protected void onStop() {
        super.onStop();
        needRefresh = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needRefresh) {
            // Only the visible page is reloaded here. Its neighbours reload when swiped to or when
            // an event names them.
            fragmentList.get(vp_content.getCurrentItem()).initData();
            needRefresh = false;
        }
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Posting defers the indicator change until after this method has run, so the tabs created
        // by `setupWithViewPager` below exist by then.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 10, 10);
            }
        });

        vp_content = (ViewPager) findViewById(R.id.vp_content);

        listTitle = new ArrayList<>();
        listTitle.add("待付款");
        listTitle.add("待发货");
        listTitle.add("待收货");
        listTitle.add("待评价");
        listTitle.add("已完成");
        listTitle.add("退货");

        for (int i = 0; i < listTitle.size(); i++) {
            // The fully qualified name is needed because the adapter class nested below is also
            // called `OrderListFragment`.
            com.selnolin.meitong.fragment.order.OrderListFragment fragment = new com.selnolin.meitong.fragment.order.OrderListFragment();
            fragment.index = i;
            fragmentList.add(fragment);
        }

        vp_content.setAdapter(new OrderListFragment(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(vp_content);

        // Registered here and unregistered in `onDestroy`, so events reach this activity for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a move to an adjacent page reloads it. Swiping from 2 to 3 reloads page 3,
                // while a tab jump from 0 to 4 reloads nothing.
                if (lastPosition != -1 && (position == lastPosition - 1 || lastPosition + 1 == position)) {
                    fragmentList.get(position).initData();
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // The event type decides which pages reload. For -8, page 0 reloads only if it is the one
        // on screen.
        if (event.type == -8) {
            if (vp_content.getCurrentItem() == 0) {
                fragmentList.get(0).initData();
            }
        } else if (event.type == 8) {
            fragmentList.get(0).initData();
            fragmentList.get(1).initData();
        } else if (event.type == 7) {
            fragmentList.get(2).initData();
            fragmentList.get(3).initData();
        } else if (event.type == 6 || event.type == 5 || event.type == -7) {
            // Reloads the visible page and its neighbours. On page 0 only page 1 reloads. On the
            // last page (5 of 6), pages 5 and 4 reload. On page 2, pages 1, 2 and 3 reload.
            int currentItem = vp_content.getCurrentItem();
            if (currentItem == 0) {
                fragmentList.get(1).initData();
            } else if (currentItem == fragmentList.size() - 1) {
                fragmentList.get(fragmentList.size() - 1).initData();
                fragmentList.get(fragmentList.size() - 2).initData();
            } else {
                fragmentList.get(currentItem).initData();
                fragmentList.get(currentItem - 1).initData();
                fragmentList.get(currentItem + 1).initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // The caller picks the opening tab through the "index" extra. Without it, the first tab
        // opens.
        int index = getIntent().getIntExtra("index", 0);
        vp_content.setCurrentItem(index);
    }

    /**
     * Pager adapter that hands back the prebuilt fragments. Its count comes from `listTitle`, so
     * pages and tab titles stay the same length.
     */
    class OrderListFragment extends FragmentPagerAdapter {

        public OrderListFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }
}
