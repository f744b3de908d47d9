/*
 * Shows the user's collected goods and stores as two swipeable tabs. initViews builds the tab
 * titles and the fragments as parallel lists, goods at index 0 and stores at index 1. It then
 * attaches a FragmentPagerAdapter to the ViewPager and links the TabLayout to it, so the tab
 * labels come from getPageTitle. initData is empty, so this activity itself sends no requests.
 */
package com.selnolin.meitong.activity.person;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selnolin.meitong.R;
import com.selnolin.meitong.fragment.coll.CollectionGoodsFragment;
import com.selnolin.meitong.fragment.coll.CollectionStoreFragment;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {
    /**
     * Order must match listTitle; position n in one list must be the page for position n in the
     * other.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> listTitle;

    private TabLayout tabLayout;
    public ViewPager vp_content;

    @Override
    public void onCreateThisActivity() {
        // Reuses the order-list layout, which must provide the tabLayout and vp_content ids used
        // below.
        setContentView(R.layout.activity_order_list);
        setTitlePadding();
        setTitleText("我的收藏");
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Posted so the indicator adjustment runs after the TabLayout has been attached and laid
        // out.
        tabLayout.post(() -> AtyUtils.setTabLayoutIndicator(tabLayout, 70, 70));
        vp_content = (ViewPager) findViewById(R.id.vp_content);

        listTitle = new ArrayList<>();
        listTitle.add("商品");
        listTitle.add("店铺");

        CollectionGoodsFragment fragment = new CollectionGoodsFragment();
        // The index fields mirror each fragment's page position.
        fragment.index = 0;
        fragmentList.add(fragment);

        CollectionStoreFragment fragment1 = new CollectionStoreFragment();
        fragment1.index = 1;
        fragmentList.add(fragment1);

        vp_content.setAdapter(new CollectionListFragment(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(vp_content);
    }

    /**
     * Page count comes from listTitle but pages come from fragmentList, so a title added without a
     * matching fragment makes getItem throw IndexOutOfBoundsException.
     */
    class CollectionListFragment extends FragmentPagerAdapter {
        public CollectionListFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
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

    @Override
    public void initData() {

    }
}
