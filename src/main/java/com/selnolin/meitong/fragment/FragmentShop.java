/*
 * Hosts the shop page: a title bar with a back button and a search entry, plus a
 * NormalGoodsFragment placed in the content area. The back button finishes the host activity. Both
 * the right-hand text and the search text open SearchActivity through the shared onClick. The
 * inline search box is hidden, so searching always happens on the separate screen.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.SearchActivity;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;

@SuppressLint("NewApi")
public class FragmentShop extends BaseFragment implements View.OnClickListener {

    private NormalGoodsFragment foodFragment;
    private EditTextLinearLayout ll_edittext;

    @Override
    public void onClick(View v) {
        // The right-hand text and the search text fall through to the same case, so either one
        // opens the search screen.
        switch (v.getId()) {
            case R.id.tv_righttext:
            case R.id.tv_text_search:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_page_shop, null);
    }

    @Override
    public void initViews(View fragmentRootView) {
        fragmentRootView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);//显示返回键
        fragmentRootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        // From Lollipop on, the spacer above the title bar is sized to the status-bar height so
        // the content starts below it; on older versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View statusBarView = fragmentRootView.findViewById(R.id.v_top);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            lp.height = AtyUtils.getStatusHeight(context);//状态栏高度
            statusBarView.setLayoutParams(lp);
        }

        fragmentRootView.findViewById(R.id.tv_righttext).setOnClickListener(this);
        ll_edittext = (EditTextLinearLayout) fragmentRootView.findViewById(R.id.ll_edittext);
        // The editable search box is hidden and the plain search text is shown in its place, so a
        // tap leads to SearchActivity instead of typing in place.
        ll_edittext.setVisibility(View.GONE);
        TextView tv_search = (TextView)fragmentRootView.findViewById(R.id.tv_text_search);
        tv_search.setVisibility(View.VISIBLE);
        tv_search.setOnClickListener(this);

        foodFragment = new NormalGoodsFragment();
        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved, at the cost of losing this transaction if the state is then restored.
        getChildFragmentManager().beginTransaction().replace(R.id.rl_content, foodFragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    private void search() {
        Intent intent = new Intent(context, SearchActivity.class);
        startActivity(intent);
    }
}
