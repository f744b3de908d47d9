/*
 * Shows the message tab as a two-page ViewPager with a TabLayout: page 0 is the app's
 * MessageFragment and page 1 is a RongCloud ConversationListFragment. The inner adapter creates
 * both pages and keeps a reference to the MessageFragment in fragment_1. refreshData uses that
 * reference to make the notification page reload its data, and it does nothing if the page has not
 * been created yet.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.AtyUtils;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentMessage extends BaseFragment implements View.OnClickListener {

    private ViewPager vp_content;
    private TabLayout tabLayout;
    /**
     * Tab titles indexed by page position; the adapter's fixed count of 2 must match the two
     * entries added in initViews.
     */
    private List<String> listTitle;
        private MessageFragment fragment_1;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_page_message, null);
    }

    @Override
    public void initViews(View fragmentRootView) {
        setTitlePadding();
        ((TextView) fragmentRootView.findViewById(R.id.tv_title)).setText("消息");
        vp_content = (ViewPager) fragmentRootView.findViewById(R.id.vp_content);
        tabLayout = (TabLayout) fragmentRootView.findViewById(R.id.tabLayout);

        // Posted so the indicator width is set after the tab layout has been laid out rather than
        // during initViews.
        tabLayout.post(() -> AtyUtils.setTabLayoutIndicator(tabLayout, 70, 70));
        listTitle = new ArrayList<>();
        listTitle.add("通知");
        listTitle.add("聊天");

        // The child fragment manager ties both pages to this fragment's lifecycle rather than to
        // the activity's.
        vp_content.setAdapter(new ThirdFragmentAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(vp_content);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    class ThirdFragmentAdapter extends FragmentPagerAdapter {
        public ThirdFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new MessageFragment();
                // This keeps fragment_1 pointed at the new page whenever the adapter creates it.
                fragment_1 = (MessageFragment) fragment;
            } else {
                fragment = new ConversationListFragment();
                Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话
                        .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")//设置客服会话
                        .build();
                ((ConversationListFragment) fragment).setUri(uri);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return an existing fragment from the manager without
            // calling getItem, for example after recreation, so fragment_1 is refreshed here to
            // keep refreshData pointing at the live page.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                fragment_1 = (MessageFragment) item;
            }
            return item;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    public void refreshData(){
        // Before the first page has been created, fragment_1 is null and a refresh request is
        // simply dropped.
        if (fragment_1 != null) {
            fragment_1.initData();
        }
    }
}
