/*
 * Builds the home tab. A single POST fetches the data for every section, and the parsed lists are
 * kept in fields. setUIData then binds them to a banner, several ad images, three horizontal lists
 * and a goods grid, using views that initViews must already have found. A flash-sale countdown
 * ticks once a second through startCounter while isCount is true; pull-to-refresh and onDestroy
 * clear that flag, and a new load or restartCounter sets it again. Ad taps share one rule on
 * ad_link_type, while the "more" links and the search bar open list, search or other-tab screens.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.activity.goods.GoodsListActivity;
import com.selnolin.meitong.activity.goods.SearchActivity;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.goods.StoreListActivity;
import com.selnolin.meitong.adapter.HalfPriceGoodsAdapter;
import com.selnolin.meitong.adapter.MarkAdapter;
import com.selnolin.meitong.adapter.PanicGoodsAdapter;
import com.selnolin.meitong.adapter.listview.NormalGoodsAdapter;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.AdBean;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.MyScrollView;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentFirst extends BaseFragment implements View.OnClickListener {
	private MyScrollView sv_content;
	private View ll_search_content;
	private BGABanner sy_banner;
	private ImageView iv_ad_1;
	private ImageView iv_ad_2;
	private ImageView iv_ad_3;
	private ImageView iv_4;
	private ImageView iv_img_left;
	private ImageView iv_img_right;
	private LinearLayout ll_limit_buy;
	private RecyclerView rv_limit_buy;
	private RecyclerView rv_second_half_price;
	private RecyclerView rv_mark_list;
	private GridView gv_goods_list;
	/**
	 * Scroll distance in pixels after which the search bar switches to its outlined background;
	 * set once in initViews.
	 */
	private int bannerHeight;
	/**
	 * Ad groups from the index response: banner, three top slots, one middle image and a
	 * left/right pair; each list is replaced whole on every successful load.
	 */
	private List<AdBean> adList, adList2, adList3, adList4;
	private List<GoodsItem> qiangGoodsList, halfGoodsList, normalGoodsList;
	private List<Store> storeList;
	/**
	 * True while the flash-sale countdown should keep posting ticks; clearing it lets the running
	 * chain stop at its next tick.
	 */
	private boolean isCount;
	/**
	 * Set in onDestroy so that responses arriving later don't start the countdown again.
	 */
	private boolean destroyed;
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		View view = View.inflate(context, R.layout.fragment_1, null);
		return view;
	}

	@Override
	public void initViews(View view) {
		View rl_title = view.findViewById(R.id.rl_title);
		sv_content = (MyScrollView) view.findViewById(R.id.sv_content);

		// From API 21 the title bar is padded by the status bar height, and the separate top
		// spacer view is hidden so the space isn't added twice.
		if (Build.VERSION.SDK_INT >= 21) {
			rl_title.setPadding(0, AtyUtils.getStatusHeight(context), 0, 0);
			view.findViewById(R.id.topview).setVisibility(View.GONE);
		}

		sy_banner = (BGABanner) view.findViewById(R.id.sy_banner);
		iv_ad_1 = (ImageView) view.findViewById(R.id.iv_ad_1);
		iv_ad_2 = (ImageView) view.findViewById(R.id.iv_ad_2);
		iv_ad_3 = (ImageView) view.findViewById(R.id.iv_ad_3);
		ll_limit_buy = (LinearLayout) view.findViewById(R.id.ll_limit_buy);
		iv_4 = (ImageView) view.findViewById(R.id.iv_4);
		iv_img_left = (ImageView) view.findViewById(R.id.iv_img_left);
		iv_img_right = (ImageView) view.findViewById(R.id.iv_img_right);
		ll_search_content = view.findViewById(R.id.ll_search_content);

		// Height is 24/43 of the window width; a 1080 px window gives 1080 * 24 / 43 = 602 with
		// integer division.
		bannerHeight = MyUtils.getWindowWidth(context) * 24 / 43;
		sv_content.setOnScrollListener(new MyScrollView.OnScrollListener() {	
			@Override
			public void onScroll(int scrollY) {
				// At scrollY 0 the background is left as it was; up to bannerHeight it is the
				// plain rounded shape, and past it the outlined one.
				if(scrollY > 0) {
					if(scrollY <= bannerHeight) {
						float percent = ((float)scrollY) / bannerHeight;
						float titleAlpha = 255 * percent;
						ll_search_content.setBackgroundResource(R.drawable.white_round);
					} else {
						ll_search_content.setBackgroundResource(R.drawable.white_round_line);
					}
				}
			}
		});

		rv_limit_buy = (RecyclerView) view.findViewById(R.id.rv_limit_buy);
		rv_second_half_price = (RecyclerView) view.findViewById(R.id.rv_second_half_price);
		rv_mark_list = (RecyclerView) view.findViewById(R.id.rv_mark_list);
		gv_goods_list = (GridView) view.findViewById(R.id.gv_goods_list);
		
		final TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
		ProgressLayout headerView = new ProgressLayout(context);
		refresh.setHeaderView(headerView);
		refresh.setOverScrollRefreshShow(false);
		refresh.setEnableLoadmore(false);
		refresh.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				// Clearing isCount lets the pending countdown tick stop, so the reload can start a
				// fresh chain in setUIData.
				isCount = false;
				// The reload runs after a fixed 2000 ms, and finishRefreshing is called as soon as
				// getIndexData returns, not from the response listener.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getIndexData();
						refreshLayout.finishRefreshing();
					}
				}, 2000);
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

			}
		});

		// Each of the three lists needs its own manager instance, because a LayoutManager can be
		// attached to only one RecyclerView; all of them scroll horizontally.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_limit_buy.setLayoutManager(linearLayoutManager);

		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_second_half_price.setLayoutManager(linearLayoutManager2);

		LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context);
		linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_mark_list.setLayoutManager(linearLayoutManager3);

		view.findViewById(R.id.tv_limit_more).setOnClickListener(this);
		view.findViewById(R.id.tv_halfprice_more).setOnClickListener(this);
		view.findViewById(R.id.tv_store_more).setOnClickListener(this);
		view.findViewById(R.id.tv_normalgoods_more).setOnClickListener(this);
		ll_search_content.setOnClickListener(this);
	}

	/**
	 * Runs only after a successful load; adList, adList2, adList3 and adList4 must be non-null
	 * because their sizes are read directly.
	 */
	private void setUIData() {
		sy_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
			@Override
			public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
				Glide.with((Activity) context)
						.load(model)
						.centerCrop()
						.dontAnimate()
						.into(itemView);
			}
		});

		// URLs are added in adList order, so the position passed to the click delegate maps back
		// to the same AdBean.
		List<String> imgUrls = new ArrayList<>();
		for (int i = 0; i < adList.size(); i++) {
			imgUrls.add(adList.get(i).ad_logo);
		}
		sy_banner.setData(imgUrls, Arrays.asList("", "", ""));
		sy_banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
			@Override
			public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
				AdBean bean = adList.get(position);
				// Link type "1" opens ad_link_id in a browser, "2" opens goods details with
				// is_qing as the type extra, and "3" opens a store; any other value does nothing.
				// adJump applies the same rule.
				if(bean.ad_link_type.equals("1")) {
					AtyUtils.openBrowser(context, bean.ad_link_id);
				} else if(bean.ad_link_type.equals("2")) {
					startActivity(new Intent(context, GoodsDetailsActivty.class)
					.putExtra("type", bean.is_qing)
					.putExtra("id", bean.ad_link_id));
				} else if(bean.ad_link_type.equals("3")) {
					startActivity(new Intent(context, StoreDetailActivity.class)
					.putExtra("id", bean.ad_link_id));
				}
			}
		});

		// Each top slot shows an ad only when the list is long enough; otherwise its image and
		// listener are cleared, so a tap can't look up an index that the current list lacks.
		if (adList2.size() > 0) {
			Glide.with(context)
					.load(adList2.get(0).ad_logo)
					.into(iv_ad_1);
			iv_ad_1.setOnClickListener(imageOnclickListener);
		} else {
			iv_ad_1.setImageDrawable(null);
			iv_ad_1.setOnClickListener(null);
		}

		if (adList2.size() > 1) {
			Glide.with(context)
					.load(adList2.get(1).ad_logo)
					.into(iv_ad_2);
			iv_ad_2.setOnClickListener(imageOnclickListener);
		} else {
			iv_ad_2.setImageDrawable(null);
			iv_ad_2.setOnClickListener(null);
		}

		if (adList2.size() > 2) {
			Glide.with(context)
					.load(adList2.get(2).ad_logo)
					.into(iv_ad_3);
			iv_ad_3.setOnClickListener(imageOnclickListener);
		} else {
			iv_ad_3.setImageDrawable(null);
			iv_ad_3.setOnClickListener(null);
		}

		// The flash-sale section is hidden when there are no items; the countdown starts only when
		// the section is shown and the fragment isn't destroyed.
		if (qiangGoodsList == null ||qiangGoodsList.size() == 0) {
			ll_limit_buy.setVisibility(View.GONE);
		} else {
			ll_limit_buy.setVisibility(View.VISIBLE);
			PanicGoodsAdapter panicGoodsAdapter = new PanicGoodsAdapter(context, R.layout.listitem_fragment_1, qiangGoodsList);
			rv_limit_buy.setAdapter(panicGoodsAdapter);
			if (!destroyed) {
				isCount = true;
				startCounter();
			}
		}

		HalfPriceGoodsAdapter halfPriceGoodsAdapter = new HalfPriceGoodsAdapter(context, R.layout.listitem_fragment_2, halfGoodsList);
		rv_second_half_price.setAdapter(halfPriceGoodsAdapter);

		if (adList3.size() > 0) {
			Glide.with(context)
					.load(adList3.get(0).ad_logo)
					.into(iv_4);
			iv_4.setOnClickListener(imageOnclickListener);
		}

		MarkAdapter markAdapter = new MarkAdapter(context, R.layout.listitem_fragment_3, storeList);
		rv_mark_list.setAdapter(markAdapter);

		if (adList4.size() > 0) {
			Glide.with(context)
					.load(adList4.get(0).ad_logo)
					.into(iv_img_left);
			iv_img_left.setOnClickListener(imageOnclickListener);
		}

		if (adList4.size() > 1) {
			Glide.with(context)
					.load(adList4.get(1).ad_logo)
					.into(iv_img_right);
			iv_img_right.setOnClickListener(imageOnclickListener);
		}

		NormalGoodsAdapter normalGoodsAdapter = new NormalGoodsAdapter(context, normalGoodsList);
		gv_goods_list.setAdapter(normalGoodsAdapter);
	}
	
	/**
	 * Maps each ad image's view id to its list and index; each index matches the slot that
	 * setUIData filled from that list.
	 */
	private View.OnClickListener imageOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_ad_1:
					adJump(adList2, 0);
					break;
				case R.id.iv_ad_2:
					adJump(adList2, 1);
					break;
				case R.id.iv_ad_3:
					adJump(adList2, 2);
					break;
				case R.id.iv_4:
					adJump(adList3, 0);
					break;
				case R.id.iv_img_left:
					adJump(adList4, 0);
					break;
				case R.id.iv_img_right:
					adJump(adList4, 1);
					break;
			}
		}
	};
	
	/**
	 * Callers pass an index that setUIData found in range when it attached the listener.
	 */
	private void adJump(List<AdBean> adList, int i) {
		AdBean bean = adList.get(i);
		if(bean.ad_link_type.equals("1")) {
			AtyUtils.openBrowser(context, bean.ad_link_id);
		} else if(bean.ad_link_type.equals("2")) {
			startActivity(new Intent(context, GoodsDetailsActivty.class)
			.putExtra("type", bean.is_qing)
			.putExtra("id", bean.ad_link_id));
		} else if(bean.ad_link_type.equals("3")) {
			startActivity(new Intent(context, StoreDetailActivity.class)
			.putExtra("id", bean.ad_link_id));
		}
	}

	/**
	 * Each tick adds one second to nowTime on every flash-sale item, visible or not. It then
	 * redraws only the visible rows and posts itself again 1000 ms later on MyApplication.handler.
	 */
	private void startCounter() {
		if (isCount) {
			LinearLayoutManager linearManager = (LinearLayoutManager) rv_limit_buy.getLayoutManager();
			int firstItemPosition = linearManager.findFirstVisibleItemPosition();
			int lastItemPosition = linearManager.findLastVisibleItemPosition();

			for (int i = 0; i < qiangGoodsList.size(); i++) {
				GoodsItem bean = qiangGoodsList.get(i);
				bean.nowTime += 1;
			}

			// Both positions are -1 when no row is laid out; in that case only the times advance.
			if (firstItemPosition != -1 && lastItemPosition != -1) {
				for (int i = 0; i <= lastItemPosition - firstItemPosition; i++) {
					// Child index i maps to adapter position i + firstItemPosition, since
					// getChildAt counts from the first laid-out row.
					GoodsItem bean = qiangGoodsList.get(i + firstItemPosition);
					View itemView = rv_limit_buy.getChildAt(i);
					// A missing child ends the method here, before the next tick is posted.
					if (itemView == null) {
						return;
					}

					// Remaining seconds, clamped at 0 once the sale has ended.
					long c = bean.endTime - bean.nowTime;
					if (c < 0) {
						c = 0;
					}

					TextView tv_hour = (TextView) itemView.findViewById(R.id.tv_hour);
					TextView tv_min = (TextView) itemView.findViewById(R.id.tv_min);
					TextView tv_second = (TextView) itemView.findViewById(R.id.tv_second);

					// Splits c into zero-padded parts. For example, c = 3725 gives 3725 / 3600 = 1
					// → "01", 3725 % 3600 / 60 = 2 → "02" and 3725 % 60 = 5 → "05"; hours above 99
					// show all their digits.
					tv_hour.setText("" + (c / 3600 < 10 ? "0" + (c / 3600) : c / 3600));
					tv_min.setText("" + (c % 3600 / 60 < 10 ? "0" + (c % 3600 / 60) : c % 3600 / 60));
					tv_second.setText("" + (c % 3600 % 60 < 10 ? "0" + (c % 3600 % 60) : c % 3600 % 60));
				}
			}

			MyApplication.handler.postDelayed(() -> startCounter(), 1000);
		}
	}

	/**
	 * Used on paths where setUIData won't run after onRefresh has cleared isCount; it resumes the
	 * countdown on the existing items unless a chain is already running.
	 */
	private void restartCounter() {
		if (!destroyed && !isCount && qiangGoodsList != null && qiangGoodsList.size() > 0) {
			isCount = true;
			startCounter();
		}
	}

	@Override
	public void initData() {
		getIndexData();
	}
	
	@Override
	public void onDestroy() {
		// Stops the countdown at its next tick; destroyed also keeps later responses from
		// restarting it.
		isCount = false;
		destroyed = true;
		
		super.onDestroy();
	}

	private void getIndexData() {
		// Posts action, uid and index=1 to Api.IP; both setUIData and restartCounter run from the
		// listener below.
		Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
		request.add("action", Api.W_Index).add("uid", MyApplication.uId).add("index", "1");
		CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());
				try {
					JSONObject json = new JSONObject(response.get());
					// msgcode 1 means success, and all eight arrays are parsed into fields before
					// setUIData reads them. A missing key throws JSONException, which is printed
					// and skips setUIData.
					if (json.getInt("msgcode") == 1) {
						JSONObject dataJson = json.getJSONObject("data");
						adList = ParseProtocol.parseAd(dataJson.getJSONArray("adList"));
						adList2 = ParseProtocol.parseAd(dataJson.getJSONArray("TwoadList"));
						qiangGoodsList = ParseProtocol.parsePanicGoods(dataJson.getJSONArray("Qiang"));
						halfGoodsList = ParseProtocol.parseHalfPriceGoods(dataJson.getJSONArray("Half"));
						adList3 = ParseProtocol.parseAd(dataJson.getJSONArray("Threeadlist"));
						storeList = ParseProtocol.parseStoreList(dataJson.getJSONArray("shopList"));
						adList4 = ParseProtocol.parseAd(dataJson.getJSONArray("Fouradlist"));
						normalGoodsList = ParseProtocol.parseNormalGoods(dataJson.getJSONArray("Pro_Recommended"));
						
						setUIData();
					} else {
						// Any other msgcode keeps the previous lists, resumes the countdown and
						// shows the server's msg.
						restartCounter();
						MyUtils.showToast(context, json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
				// A network failure also resumes the countdown, so a failed refresh doesn't leave
				// it stopped.
				restartCounter();
				MyUtils.showToast(context, "网络访问失败，请检查网络");
			}
		}, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_search_content: {
				startActivity(new Intent(context, SearchActivity.class));
				break;
			}
			// GoodsListActivity gets type "1" from the flash-sale link and "2" from the half-price
			// link.
			case R.id.tv_limit_more: {
				startActivity(new Intent(context, GoodsListActivity.class).putExtra("type", "1"));
				break;
			}
			case R.id.tv_halfprice_more: {
				startActivity(new Intent(context, GoodsListActivity.class).putExtra("type", "2"));
				break;
			}
			case R.id.tv_store_more: {
				startActivity(new Intent(context, StoreListActivity.class));
				break;
			}
			// Switches MainActivity to its tab at index 1 instead of opening a new screen; this
			// cast requires context to be a MainActivity.
			case R.id.tv_normalgoods_more: {
				((MainActivity) context).toOrtherFragment(1);
				break;
			}
			default:
				break;
		}
	}

}
