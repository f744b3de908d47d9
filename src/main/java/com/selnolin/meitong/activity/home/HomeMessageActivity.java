/*
 * Hosts a two-tab screen: a notification fragment and a chat conversation list, paged by a
 * ViewPager. initViews sets the title, fills listTitle, attaches the adapter and links the tab bar
 * to the pager so the tabs take their titles from the adapter. initData does nothing.
 */
package com.selnolin.meitong.activity.home;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.fragment.MessageFragment;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Holds the tab titles read by getPageTitle. It is filled before the adapter is set, and its
     * two entries match getCount.
     */
    private List<String> listTitle;


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.fragment_page_message);
    }

    @Override
    public void initViews() {
        setTitlePadding();

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("消息");

        // The call is posted, so it runs after initViews returns, by which time setupWithViewPager
        // has added the tabs. The values 70 and 70 are passed to the indicator helper unchanged.
        tabLayout.post(() -> AtyUtils.setTabLayoutIndicator(tabLayout, 70, 70));

        listTitle = new ArrayList<>();
        listTitle.add("通知");
        listTitle.add("聊天");

        vpContent.setAdapter(new ThirdFragmentAdapter(getSupportFragmentManager()));

        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }

    /**
     * Creates pages on demand. Position 0 gets the notification fragment; every other position
     * gets the conversation list.
     */
    class ThirdFragmentAdapter extends FragmentPagerAdapter {

        ThirdFragmentAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new MessageFragment();
            } else {
                fragment = new ConversationListFragment();
                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false").build();
                ((ConversationListFragment) fragment).setUri(uri);
            }
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two to match listTitle's size; a larger count would make getPageTitle read
            // past the end of the list.
            return 2;
        }
    }

}
