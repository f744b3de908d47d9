/*
 * Builds the user's profile tab, with avatar, nickname, signature and gender icon taken from
 * stored preferences, a grid of six order categories with counts, and a grid of account shortcuts.
 * Taps on the header, settings and shortcuts open their screens only when MyApplication.uId is
 * non-empty and not "0"; otherwise they open LoginActivity. Each onResume first repaints from the
 * stored values and, when logged in, posts a W_User_center request. Its reply is written back to
 * preferences, repaints the header and refreshes the order counts. With clickOpenStore set, the
 * same reply also picks the store-application screen by shop status.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.activity.mine.person.ApplyForStoreActivity;
import com.selnolin.meitong.activity.mine.person.ApplyStoreResultActivity;
import com.selnolin.meitong.activity.mine.person.ChangePasswordActivity;
import com.selnolin.meitong.activity.mine.person.EditUserInfoActivity;
import com.selnolin.meitong.activity.mine.person.MyAddressActivity;
import com.selnolin.meitong.activity.mine.person.MyCollectionActivity;
import com.selnolin.meitong.activity.mine.person.MyRecommendActivity;
import com.selnolin.meitong.activity.mine.person.SettingActivity;
import com.selnolin.meitong.adapter.listview.MenuAdapter;
import com.selnolin.meitong.adapter.listview.OrderMenuAdapter;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.OrderMenu;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
@SuppressLint("NewApi")
public class FragmentFifth extends BaseFragment implements View.OnClickListener {

    private ImageView iv_avater;
    private TextView tv_nickname;
    private TextView tv_sign;

    /**
     * Order categories in a fixed order; getUserInfo writes the server counts into the first six
     * entries by index, so this order must match the fields it reads.
     */
    private List<OrderMenu> menulist = new ArrayList<>();
    private OrderMenuAdapter orderMenuAdapter;

    private ImageView iv_gender_icon;

    @Override
    public void onClick(View v) {
        // A user counts as logged in only when uId is neither "0" nor empty; a guest tapping any
        // of these views goes to the login screen instead.
        if (!MyApplication.uId.equals("0") && !TextUtils.isEmpty(MyApplication.uId)) {
            switch (v.getId()) {

                // Avatar and edit icon share one case, so both open the profile editor.
                case R.id.iv_avater:
                case R.id.iv_edit_info:
                    startActivity(new Intent(context, EditUserInfoActivity.class));
                    break;

                case R.id.iv_setting:
                    // Settings is opened for a result with request code 19.
                    startActivityForResult(new Intent(context, SettingActivity.class), 19);
                    break;

                default:
                    break;
            }
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }


    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without a parent, so layout parameters on the root of fragment_5
        // are not applied by a container.
        return View.inflate(context, R.layout.fragment_5, null);
    }


    @Override
    public void initViews(View view) {
        setTitlePadding();
        iv_avater = (ImageView) view.findViewById(R.id.iv_avater);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        // Pull-to-refresh and load-more are both turned off; the data refreshes only through
        // onResume.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);

        GridView gv_other_menu = (GridView) view.findViewById(R.id.gv_other_menu);

        // Grid position equals the index in this list, so the switch cases in the click listener
        // depend on this order.
        List<String> datas = new ArrayList<>();
        datas.add("我的收藏");
        datas.add("我的评价");
        datas.add("我的地址");
        datas.add("申请开店");
        datas.add("平台客服");
        datas.add("修改密码");
        gv_other_menu.setAdapter(new MenuAdapter(context, datas));

        gv_other_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same logged-in test as in onClick; guests are sent to the login screen whatever
                // item they tap.
                if (!MyApplication.uId.equals("0") && !TextUtils.isEmpty(MyApplication.uId)) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(context, MyCollectionActivity.class));
                            break;

                        case 1:
                            startActivity(new Intent(context, MyRecommendActivity.class));
                            break;

                        case 2:
                            startActivity(new Intent(context, MyAddressActivity.class));
                            break;

                        // 申请开店
                        case 3:
                            // Opening a store first fetches the user info with clickOpenStore
                            // true, and the reply decides which screen opens.
                            getUserInfo(true);
                            break;

                        case 5:
                            startActivity(new Intent(context, ChangePasswordActivity.class));
                            break;

                        default:
                            break;
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });


        GridView gv_order_menu = (GridView) view.findViewById(R.id.gv_order_menu);
        menulist.add(new OrderMenu("待付款"));
        menulist.add(new OrderMenu("待发货"));
        menulist.add(new OrderMenu("待收货"));
        menulist.add(new OrderMenu("待评价"));
        menulist.add(new OrderMenu("已完成"));
        menulist.add(new OrderMenu("退货"));
        // The adapter is kept in a field so getUserInfo can push new counts into it.
        gv_order_menu.setAdapter(orderMenuAdapter = new OrderMenuAdapter(context, menulist));


        view.findViewById(R.id.iv_avater).setOnClickListener(this);
        view.findViewById(R.id.iv_edit_info).setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        iv_gender_icon = (ImageView) view.findViewById(R.id.iv_gender_icon);
    }

    @Override
    public void initData() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // The header is filled at once from stored values so it shows without waiting for the
        // network.
        setUi();
        if (!MyApplication.uId.equals("0") && !TextUtils.isEmpty(MyApplication.uId)) {
            // Guests make no request; setUi has already shown the login placeholder for them.
            getUserInfo(false);
        }
    }

    private void setUi() {
        if (!MyApplication.uId.equals("0") && !TextUtils.isEmpty(MyApplication.uId)) {
            // An empty or failing avatar URL falls back to the default avatar through error().
            Glide.with(context).load(SpUtils.getString(context, "U_head", "")).placeholder(R.drawable.default_avater).error(
                    R.drawable.default_avater).into(iv_avater);
            tv_nickname.setText(SpUtils.getString(context, "U_nick", ""));
            tv_sign.setText(SpUtils.getString(context, "U_sign", ""));
            // Only the stored value "男" shows the male icon; any other value, including an empty
            // one, shows the female icon.
            if (SpUtils.getString(context, "sex", "").equals("男")) {
                iv_gender_icon.setImageResource(R.drawable.male_icon);
            } else {
                iv_gender_icon.setImageResource(R.drawable.female_icon);
            }
        } else {
            // For a guest the header is reset, so a previous user's avatar, gender icon and texts
            // are not left on screen after logout.
            Glide.with(context).load(R.drawable.default_avater).into(iv_avater);
            iv_gender_icon.setImageBitmap(null);
            tv_nickname.setText("登录");
            tv_sign.setText("");
        }
    }


    //开店时需要判断开店状态
    public void getUserInfo(final boolean clickOpenStore) {
        Request<String> stringRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            String appId = SpUtils.getString(context, "appid", "");
            String appsecret = SpUtils.getString(context, "appsecret", "");
            // Seconds since the epoch, e.g. 1234567890999 ms gives 1234567890; the same value is
            // given to DESUtil.en and sent as timestamp, so both carry one time.
            long time = new Date().getTime() / 1000;
            stringRequest
                    .addHeader("appid", SpUtils.getString(context, "appid", ""))
                    .addHeader("appsecret", SpUtils.getString(context, "appsecret", ""))
                    .add("action", Api.W_User_center)
                    .add("uid", DESUtil.en(time, appId, appsecret, MyApplication.uId))
                    .add("timestamp", time + "");

        } catch (Exception e) {
            // If building the parameters throws, the error is only printed and the request is
            // still queued with whatever was added before the failure.
            e.printStackTrace();
        }

        // The clickOpenStore flag is passed to CallServer as its last argument as well.
        CallServer.getRequestInstance().add(context, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject json = new JSONObject(response.get());
                    // Only msgcode 1 is handled; any other code leaves the stored values, the
                    // header and the counts unchanged.
                    if (json.getInt("msgcode") == 1) {
                        JSONObject infoJsonObj = json.getJSONObject("data");

                        String logo = infoJsonObj.optString("U_logo");
                        String nickname = infoJsonObj.optString("U_nick");
                        String sex = infoJsonObj.optString("U_Sex");
                        String sign = infoJsonObj.optString("U_sign");

                        // The reply overwrites the preference keys read by setUi, so the next
                        // setUi call and later resumes show the fresh values.
                        SpUtils.putData(context, "U_head", logo);
                        SpUtils.putData(context, "U_nick", nickname);
                        SpUtils.putData(context, "sex", sex);
                        SpUtils.putData(context, "U_sign", sign);

                        setUi();

                        // A missing or empty count becomes "0", so e.g. a reply without Dfk sets
                        // the first category count to 0.
                        String Dfk = TextUtils.isEmpty(infoJsonObj.optString("Dfk")) ? "0" : infoJsonObj.optString("Dfk");
                        String Dfh = TextUtils.isEmpty(infoJsonObj.optString("Dfh")) ? "0" : infoJsonObj.optString("Dfh");
                        String Dsh = TextUtils.isEmpty(infoJsonObj.optString("Dsh")) ? "0" : infoJsonObj.optString("Dsh");
                        String Dpj = TextUtils.isEmpty(infoJsonObj.optString("Dpj")) ? "0" : infoJsonObj.optString("Dpj");
                        String Ywc = TextUtils.isEmpty(infoJsonObj.optString("Ywc")) ? "0" : infoJsonObj.optString("Ywc");
                        String Tuihuo = TextUtils.isEmpty(infoJsonObj.optString("Tuihuo")) ? "0" : infoJsonObj.optString("Tuihuo");

                        // Indices 0 to 5 follow the order in which menulist was filled in
                        // initViews: Dfk, Dfh, Dsh, Dpj, Ywc, Tuihuo.
                        menulist.get(0).count = Integer.parseInt(Dfk);
                        menulist.get(1).count = Integer.parseInt(Dfh);
                        menulist.get(2).count = Integer.parseInt(Dsh);
                        menulist.get(3).count = Integer.parseInt(Dpj);
                        menulist.get(4).count = Integer.parseInt(Ywc);
                        menulist.get(5).count = Integer.parseInt(Tuihuo);
                        // The adapter is handed the list again and then notified so the grid
                        // redraws the new counts.
                        orderMenuAdapter.setData(menulist);
                        orderMenuAdapter.notifyDataSetChanged();

                        infoJsonObj.optString("U_role");

                        // Store routing happens only for a tap on the apply-for-store shortcut,
                        // not for the refresh from onResume.
                        if (clickOpenStore) {
                            //按店铺状态跳转
                            String U_shop_status = infoJsonObj.optString("U_shop_status");
                            String U_back_reason = infoJsonObj.optString("U_back_reason"); //审核不通过原因

                            // Status "0" opens the application form; "1" and "3" open the result
                            // screen with the status; "2" also passes the rejection reason as mes;
                            // "4" only shows a toast; any other value does nothing.
                            if (U_shop_status.equals("0")) {
                                startActivity(new Intent(context, ApplyForStoreActivity.class));
                            } else if (U_shop_status.equals("1")) {
                                startActivity(new Intent(context, ApplyStoreResultActivity.class)
                                        .putExtra("status", U_shop_status));
                            } else if (U_shop_status.equals("2")) {
                                startActivity(new Intent(context, ApplyStoreResultActivity.class)
                                        .putExtra("status", U_shop_status)
                                        .putExtra("mes", U_back_reason));
                            } else if (U_shop_status.equals("3")) {
                                startActivity(new Intent(context, ApplyStoreResultActivity.class)
                                        .putExtra("status", U_shop_status));
                            } else if (U_shop_status.equals("4")) {
                                MyUtils.showToast(context, "暂无法申请开店");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the screen keeps what it showed
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request is only logged; the header keeps the stored values already
                // shown by setUi.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }

        }, clickOpenStore);
    }
}
