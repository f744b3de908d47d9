/*
 * Shows the user's cart as a list of stores with their goods, fetched page by page from the
 * server, and lets the user select goods to check out or, in edit mode, delete. Pull-to-refresh
 * and cart events go through notifyCart, which resets pageIndex to 1, while load-more increments
 * pageIndex before calling getCartGods; the response handler clears datas only for page 1 and
 * otherwise appends. The adapter holds the same datas list, so the isChecked flags it toggles on
 * stores and goods are what checkAll reads to recompute the count, the total and the select-all
 * icon. The EventBus registration in initViews is paired with the unregistration in onDestroy.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.discovery.IndexGoodListActivity;
import com.selnolin.meitong.activity.goods.ConfirmOrderActivity;
import com.selnolin.meitong.adapter.listview.CartStoreListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.Sure2DeleteGoodsDialog;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：购物车
 **/

@SuppressLint("NewApi")
public class FragmentCarGood extends BaseFragment implements View.OnClickListener {

	private TextView tvTotalPrice, tvCountAndPay;
	private ListView lvList;
	private CartStoreListAdapter adapter;
	private View llNogoods,llCartView;
	private ImageView ivAllChecked;
	private TextView tvRighttext;
	private TextView tvAllcheckText;

	private TwinklingRefreshLayout refresh;


	/**
	 * Shared with the adapter; every store and goods isChecked flag lives in these objects, so
	 * selection survives adapter redraws but is replaced on each page-1 reload.
	 */
	private List<Store> datas = new ArrayList<>();
	/**
	 * When true, the bottom button deletes instead of checking out and the total price is hidden.
	 */
	private boolean isEditting;
	private boolean allCheck;
	/**
	 * One-based page number sent as "index"; reset by notifyCart, raised by load-more, lowered
	 * again when a later page fails.
	 */
	private int pageIndex = 1;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_page_cargood, null);
	}

	@Override
	public void initViews(View rootView) {
		setTitlePadding();

		// The back arrow is hidden only when the fragment sits inside MainActivity.
		if (context instanceof MainActivity) {
			rootView.findViewById(R.id.iv_back).setVisibility(View.GONE);
		}
		((TextView)rootView.findViewById(R.id.tv_title)).setText("购物车");
		tvRighttext = (TextView)rootView.findViewById(R.id.tv_righttext);
		tvRighttext.setText("编辑");
		tvRighttext.setVisibility(View.VISIBLE);
		tvRighttext.setOnClickListener(this);

        refresh = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(context);
        refresh.setHeaderView(headerView);
        refresh.setEnableLoadmore(true);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Load-more is re-enabled here because a later page that returns no data turns it
                // off in getCartGods.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyCart();
                        refresh.setEnableLoadmore(true);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page is raised before the delayed request; onFailed lowers it again so the
                // same page is retried next time.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCartGods();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

		lvList = (ListView) rootView.findViewById(R.id.lv_list);
		ivAllChecked = (ImageView) rootView.findViewById(R.id.iv_all_checked);
		ivAllChecked.setOnClickListener(this);

		tvAllcheckText = (TextView) rootView.findViewById(R.id.tv_allcheck_text);
		tvAllcheckText.setOnClickListener(this);
		tvTotalPrice = (TextView) rootView.findViewById(R.id.tv_total_price);
		tvCountAndPay = (TextView) rootView.findViewById(R.id.tv_count_and_pay);
		tvCountAndPay.setOnClickListener(this);
		llNogoods = rootView.findViewById(R.id.ll_nogoods);
		llCartView = rootView.findViewById(R.id.ll_cart_view);
		rootView.findViewById(R.id.tv_2_shop).setOnClickListener(this);

		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Types 9 and 49 both reload the cart from page 1; any other type is ignored.
		if (event.type == 9) {
			notifyCart();
		}
		
		if (event.type == 49) {
			notifyCart();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initData() {

		notifyCart();
		
		// position -1 means the cart content changed and must be reloaded
		lvList.setAdapter(adapter = new CartStoreListAdapter(context, datas, (position, data) -> {
			// The adapter reports -1 when the cart content changed and needs a reload; any other
			// position only changes selection, so totals are recomputed locally.
			if (position == -1) 
				notifyCart();
			else 
				checkAll();
		}));
	}

	/**
	 * 全选检查
	 */
	@SuppressLint("SetTextI18n")
	private void checkAll() {

		// Starts true and is ANDed with every store and goods flag, so an empty cart leaves it
		// true. For example, checked goods priced "12.50" x 2 and "3" x 1 give allCount 2 and
		// allPrice 28.0, since allCount counts checked lines, not quantities.
		allCheck = true;

		int allCount = 0;
		float allPrice = 0;

		for (int i = 0; i < datas.size(); i++) {
			allCheck &= datas.get(i).isChecked;
			for (int j = 0; j < datas.get(i).goods.size(); j++) {
				allCheck &= datas.get(i).goods.get(j).isChecked;

				if (datas.get(i).goods.get(j).isChecked) {
					allCount++;
					// The price string is parsed on every pass; a value that is not a number
					// throws NumberFormatException out of checkAll.
					allPrice += Float.parseFloat(datas.get(i).goods.get(j).price) * datas.get(i).goods.get(j).count;
				}
			}
		}

		// In edit mode the button keeps the delete label set by notifyUI, so the count and total
		// are computed but not shown.
		if (!isEditting) {
			tvCountAndPay.setText("去结算（"+ allCount+"）");
			tvTotalPrice.setText(Html.fromHtml("<font color='#333333'>合计：</font>"+"¥ "+MyUtils.get2Point(allPrice)));
		}

		// Both branches set the same text; only the check icon differs.
		if (allCheck) {
			tvAllcheckText.setText("全选");
			ivAllChecked.setImageResource(R.drawable.select);
		}else {
			tvAllcheckText.setText("全选");
			ivAllChecked.setImageResource(R.drawable.noselect);
		}
	}

	private void notifyUI() {
		// Leaving edit mode does not restore the checkout label here; the checkAll call that
		// follows notifyUI, directly or after the reload, writes it.
		adapter.setEditting(isEditting);
		if (isEditting) {
			tvRighttext.setText("完成");
			tvTotalPrice.setVisibility(View.GONE);
			tvCountAndPay.setText("删除");
		}else {
			tvRighttext.setText("编辑");
			tvTotalPrice.setVisibility(View.VISIBLE);
		}
	}

	public void notifyCart() {
		pageIndex = 1;
		getCartGods();
	}

	/**
	 * 获取购物车商品
	 */
	private void getCartGods() {

		com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
		String appid = SpUtils.getString(context, "appid", "");
		String appsecret = SpUtils.getString(context, "appsecret", "");
		// Seconds since the epoch, sent as "timestamp" and also passed to DESUtil.en with the app
		// credentials to build the uid value.
		long timeStamp = System.currentTimeMillis() / 1000;
		// If building the parameters throws, the error is only printed and the request is still
		// sent with whatever was added.
		try {
			request.add("action", Api.W_User_CarList).
					addHeader("appid",appid).
					addHeader("appsecret", appsecret).
					add("uid",DESUtil.en(timeStamp,appid,appsecret, MyApplication.uId)).
					add("timestamp", "" + timeStamp).
					add("index", ""+pageIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				MyUtils.log("W_User_CarList 返回的:" + response.responseCode()+"\n数据：："+response.get());
				// Only page 1 replaces the list; later pages are appended to it.
				if (pageIndex==1) {
					datas.clear();
				}
				try {

					JSONObject object = new JSONObject(response.get());
					if (object.getInt("msgcode") == 1) {
						llNogoods.setVisibility(View.GONE);
						llCartView.setVisibility(View.VISIBLE);
						datas.addAll(ParseProtocol.parseCartsList(object.getJSONArray("data")));
						checkAll();
						adapter.setData(datas);
						adapter.notifyDataSetChanged();
					} else {
						// A non-1 msgcode on page 1, or on a later page while the list is still
						// empty, shows the empty view; otherwise it means no more pages, so
						// load-more is turned off and the loaded goods stay visible.
						if (pageIndex==1) {
							llNogoods.setVisibility(View.VISIBLE);
							llCartView.setVisibility(View.GONE);
						}else if (pageIndex != 1 && datas.size() ==0){
							llNogoods.setVisibility(View.VISIBLE);
							llCartView.setVisibility(View.GONE);
						}else {
							refresh.setEnableLoadmore(false);
							llNogoods.setVisibility(View.GONE);
							llCartView.setVisibility(View.VISIBLE);
							MyUtils.showToast(context, "没有更多了~");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed response shows the empty view even when earlier pages are
					// already loaded.
					llNogoods.setVisibility(View.VISIBLE);
					llCartView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
						+ response.getException().toString());
				// A failed later page is requested again on the next load-more.
				if (pageIndex > 1) {
					pageIndex--;
				}
				MyUtils.showToast(context, "网络访问失败，请检查网络");
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_2_shop:
				startActivity(new Intent(context, IndexGoodListActivity.class));
				break;
			//全选按钮
			case R.id.iv_all_checked:
			case R.id.tv_allcheck_text:
				if (datas==null || datas.size()==0) return;
				// Flips the last value computed by checkAll and writes it to every store and
				// goods, so one tap on a partly selected cart selects all of it.
				allCheck = !allCheck;
				for (int i = 0; i < datas.size(); i++) {
					datas.get(i).isChecked = allCheck;
					for (int j = 0; j < datas.get(i).goods.size(); j++) {
						datas.get(i).goods.get(j).isChecked = allCheck;
					}
				}
				checkAll();
				adapter.notifyDataSetChanged();
				break;
			case R.id.tv_righttext:
				// Edit mode cannot be entered while the cart is empty.
				if (datas==null || datas.size()==0) return;
				isEditting = !isEditting;
				notifyUI();
				checkAll();
				break;
			case R.id.tv_count_and_pay:
				// Comma-joined carId values of every checked goods item across all stores, for
				// example "3,7,9".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < datas.size(); i++) {
					for (int j = 0; j < datas.get(i).goods.size(); j++) {
						if (datas.get(i).goods.get(j).isChecked) {
							if (sb.length() > 0) sb.append(",");
							sb.append(datas.get(i).goods.get(j).carId);
						}
					}
				}

				if (isEditting) {

					if (sb.length() == 0) {
						MyUtils.showToast(context, "请选择要删除的商品");
						return;
					}

					// Deletion only runs once the confirmation dialog calls back, using the ids
					// collected when the button was tapped.
					new Sure2DeleteGoodsDialog(context, (which, data) -> deleteCartGoods(sb.toString())).showDialog();
				}else {
					if (sb.length() == 0) {
						MyUtils.showToast(context, "请选择要购买的商品");
						return;
					}
					// The checkout screen receives the same comma-joined ids together with type
					// "1".
					startActivity(new Intent(context, ConfirmOrderActivity.class)
							.putExtra("ids", sb.toString())
							.putExtra("type", "1")
					);
				}
		}
	}

	/**
	 * Uses the same credential headers, timestamp and encoded uid as getCartGods; car_id carries
	 * the comma-joined ids.
	 */
	private void deleteCartGoods(String ids) {
		com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
		String appid = SpUtils.getString(context, "appid", "");
		String appsecret = SpUtils.getString(context, "appsecret", "");
		long timeStamp = System.currentTimeMillis() / 1000;
		try {
			request.add("action", Api.Del_car).
					addHeader("appid",appid).
					addHeader("appsecret", appsecret).
					add("uid",DESUtil.en(timeStamp,appid,appsecret, MyApplication.uId)).
					add("timestamp", "" + timeStamp).
					add("car_id", ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				MyUtils.log("Del_car 返回的:" + response.responseCode()+"\n数据：："+response.get());
				try {
					JSONObject object = new JSONObject(response.get());
					// The server message is shown whether or not the deletion succeeded.
					MyUtils.showToast(context, object.getString("msg"));
					if (object.getInt("msgcode") == 1) {
						// On success the edit flag is flipped back, the bar is redrawn and the
						// cart reloads from page 1, so the selection is rebuilt from the fresh
						// data.
						isEditting = !isEditting;
						notifyUI();
						notifyCart();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
						+ response.getException().toString());
				// On a network failure the edit mode and the current selection are kept, so the
				// user can try deleting again.
				MyUtils.showToast(context, "网络访问失败，请检查网络");
			}
		}, true);
	}

}
