/*
 * Builds the user's "me" page: avatar, nickname, signature and gender icon, a grid of six
 * order-status counts and a grid of eight feature entries. A user counts as logged in when
 * MyApplication.uId is neither empty nor "0"; every click handler and the refresh in onResume
 * check this and send logged-out users to LoginActivity. Profile text lives in SpUtils
 * preferences: setUi draws the header from that cache. getUserInfo posts a request, writes the
 * returned fields back into the cache, redraws, and updates counts in menuList by position. When
 * asked, it also opens the shop-application screen that matches the returned status.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fm.openinstall.OpenInstall;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.activity.mine.MineCouponRedemptionCentreActivty;
import com.selnolin.meitong.activity.mine.MineNearShopActivity;
import com.selnolin.meitong.activity.mine.person.ApplyForStoreActivity;
import com.selnolin.meitong.activity.mine.person.ApplyStoreResultActivity;
import com.selnolin.meitong.activity.mine.person.ChangePasswordActivity;
import com.selnolin.meitong.activity.mine.person.EditUserInfoActivity;
import com.selnolin.meitong.activity.mine.person.MineCustomerServiceActivity;
import com.selnolin.meitong.activity.mine.person.MyAddressActivity;
import com.selnolin.meitong.activity.mine.person.MyCollectionActivity;
import com.selnolin.meitong.activity.mine.person.MyRecommendActivity;
import com.selnolin.meitong.activity.mine.person.SettingActivity;
import com.selnolin.meitong.adapter.listview.MenuAdapter;
import com.selnolin.meitong.adapter.listview.OrderMenuAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.OrderMenu;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.CircularImage;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentMe extends BaseFragment {

    @BindView(R.id.iv_mine_edit_info)
    ImageView ivMineEditInfo;
    @BindView(R.id.iv_mine_setting)
    ImageView ivMineSetting;
    @BindView(R.id.iv_mine_avatar)
    CircularImage ivMineAvatar;
    @BindView(R.id.iv_mine_gender_icon)
    ImageView ivMineGenderIcon;
    @BindView(R.id.tv_mine_nickname)
    TextView tvMineNickname;
    @BindView(R.id.tv_mine_sign)
    TextView tvMineSign;
    @BindView(R.id.gv_mine_order_menu)
    GridView gvMineOrderMenu;
    @BindView(R.id.gv_other_menu)
    GridView gvOtherMenu;
    /**
     * Filled once by initMineOrder and handed to orderMenuAdapter as the same list object;
     * getUserInfo writes counts into positions 0 to 5, so those six entries must exist, in this
     * order, before a response arrives.
     */
    private List<OrderMenu> menuList = new ArrayList<>();

    private OrderMenuAdapter orderMenuAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // The header is drawn first from cached preferences so it shows at once; the server
        // refresh only follows for a logged-in uid, and its response redraws again.
        setUi();
        if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
            getUserInfo(false);
        }
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_page_me, null);
    }

    @Override
    public void initViews(View fragmentRootView) {
        setTitlePadding();
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) fragmentRootView.findViewById(R.id.refresh_mine);
        // Both pull-to-refresh and load-more are turned off, so neither gesture triggers anything
        // on this page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        initMineOrder();
        initMineModule();
        initClick();
    }

    @Override
    public void initData() {
    }

    private void initClick() {
        // The avatar and the edit icon share one rule: a logged-in user opens the profile editor,
        // anyone else gets the login screen.
        ivMineAvatar.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
                    startActivity(new Intent(context, EditUserInfoActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        ivMineEditInfo.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
                    startActivity(new Intent(context, EditUserInfoActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        ivMineSetting.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
                    // Settings is started for a result with request code 19, while a logged-out
                    // user is sent to login instead.
                    startActivityForResult(new Intent(context, SettingActivity.class), 19);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

    }

    private void initMineOrder() {
        // The labels are pending payment, to ship, to receive, to review, completed and returns;
        // getUserInfo assigns the counts by these positions, so reordering here changes which tile
        // gets which count.
        menuList.add(new OrderMenu("待付款"));
        menuList.add(new OrderMenu("待发货"));
        menuList.add(new OrderMenu("待收货"));
        menuList.add(new OrderMenu("待评价"));
        menuList.add(new OrderMenu("已完成"));
        menuList.add(new OrderMenu("退货"));
        orderMenuAdapter = new OrderMenuAdapter(context, menuList);
        gvMineOrderMenu.setAdapter(orderMenuAdapter);
    }

    private void initMineModule() {
        // This local list is separate from the menuList field and only supplies the labels to
        // MenuAdapter.
        List<String> menuList = new ArrayList<>();
        menuList.add("我的收藏");
        menuList.add("我的评价");
        menuList.add("我的地址");
        menuList.add("申请开店");
        menuList.add("平台客服");
        menuList.add("修改密码");
        menuList.add("领券中心");
        menuList.add("附近门店");
        gvOtherMenu.setAdapter(new MenuAdapter(context, menuList));
        // The click position follows the label order above, so adding or reordering a label means
        // changing both the list and the switch; when logged out, every item opens login.
        gvOtherMenu.setOnItemClickListener((parent, view, position, id) -> {
            if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
                switch (position) {
                    case 0:    //我的收藏
                        startActivity(new Intent(context, MyCollectionActivity.class));
                        break;
                    case 1:    //我的评价
                        startActivity(new Intent(context, MyRecommendActivity.class));
                        break;
                    case 2:    //我的地址
                        startActivity(new Intent(context, MyAddressActivity.class));
                        break;
                    case 3:    //申请开店
                        // No screen opens here: the click is reported as an effect point, then
                        // getUserInfo(true) picks the screen from the shop status in the response.
                        OpenInstall.reportEffectPoint("apply_open_shop", 1);
                        getUserInfo(true);
                        break;
                    case 4:    //平台客服
                        OpenInstall.reportEffectPoint("platform_service", 1);
                        startActivity(new Intent(context, MineCustomerServiceActivity.class));
                        break;
                    case 5:    //修改密码
                        startActivity(new Intent(context, ChangePasswordActivity.class));
                        break;
                    case 6:    //领券中心
                        startActivity(new Intent(context, MineCouponRedemptionCentreActivty.class));
                        break;
                    case 7:    //附近门店
                        startActivity(new Intent(context, MineNearShopActivity.class));
                        break;
                    default:
                        break;
                }

            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }

        });
    }

    //设置UI
    private void setUi() {

        if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
            // The default avatar shows while the image loads and again if the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_avater)
                    .error(R.drawable.default_avater)
                    .fitCenter()
                    .centerCrop();
            Glide.with(MyApplication.getContext()).load(SpUtils.getString(context, "U_head", "")).apply(options).into(ivMineAvatar);
            tvMineNickname.setText(SpUtils.getString(context, "U_nick", ""));
            tvMineSign.setText(SpUtils.getString(context, "U_sign", ""));
            // Only the exact value 男 (male) picks the male icon; any other value, including an
            // empty string, shows the female icon.
            if ("男".equals(SpUtils.getString(context, "sex", ""))) {
                ivMineGenderIcon.setImageResource(R.drawable.male_icon);
            } else {
                ivMineGenderIcon.setImageResource(R.drawable.female_icon);
            }
        } else {
            // In the logged-out state the avatar is the default image, the gender icon is cleared
            // and the nickname slot shows the login prompt.
            Glide.with(MyApplication.getContext()).load(R.drawable.default_avater).into(ivMineAvatar);
            ivMineGenderIcon.setImageBitmap(null);
            tvMineNickname.setText("登录");
            tvMineSign.setText("");
        }
    }

    /**
     * Fetches user-center data for MyApplication.uId and refreshes the cached profile, the header
     * and the order counts; with isShopCheck true it also routes by shop status. The same flag is
     * passed as the last argument to CallServer's add.
     */
    public void getUserInfo(boolean isShopCheck) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        try {
            String uid = MyApplication.uId;
            String appid = SpUtils.getString(context, "appid", "");
            String appsecret = SpUtils.getString(context, "appsecret", "");
            // Unix seconds, read once: the same value is mixed into the encrypted uid by
            // DESUtil.en and sent as the plain timestamp field, so both must come from this one
            // read.
            long timestamp = System.currentTimeMillis() / 1000;

            request.addHeader("appid", SpUtils.getString(context, "appid", ""))
                    .addHeader("appsecret", SpUtils.getString(context, "appsecret", ""))
                    .add("action", Api.W_User_center)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, uid))
                    .add("timestamp", timestamp + "");

        } catch (Exception e) {
            // If building the request throws, the error is only printed, and the request is still
            // sent with whatever headers and fields were added before the failure.
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(context, request,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                        try {
                            JSONObject obj = new JSONObject(response.get());
                            // Any msgcode other than 1 is ignored: nothing is cached, redrawn or
                            // opened.
                            int code = obj.getInt("msgcode");
                            if (code == 1) {
                                JSONObject data = obj.getJSONObject("data");
                                String U_logo = data.optString("U_logo");
                                String U_nick = data.optString("U_nick");
                                String U_sex = data.optString("U_Sex");
                                String U_sign = data.optString("U_sign");

                                // The cache is written before setUi so the redraw reads the new
                                // values; the field read as U_Sex is stored under the key sex,
                                // which setUi checks.
                                SpUtils.putData(context, "U_head", U_logo);
                                SpUtils.putData(context, "U_nick", U_nick);
                                SpUtils.putData(context, "sex", U_sex);
                                SpUtils.putData(context, "U_sign", U_sign);

                                setUi();

                                // Missing or empty counts become "0" so parseInt gets a number:
                                // Dfk "" gives 0, while Dfk "3" puts 3 on the pending-payment
                                // tile.
                                String dfk = TextUtils.isEmpty(data.optString("Dfk")) ? "0" : data.optString("Dfk");
                                String dfh = TextUtils.isEmpty(data.optString("Dfh")) ? "0" : data.optString("Dfh");

                                String dsh = TextUtils.isEmpty(data.optString("Dsh")) ? "0" : data.optString("Dsh");
                                String dpj = TextUtils.isEmpty(data.optString("Dpj")) ? "0" : data.optString("Dpj");

                                String ywc = TextUtils.isEmpty(data.optString("Ywc")) ? "0" : data.optString("Ywc");
                                String tuihuo = TextUtils.isEmpty(data.optString("Tuihuo")) ? "0" : data.optString("Tuihuo");

                                // Indexes 0 to 5 follow the order of initMineOrder: pending
                                // payment, to ship, to receive, to review, completed, returns.
                                menuList.get(0).count = Integer.parseInt(dfk);
                                menuList.get(1).count = Integer.parseInt(dfh);
                                menuList.get(2).count = Integer.parseInt(dsh);
                                menuList.get(3).count = Integer.parseInt(dpj);
                                menuList.get(4).count = Integer.parseInt(ywc);
                                menuList.get(5).count = Integer.parseInt(tuihuo);

                                // The adapter already holds this same list, so
                                // notifyDataSetChanged is what redraws the grid with the new
                                // counts.
                                orderMenuAdapter.setData(menuList);
                                orderMenuAdapter.notifyDataSetChanged();

                                data.optString("U_role");

                                if (isShopCheck) {
                                    String ShopStatus = data.optString("U_shop_status");
                                    String BackReason = data.optString("U_back_reason");

                                    // Status "0" opens the application form; "1" and "3" open the
                                    // result screen with the status; "2" also passes the return
                                    // reason; "4" only shows a toast; any other value does
                                    // nothing.
                                    switch (ShopStatus) {
                                        case "0":
                                            startActivity(new Intent(context, ApplyForStoreActivity.class));
                                            break;
                                        case "1":
                                            startActivity(new Intent(context, ApplyStoreResultActivity.class).putExtra("status", ShopStatus));
                                            break;
                                        case "2":
                                            startActivity(new Intent(context, ApplyStoreResultActivity.class).putExtra("status", ShopStatus).putExtra("mes", BackReason));
                                            break;
                                        case "3":
                                            startActivity(new Intent(context, ApplyStoreResultActivity.class).putExtra("status", ShopStatus));
                                            break;
                                        case "4":
                                            MyUtils.showToast(context, "暂无法申请开店");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing msgcode or data field, ends here and
                            // leaves the page as last drawn.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // A failed request is only logged, so the page keeps its cached values.
                        MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                    }
                }, isShopCheck);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing cancels any pending avatar load tied to the view; the null check covers a view
        // field that was never bound or has already been set to null by unbind.
        if (ivMineAvatar != null) {
            Glide.with(MyApplication.getContext()).clear(ivMineAvatar);
        }
    }
}
