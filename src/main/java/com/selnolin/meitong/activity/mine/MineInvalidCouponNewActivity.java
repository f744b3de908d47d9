/*
 * Shows a paged list of the user's coupons, each row styled as used or expired, fetched by POSTing
 * action W_DisCoupon_List to Api.IP. initViews builds the adapter over listData and wires
 * pull-to-refresh and load-more, and initData makes the first request. Each request sends the
 * current pageIndex. onSucceed either replaces the list (page 1) or appends to it, while failures
 * step pageIndex back so the same page is asked for again. The adapter picks each row's colors and
 * visible amount block from the coupon's status and type.
 */
package com.selnolin.meitong.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.mine.bean.ReceiveCouponsBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineInvalidCouponNewActivity extends BaseActivity {

   @BindView(R.id.tr_invalid_coupon_new_refresh)
   TwinklingRefreshLayout trInvalidCouponNewRefresh;
   @BindView(R.id.lv_invalid_coupon_new_store)
   ListView lvInvalidCouponNewStore;
   @BindView(R.id.ll_invalid_coupon_new_null)
   LinearLayout llInvalidCouponNewNull;
   @BindView(R.id.tv_invalid_coupon_new_null)
   TextView tvInvalidCouponNewNull;

   /**
    * Shared backing list: the adapter is built over it, and every successful response clears or
    * extends it before upDataList is called.
    */
   private List<ReceiveCouponsBean.CouponsBean> listData = new ArrayList<>();

   /**
    * Null until initListView runs; it must exist before the first response arrives, because
    * onSucceed calls upDataList on it.
    */
   private CommonAdapterFx<ReceiveCouponsBean.CouponsBean> listAdapter = null;

   /**
    * One-based page number sent as "index". Refresh resets it to 1 and load-more increments it
    * first. A failed or rejected page rolls it back, so it only stays advanced when that page
    * loaded.
    */
   private int pageIndex = 1;


   @Override
   public void onCreateThisActivity() {
      setContentView(R.layout.act_mine_invalid_coupon_new);
      setTitlePadding();
   }

   @Override
   public void initViews() {
      // The adapter is created here, ahead of the first request, whose success handler relies on
      // it.
      initListView();
      ProgressLayout headerView = new ProgressLayout(mContext);
      trInvalidCouponNewRefresh.setHeaderView(headerView);
      trInvalidCouponNewRefresh.setOverScrollRefreshShow(false);
      trInvalidCouponNewRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
         @Override
         public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            // Reset before the delayed request so the response clears listData instead of
            // appending to it.
            pageIndex = 1;
            // The request starts after a one-second delay, and finishRefreshing runs right after
            // the request is handed to CallServer, not from the response callback.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  initFailureCouponsInterFace();
                  refreshLayout.finishRefreshing();
               }
            }, 1000);
         }

         @Override
         public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            // Incremented before requesting; for example, from page 2 this asks for index 3, and
            // onSucceed or onFailed brings it back to 2 if that page fails.
            pageIndex++;
            new Handler().postDelayed(() -> {
               initFailureCouponsInterFace();
               refreshLayout.finishLoadmore();
            }, 1000);
         }
      });
   }

   private void initFailureCouponsInterFace() {
      //W_DisCoupon_List
      Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
      final String appid = SpUtils.getString(MineInvalidCouponNewActivity.this, "appid", "");
      final String appsecret = SpUtils.getString(MineInvalidCouponNewActivity.this, "appsecret", "");
      // Seconds since the epoch, truncated by integer division: 12,345 ms gives 12.
      long timestamp = System.currentTimeMillis() / 1000;

      // A failure while adding parameters is only printed, and the request is still queued below
      // with whatever was added before it.
      try {
         request.add("action", "W_DisCoupon_List")
                 .addHeader("appid", appid)
                 .addHeader("appsecret", appsecret)
                 .add("timestamp", timestamp + "")
                 .add("uid", MyApplication.uId)
                 .add("C_IsPlatForm", "0")
                 .add("L_UseSqure", "0")
                 .add("index", pageIndex + "")
                 .add("show_type", "2");
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The callbacks read pageIndex when the response arrives, so its value at that moment
      // decides between clearing and appending.
      CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
         @Override
         public void onSucceed(int what, Response<String> response) {
            MyUtils.log("W_DisCoupon_List 返回的:" + response.responseCode() + "\n数据：：" + response.get());
            try {
               JSONObject object = new JSONObject(response.get());
               // A msgcode of 1 marks success. Any other code keeps listData as it is and only
               // undoes a load-more increment.
               if (object.getInt("msgcode") == 1) {
                  // Page 1 replaces the list and later pages append; for example, 10 rows plus a
                  // second page of 10 gives 20.
                  if (pageIndex == 1) {
                     listData.clear();
                  }
                  ReceiveCouponsBean receiveCouponsBean = ParseProtocol.parseCouponsInfo(object.getJSONObject("data"));
                  listData.addAll(receiveCouponsBean.getCoupons());

                  listAdapter.upDataList(listData);
               } else if (pageIndex > 1) {
                  pageIndex--;
               }

               // Runs after both outcomes: if nothing has accumulated, the refresh layout is
               // hidden and the empty-state layout is shown in its place.
               if (listData.size() < 1 || listData == null) {
                  trInvalidCouponNewRefresh.setVisibility(View.GONE);
                  llInvalidCouponNewNull.setVisibility(View.VISIBLE);
               }

            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         @Override
         public void onFailed(final int what, Response<String> response) {
            MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            MyUtils.showToast(MineInvalidCouponNewActivity.this, "网络访问失败，请检查网络");
            // Rolls back the load-more increment so the next pull retries the same page; page 1 is
            // never decremented.
            if (pageIndex > 1) {
               pageIndex--;
            }

         }
      }, true);
   }

   @Override
   public void initData() {
      // The first load uses pageIndex's initial value of 1.
      initFailureCouponsInterFace();
   }

   private void initListView() {
      listAdapter = new CommonAdapterFx<ReceiveCouponsBean.CouponsBean>(MineInvalidCouponNewActivity.this, listData, R.layout.item_frag_the_store) {
         @SuppressLint("SetTextI18n")
         @Override
         public void convert(final ViewHolderFx viewHolder, final ReceiveCouponsBean.CouponsBean item) {
            //控制每个条目的背景，文字颜色
            LinearLayout ll_back = viewHolder.getView(R.id.ll_item_frag_the_store_back);
            LinearLayout Ll_zk = viewHolder.getView(R.id.ll_item_coupons_zk);
            TextView tv_zk = viewHolder.getView(R.id.tv_item_coupons_zk);
            TextView tv_zk_zhe = viewHolder.getView(R.id.tv_item_coupons_zk_zhe);
            LinearLayout Ll_mj = viewHolder.getView(R.id.ll_item_coupons_mj);
            TextView tv_rmb = viewHolder.getView(R.id.tv_item_frag_the_store_rmb);
            TextView tv_price = viewHolder.getView(R.id.tv_item_frag_the_store_price);
            TextView tv_conditions = viewHolder.getView(R.id.tv_item_frag_the_store_conditions);
            TextView tv_second_title = viewHolder.getView(R.id.tv_item_frag_second_title);
            TextView tv_time = viewHolder.getView(R.id.tv_item_frag_the_store_time);
            TextView tv_lq = viewHolder.getView(R.id.tv_item_frag_the_store_lq);
            TextView tv_second_type = viewHolder.getView(R.id.tv_item_frag_second_type);
            TextView tv_use_conditions = viewHolder.getView(R.id.tv_item_frag_the_store_use_conditions);
            tv_use_conditions.setText(item.getUserType());
            tv_second_type.setText(item.getTitleType());
            // Platform coupons hide the type label, and every other title type shows it.
            if ("平台券".equals(item.getTitleType())) {
               tv_second_type.setVisibility(View.GONE);
            } else {
               tv_second_type.setVisibility(View.VISIBLE);
            }
            // C_Status "1" (used) gets the grey background and the darker #666666 text. "0"
            // (expired) gets the light grey background and #888888 text, though tv_second_title
            // stays #666666 in both. Any other status changes no background or color here.
            if ("1".equals(item.getC_Status())) {
               tv_lq.setText("已使用");
               ll_back.setBackground(ContextCompat.getDrawable(MineInvalidCouponNewActivity.this, R.mipmap.coupons_grey));
               tv_lq.setTextColor(Color.parseColor("#666666"));
               tv_rmb.setTextColor(Color.parseColor("#666666"));
               tv_price.setTextColor(Color.parseColor("#666666"));
               tv_conditions.setTextColor(Color.parseColor("#666666"));
               tv_second_title.setTextColor(Color.parseColor("#666666"));
               tv_time.setTextColor(Color.parseColor("#666666"));
               tv_use_conditions.setTextColor(Color.parseColor("#666666"));
               tv_zk.setTextColor(Color.parseColor("#666666"));
               tv_zk_zhe.setTextColor(Color.parseColor("#666666"));
               tv_second_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.coupons_type_bg_hui));
            } else if ("0".equals(item.getC_Status())) {
               tv_lq.setText("已过期");
               ll_back.setBackground(ContextCompat.getDrawable(MineInvalidCouponNewActivity.this, R.mipmap.coupons_light_grey));
               tv_lq.setTextColor(Color.parseColor("#888888"));
               tv_rmb.setTextColor(Color.parseColor("#888888"));
               tv_price.setTextColor(Color.parseColor("#888888"));
               tv_conditions.setTextColor(Color.parseColor("#888888"));
               tv_second_title.setTextColor(Color.parseColor("#666666"));
               tv_time.setTextColor(Color.parseColor("#888888"));
               tv_use_conditions.setTextColor(Color.parseColor("#888888"));
               tv_zk.setTextColor(Color.parseColor("#888888"));
               tv_zk_zhe.setTextColor(Color.parseColor("#888888"));
               tv_second_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.coupons_type_bg_huibai));
            }

            //0是满减，1是折扣券
            if ("0".equals(item.getC_Type())) {
               Ll_mj.setVisibility(View.VISIBLE);
               Ll_zk.setVisibility(View.GONE);
               tv_price.setText(item.getC_Amount());
            } else {
               Ll_zk.setVisibility(View.VISIBLE);
               Ll_mj.setVisibility(View.GONE);
               tv_zk.setText(item.getC_Amount());
            }

         }
      };
      lvInvalidCouponNewStore.setAdapter(listAdapter);
   }

}
