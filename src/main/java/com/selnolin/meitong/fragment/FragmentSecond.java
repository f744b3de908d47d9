/*
 * Shows the second tab: a title bar with a tappable search label above a NormalGoodsFragment child
 * that fills rl_content. The back button and the text field are hidden, so the label and the right
 * text are the ways into SearchActivity. initData loads nothing itself.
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
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.goods.SearchActivity;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;

@SuppressLint("NewApi")
public class FragmentSecond extends BaseFragment implements View.OnClickListener {
	private NormalGoodsFragment goodsFragment;
	private EditTextLinearLayout ll_edittext;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both the right text and the search label lead to the same search screen.
			case R.id.tv_righttext: 
			case R.id.tv_text_search: {
				search();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		View view = View.inflate(context, R.layout.fragment_2, null);
		return view;
	}
	
	@Override
	public void initViews(View view) {
		view.findViewById(R.id.iv_back).setVisibility(View.GONE);
		// From API 21 the spacer v_top is given the status bar height, which keeps the title bar
		// below it.
		if (Build.VERSION.SDK_INT >= 21) {
			View v_top = view.findViewById(R.id.v_top);
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) v_top.getLayoutParams();
			layoutParams.height = AtyUtils.getStatusHeight(context);
			v_top.setLayoutParams(layoutParams);
		}
		view.findViewById(R.id.tv_righttext).setOnClickListener(this);
		// This listener takes effect only if iv_back is made visible again; it switches
		// MainActivity to tab 0.
		view.findViewById(R.id.iv_back).setOnClickListener(v -> ((MainActivity) context).toOrtherFragment(0));

		ll_edittext = (EditTextLinearLayout) view.findViewById(R.id.ll_edittext);
		ll_edittext.setVisibility(View.GONE);
		TextView tv_text_search = (TextView) view.findViewById(R.id.tv_text_search);
		tv_text_search.setVisibility(View.VISIBLE);
		tv_text_search.setOnClickListener(this);

		goodsFragment = new NormalGoodsFragment();
		// commitAllowingStateLoss attaches the child fragment even if state has already been
		// saved, at the cost of that transaction not being kept in saved state.
		getChildFragmentManager().beginTransaction().replace(R.id.rl_content, goodsFragment).commitAllowingStateLoss();
	}

	private void search() {
		startActivity(new Intent(context, SearchActivity.class));
	}
	
	@Override
	public void initData() {
		
	}

}
