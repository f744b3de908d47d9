/*
 * Drives an order-confirmation screen that runs in one of two modes taken from the launching
 * intent: type "1" submits shopping-cart items named by cart ids, and any other type buys one
 * product directly, with type "2" filling the product extras. initData first asks for the default
 * shipping address, and only that request's success handler then loads the order preview, so the
 * first preview carries whatever address id came back. Choosing an address or a coupon changes
 * addId or couponid and reloads the preview. The submit button checks the address and the
 * agreement, posts a cart order built from the list rows or a direct order, opens the payment
 * screen with the returned price and order numbers, sends two event uploads and closes. Server
 * replies write addId, couponid, pidlist and storeList, and later requests read them.
 */
package com.selnolin.meitong.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fm.openinstall.OpenInstall;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.bean.ConfirmOrderCouponsBean;
import com.selnolin.meitong.activity.mine.person.MyAddressActivity;
import com.selnolin.meitong.adapter.listview.ConfirmOrderAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.ScrollListView;
import com.selnolin.meitong.widget.click.SafeClickListener;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.ll_select_address)
    LinearLayout ll_select_address;
    @BindView(R.id.iv_agree_confirm_order)
    ImageView iv_agree;
    @BindView(R.id.tv_address_confirm_order)
    TextView tv_address;
    @BindView(R.id.tv_name_and_phone_confirm_order)
    TextView tv_name_and_phone;
    /**
     * This view doubles as the submit button; its click handler in initViews runs the whole order
     * submission.
     */
    @BindView(R.id.tv_count_and_pay_confirm_order)
    TextView tv_count_and_pay_confirm_order;
    /**
     * Each row shows one store and holds an et_leave_message box; the submit paths read that box
     * back by row position.
     */
    @BindView(R.id.lv_store_confirm_order)
    ListView lv_store;
    @BindView(R.id.tv_protocol_confirm_order)
    TextView tv_protocol_confirm_order;

    /**
     * Starts out holding the same list object as storeList; each preview reply hands it a fresh
     * list through setData.
     */
    private ConfirmOrderAdapter orderAdapter;
    /**
     * Mode from the intent: "1" is the cart flow, and everything else, including a missing extra,
     * takes the direct-purchase branches.
     */
    private String type;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the icon.
     */
    private boolean isAgree = true;
    /**
     * Replaced wholesale by each preview reply; entry i is paired with list row i when a cart
     * order is built.
     */
    private List<Store> storeList = new ArrayList<>();

    /**
     * Direct-purchase fields, left as empty strings unless initData runs with type "2"; they are
     * echoed to the preview, coupon and submit requests.
     */
    String is_mt = "";
    String shop_id = "";
    String specifications = "";
    String numbr = "";
    String left_degree = "";
    String right_degree = "";
    String left_num = "";
    String right_num = "";
    /**
     * Coupon sent with every preview and submit: "0" at start, then overwritten by the server's
     * couponsid on each preview and by the popup's choice, which is "-1" when nothing is selected.
     */
    private String couponid = "0";
    /**
     * Filled only in cart mode from the preview reply, and only read by the coupon query.
     */
    private String pidlist = "";
    /**
     * Cart ids from the intent in cart mode, sent to the preview as carList and to the coupon
     * query as carlist.
     */
    private String ids;
    /**
     * Selected address id; an empty value or "0" means no address, and the submit handler refuses
     * to continue in either case.
     */
    private String addId = "";
    /**
     * Chooses between the two direct-submit actions in commitDirectOrder; the cart flow ignores
     * it.
     */
    private boolean isPanic;
    /**
     * Looked up by findViewById at the end of initViews instead of through a binding annotation.
     */
    private TextView tv_total_price;
    /**
     * Coupon rows for the popup; cleared and refilled on each coupon query, then changed in place
     * by the row checkboxes.
     */
    private List<ConfirmOrderCouponsBean> listData = new ArrayList<>();
    @BindView(R.id.ll_confirm_order_sy_coupon)
    LinearLayout llConfirmOrderSyCoupon;
    @BindView(R.id.tv_confirm_order_sy_price)
    TextView tvConfirmOrderSyPrice;
    /**
     * A new window is built on every coupon query; the field keeps the latest so the click
     * handlers can dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    public void onCreateThisActivity() {
        // Inflates the confirm-order layout and sets the screen title.
        setContentView(View.inflate(mActivity, R.layout.activity_confirm_order, null));
        setTitlePadding();
        setTitleText("确认订单");
    }

    @Override
    public void initViews() {
        // Reports the confirm_purchase effect point with a count of 1 through OpenInstall each
        // time the views are set up.
        OpenInstall.reportEffectPoint("confirm_purchase",1);
        //获取传递过来的类型
        Intent intent = getIntent();
        // type and isPanic are read here and later used by initData, the preview request and the
        // submit handler.
        type = intent.getStringExtra("type");
        isPanic = intent.getBooleanExtra("isPanic", false);

        //商家adapter
        orderAdapter = new ConfirmOrderAdapter(mActivity, storeList);
        lv_store.setAdapter(orderAdapter);

        //是否同意协议
        iv_agree.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Flips the flag and swaps the icon together, so the picture always matches what
                // submit will check.
                isAgree = !isAgree;
                iv_agree.setImageResource(isAgree ? R.drawable.select : R.drawable.noselect);
            }
        });

        //查看协议
        tv_protocol_confirm_order.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                startActivity(new Intent(mActivity, OrderProtocolActivity.class));
            }
        });

        //提交订单
        tv_count_and_pay_confirm_order.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Reported on every tap before any validation, so rejected taps are counted as
                // well.
                OpenInstall.reportEffectPoint("place_imme",1);
                // Both states that mean no address are rejected: the empty string set by a failed
                // address lookup and the literal "0".
                if (TextUtils.isEmpty(addId) || "0".equals(addId)) {
                    MyUtils.showToast(mActivity, "请填写收货地址");
                    return;
                }
                if (!isAgree) {
                    MyUtils.showToast(mActivity, "请先阅读并同意《用户协议》");
                    return;
                }
                // Cart mode builds one JSON object per store with shopId, shopCars and desc; for
                // example, a store whose goods have carIds 11 and 12 yields shopCars "11,12".
                if ("1".equals(type)) {//购物车过来的要封装数据
                    JSONArray array = new JSONArray();
                    try {
                        // Walks the child views the list currently holds and takes storeList entry
                        // i for child i, so the message read from a row goes out under that
                        // store's id.
                        for (int i = 0; i < lv_store.getChildCount(); i++) {//遍历店铺
                            View childAt = lv_store.getChildAt(i);//得到要进行提交操作的那一项的控件
                            JSONObject object = new JSONObject();
                            Store store = storeList.get(i);
                            object.put("shopId", store.id);//商家的id
                            StringBuffer cars = new StringBuffer();//商品的拼到一起
                            for (int j = 0; j < store.goods.size(); j++) {//计算购物车的id
                                // Adds a comma before every id except the first, which gives a
                                // comma-joined list with no trailing separator.
                                if (cars.length() > 0) {
                                    cars.append(",");
                                }
                                cars.append(store.goods.get(j).carId);
                            }
                            object.put("shopCars", cars.toString());//货物的购物车id
                            // Takes the text of this row's message box as the store's note.
                            object.put("desc", ((EditText) childAt.findViewById(R.id.et_leave_message)).getText());//留言
                            array.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends the stores array with the coupon id left by the last preview or by the
                    // popup.
                    commitCartOrder(array.toString(), couponid);
                } else {
                    // Direct mode reads the product fields and the first row's message inside
                    // commitDirectOrder.
                    commitDirectOrder(couponid);
                }
            }
        });

        //选择地址
        ll_select_address.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Opens the address list in pick mode with the current address id; request code 29
                // is the one onActivityResult checks.
                startActivityForResult(new Intent(mActivity, MyAddressActivity.class)
                        .putExtra("isget", true)
                        .putExtra("addId", addId), 29);
            }
        });
        /**
         * 选择优惠券
         */
        llConfirmOrderSyCoupon.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                // The popup opens only after the coupon list request returns msgcode 1.
                initUseCouponsInterFace();
            }
        });

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);//订单总价
    }

    /**
     * 确认订单可用优惠券
     */
    private void initUseCouponsInterFace() {
        // Posts a ConfirmOrder_Coupon query carrying the product fields, the address ("0" when
        // none) and the current couponid. On msgcode 1 it refills listData and builds the
        // selection popup; any other code shows nothing.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        // Timestamp in whole seconds, for example 1700000000123 ms becomes 1700000000.
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", "ConfirmOrder_Coupon")
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("timestamp", timestamp + "")
                    .add("uid", MyApplication.uId)
                    .add("usesqure", "0")
                    .add("pid", shop_id)
                    .add("index", "1")
                    .add("show_type", "2")
                    .add("is_mt", is_mt + "")
                    .add("specifications", specifications + "")
                    .add("adid", TextUtils.isEmpty(addId) ? "0" : addId)
                    .add("numbr", numbr + "")
                    .add("left_degree", left_degree + "")
                    .add("right_degree", right_degree + "")
                    .add("left_num", left_num + "")
                    .add("right_num", right_num + "")
                    .add("couponid", couponid + "");

            // The cart flow also sends the product ids from the last preview, the cart ids and the
            // isCart flag; the direct flow only sends isCart "0".
            if ("1".equals(type)) {
                request.add("pidlist", pidlist);//商品id数组
                request.add("carlist", ids);//购物车id
                request.add("isCart", "1");//是否从购物车进入
                request.add("couponid", couponid + "");//优惠券id
            } else {
                request.add("isCart", "0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("ConfirmOrder_Coupon 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // A missing msgcode makes getInt throw, and that is caught below; other codes
                    // are ignored with no message.
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        // Clearing first keeps repeated opens from stacking up old coupons.
                        listData.clear();//加载前先清空
                        listData.addAll(ParseProtocol.parseConfirmOrderCoupons(json.getJSONArray("coupons")));
                        // A new popup and adapter are built from the refreshed list each time.
                        initCouponRedemptionPoP(listData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failures show a generic toast and leave the current coupon unchanged.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    public void initData() {
        // Cart mode needs only the cart ids; type "2" copies every direct-purchase extra; any
        // other type copies nothing.
        if ("1".equals(type)) {
            ids = getIntent().getStringExtra("ids");
        } else if ("2".equals(type)) {
            is_mt = getIntent().getStringExtra("is_mt");
            shop_id = getIntent().getStringExtra("shop_id");
            specifications = getIntent().getStringExtra("specifications");
            numbr = getIntent().getStringExtra("numbr");
            left_degree = getIntent().getStringExtra("left_degree");
            right_degree = getIntent().getStringExtra("right_degree");
            left_num = getIntent().getStringExtra("left_num");
            right_num = getIntent().getStringExtra("right_num");
        }
        // The address lookup comes first, and its success handler triggers the order preview.
        getDefaultAddress();
    }

    private void getGoodsInfo() {
        // Every preview refresh in this class goes through this single entry point.
        getShopcartInfo();
    }

    /**
     * 购物车立即购买提交前显示
     */
    private void getShopcartInfo() {

        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        // The isQ intent flag picks the direct preview action and is separate from isPanic, which
        // picks the submit action.
        boolean isQ = this.getIntent().getBooleanExtra("isQ", false);

        // Fallback address id sent while no address has been chosen.
        String aId = "0";
        try {
            // Action choice: cart mode uses CarOrder_Submit_Show; otherwise isQ true uses
            // QiangImmediately_Submit_Show and false uses Immediately_Submit_Show.
            request.add("action", "1".equals(type) ? Api.CarOrder_Submit_Show : isQ ? Api.QiangImmediately_Submit_Show : Api.Immediately_Submit_Show)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("user_id", MyApplication.uId)
                    .add("timestamp", timestamp + "")
                    .add("couponid", couponid)
                    .add("usesqure", "0");
            // Cart mode identifies items by cart ids; direct mode sends the product, its
            // specification, the quantity and the per-eye values.
            if ("1".equals(type)) {
                request.add("carList", ids);
                request.add("adid", !TextUtils.isEmpty(addId) ? addId : aId);
            } else {
                request.add("is_mt", is_mt + "");
                request.add("shop_id", shop_id + "");
                request.add("specifications", specifications + "");
                request.add("adid", !TextUtils.isEmpty(addId) ? addId : aId);
                request.add("numbr", numbr + "");
                request.add("left_degree", left_degree + "");
                request.add("right_degree", right_degree + "");
                request.add("left_num", left_num + "");
                request.add("right_num", right_num + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("CarOrder_Submit_Show/Immediately_Submit_Show 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        String allPrice = json.optString("allPrice");
                        String couponsid = json.optString("couponsid");
                        String couponstitle = json.optString("couponstitle");
                        String couponsmax = json.optString("couponsmax");

                        if ("1".equals(type)) {
                            // Only the cart flow receives pidlist, and only the coupon query reads
                            // it later.
                            pidlist = json.optString("pidlist");
                        }
                        // The server's coupon replaces the local one, so a popup pick of, say, 5
                        // is sent once and whatever couponsid comes back becomes the id used for
                        // submit.
                        couponid = couponsid;
                        // With no coupon title the coupon row is hidden; otherwise it shows, and a
                        // couponsmax of "10" reads "减10元". When couponsmax is empty the amount is
                        // made INVISIBLE, not GONE, so the row keeps its layout.
                        if (StringUtils.isEmpty(couponstitle)) {
                            llConfirmOrderSyCoupon.setVisibility(View.GONE);
                        } else {
                            llConfirmOrderSyCoupon.setVisibility(View.VISIBLE);
                            if (!StringUtils.isEmpty(couponsmax)) {
                                tvConfirmOrderSyPrice.setVisibility(View.VISIBLE);
                                tvConfirmOrderSyPrice.setText("减" + couponsmax + "元");
                            } else {
                                tvConfirmOrderSyPrice.setVisibility(View.INVISIBLE);
                            }
                        }

                        tv_total_price.setText("实付款：¥ " + allPrice);

                        // The parsed list is a new object, so it has to be handed to the adapter
                        // as well; notifying alone would keep showing the old list.
                        storeList = ParseProtocol.parseCartsList2(json.getJSONArray("ShopList"));//json中的ShopList拿出来解析
                        orderAdapter.setData(storeList);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        // For non-success codes the server's msg is shown; if msg is missing,
                        // getString throws and the catch below swallows it.
                        MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On network failure storeList keeps its previous contents, which stay empty on
                // first load.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Fetches the user's default address with the uid passed through DESUtil.en along with the
     * timestamp and app credentials. It fills or clears the address views and then always loads
     * the preview once a reply arrives; a network failure loads nothing.
     */
    private void getDefaultAddress() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.My_Address_moren)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(timestamp, appId, appSecret, MyApplication.uId))
                    .add("timestamp", timestamp + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("CarOrder_Submit_Show 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // On success the address id becomes addId; any other code clears addId, which
                    // makes submit ask for an address.
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        tv_name_and_phone.setVisibility(View.VISIBLE);
                        addId = json.optString("id");
                        String person = json.optString("person");
                        String tel = json.optString("tel");
                        String address = json.optString("address");
                        String isMoren = json.optString("ismoren");
                        // Builds the name and phone line as HTML so the default tag can be
                        // coloured; ismoren "1" appends "[默认地址]", and any other value leaves an
                        // empty font span.
                        tv_name_and_phone.setText(Html.fromHtml(person + "   " + tel + "  <font color='#ff507f'>" + ("1".equals(isMoren) ? "[默认地址]" : "") + "</font>"));
                        tv_address.setText(address);
                    } else {
                        addId = "";
                        tv_name_and_phone.setText("");
                        tv_name_and_phone.setVisibility(View.GONE);
                        tv_address.setText("暂无收货地址，请添加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try block, so the preview loads even when parsing the address
                // reply failed.
                getGoodsInfo();//获取默认地址之后加载其他信息
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");

            }
        }, true);
    }

    /**
     * Submits a one-product order. Any exception while building the request, including an empty
     * storeList or no list row yet, is caught and returns before anything is sent.
     */
    @SuppressLint("HardwareIds")
    private void commitDirectOrder(String couponsif) {//generateOrder
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            // get(0) throws while the preview has not filled storeList; that ends the method
            // through the catch below.
            GoodsItem goodsItem = storeList.get(0).goods.get(0);

            // Reads the message box of the first row only, because the direct flow shows a single
            // store.
            View childAt = lv_store.getChildAt(0);
            EditText et_leave_message = (EditText) childAt.findViewById(R.id.et_leave_message);
            // isPanic chooses Qiang_Submit over ProOrder_Submit; the parameter names here
            // (specification, number, uaddress_id) differ from the ones the preview uses.
            request.add("action", isPanic ? Api.Qiang_Submit : Api.ProOrder_Submit)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("user_id", DESUtil.en(timestamp, appId, appSecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("shop_id", shop_id)
                    .add("desc", et_leave_message.getText().toString().trim())
                    .add("uaddress_id", addId)
                    .add("is_mt", is_mt + "")
                    .add("specification", specifications + "")
                    .add("left_degree", left_degree + "")
                    .add("right_degree", right_degree + "")
                    .add("left_num", left_num + "")
                    .add("right_num", right_num + "")
                    .add("number", numbr + "")
                    .add("version_number", SystemUtil.getVersionName(this))
                    .add("source", "1")
                    .add("os", "1")
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("ip", StringUtils.getIPAddress(this))
                    .add("couponid", couponsif)
                    .add("usesqure", "0");
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other requests here, a build failure stops the submit instead of sending
            // a partial request.
            return;
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("CarOrder_Submit 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        String price = json.optString("price");
                        String pay_oid = json.optString("Pay_oid");
                        String onum = json.optString("Onum");

                        // The payment screen receives the amount, the pay id and the order number
                        // from the reply.
                        startActivity(new Intent(mActivity, OrderPayActivity.class)
                                .putExtra("price", price)
                                .putExtra("Pay_oid", pay_oid)
                                .putExtra("Onum", onum));

                        // initGenerateOrderInterFace may throw JSONException; the catch below then
                        // skips the second upload and finish, but the payment screen is already
                        // started.
                        initGenerateOrderInterFace(onum);
                        initPlaceOrderImmediatelyInterFace();
                        // Closes this screen after starting payment, so going back from payment
                        // leaves it out.
                        finish();
                    } else {
                        // Shows the server's reason for a rejected order and stays on this screen.
                        showMessage(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }


    /**
     * 上报立即下单事件
     */
    private void initPlaceOrderImmediatelyInterFace() {
        // Uploads a quick_order event whose json_data holds the product id, together with app
        // version and device fields. Both callbacks are empty, so the result is never checked.
        Request<String> request = NoHttp.createStringRequest("http://ope.stats.example/interface/action/upload", RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            // product_id takes shop_id, which is empty in the cart flow.
            jsonObject.put("product_id", shop_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            request.add("action_code", "quick_order")
                    .add("json_data", jsonObject.toString())
                    .add("version_number", SystemUtil.getVersionName(this))
                    .add("source", "1")
                    .add("os", "1")
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("ip", StringUtils.getIPAddress(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false);
    }

    /**
     * 上报生成订单事件
     *
     * @param onum
     */
    private void initGenerateOrderInterFace(String onum) throws JSONException {
        // Uploads a buy_product event carrying the order number in json_data; building that JSON
        // can throw, and the exception goes to the caller's catch.
        Request<String> request = NoHttp.createStringRequest("http://ope.stats.example/interface/action/upload", RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id", onum);
        try {
            request.add("action_code", "buy_product")
                    .add("os", "1")
                    .add("uid", MyApplication.uId)
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("json_data", jsonObject.toString())
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false);
    }

    /**
     * Submits the cart order with the per-store JSON array as Jsondata and the chosen address and
     * coupon. On success it sends both event uploads, opens payment, posts a bus event and closes
     * the screen.
     */
    private void commitCartOrder(String data, String couponsif) {//generateOrder
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.CarOrder_Submit)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(timestamp, appId, appSecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("adid", addId + "")
                    .add("Jsondata", data + "")
                    .add("version_number", SystemUtil.getVersionName(this))
                    .add("source", "1")
                    .add("os", "1")
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("ip", StringUtils.getIPAddress(this))
                    .add("couponid", couponsif)
                    .add("usesqure", "0");
        } catch (Exception e) {
            // A build exception is only logged, and the request is still queued below.
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("CarOrder_Submit 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        String price = json.optString("price");
                        String pay_oid = json.optString("Pay_oid");
                        String onum = json.optString("Onum");
                        // The uploads run before startActivity here, so a JSONException from this
                        // call means the payment screen never opens and the error is only logged.
                        initGenerateOrderInterFace(onum);
                        initPlaceOrderImmediatelyInterFace();
                        startActivity(new Intent(mActivity, OrderPayActivity.class)
                                .putExtra("price", price)
                                .putExtra("Pay_oid", pay_oid)
                                .putExtra("Onum", onum));
                        // Posts MessageEvent code 9 on the default EventBus so subscribers
                        // elsewhere can react to the cart order.
                        EventBus.getDefault().post(new MessageEvent(9));
                        finish();
                    } else {
                        showMessage(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 29 with a non-null intent is handled; the result code is not checked, so a
        // cancel that returns data is processed too.
        if (requestCode == 29 && data != null) {
            // A justone flag reloads the default address from the server, which also reloads the
            // preview.
            if (data.getBooleanExtra("justone", false)) {
                getDefaultAddress();
            } else {
                // The returned id becomes addId before the empty check, so an empty reply first
                // clears the address and then falls back to the default-address lookup.
                addId = data.getStringExtra("id");
                if (TextUtils.isEmpty(addId)) {
                    tv_name_and_phone.setText("");
                    tv_address.setText("暂无收货地址，请添加");
                    tv_name_and_phone.setVisibility(View.GONE);
                    getDefaultAddress();//如果返回数据无收货地址,则查询是否有默认地址
                } else {
                    String person = data.getStringExtra("person");
                    String tel = data.getStringExtra("tel");
                    tv_name_and_phone.setVisibility(View.VISIBLE);
                    String address = data.getStringExtra("address");
                    String isMoren = data.getStringExtra("ismoren");
                    tv_name_and_phone.setText(Html.fromHtml(person + "   " + tel + "  <font color='#ff507f'>" + ("1".equals(isMoren) ? "[默认地址]" : "") + "</font>"));
                    tv_address.setText(address);
                    getGoodsInfo();
                }
            }
        }

    }

    private void getTansferPrice() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.GetShopYouFei)
                    .add("pid", storeList.get(0).goods.get(0).id)
                    .add("adid", addId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("CarOrder_Submit_Show 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        storeList.get(0).shopYoufei = json.optString("YouFei");
                        try {
                            storeList.get(0).ShopAllPrice = MyUtils.get2Point(Float.parseFloat(storeList.get(0).shopYoufei) + Float.parseFloat(storeList.get(0).ShopAllPrice));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        tv_total_price.setText("实付款：¥ " + storeList.get(0).ShopAllPrice);
                        orderAdapter.setData(storeList);
                        orderAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Builds and shows the bottom coupon popup. Rows bind from listData, where C_SelectEd "0"
     * means checked and "1" unchecked, and the checkboxes keep at most one usable coupon marked.
     * Confirm turns that mark into couponid and reloads the preview.
     */
    private void initCouponRedemptionPoP(List<ConfirmOrderCouponsBean> listData) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_select_coupon, null, false);
        popupWindow = getPopupWindow(contentView);

        int screenWidth = StringUtils.getScreenWidth(MyApplication.getContext());
        int screenHeight = StringUtils.getScreenHeight(MyApplication.getContext());
        RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.rl_select_coupon_pop);
        // The panel is sized to the full screen width and 60% of the height; for example, a
        // 2000-pixel tall screen gives 1200 pixels, and the int cast truncates any fraction.
        rl.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.6)));
        TextView tv_select_coupon_null = (TextView) contentView.findViewById(R.id.tv_select_coupon_null);
        ScrollListView list_select_coupon = (ScrollListView) contentView.findViewById(R.id.list_select_coupon);
        TextView tv_select_coupon_sure = (TextView) contentView.findViewById(R.id.tv_select_coupon_sure);
        CommonAdapterFx<ConfirmOrderCouponsBean> adapter = new CommonAdapterFx<ConfirmOrderCouponsBean>(
                this, listData, R.layout.item_confirm_order_yhq) {
            @Override
            public void convert(final ViewHolderFx h, final ConfirmOrderCouponsBean r) {
                LinearLayout ll_item_confirm_order_yhq_zk = (LinearLayout) h.getView(R.id.ll_item_confirm_order_yhq_zk);
                TextView tv_item_confirm_order_yhq_zk = (TextView) h.getView(R.id.tv_item_confirm_order_yhq_zk);
                TextView tv_item_confirm_order_yhq_zk_zhe = (TextView) h.getView(R.id.tv_item_confirm_order_yhq_zk_zhe);
                LinearLayout ll_item_confirm_order_yhq_mj = (LinearLayout) h.getView(R.id.ll_item_confirm_order_yhq_mj);
                TextView tv_confirm_order_yhq_rmb = (TextView) h.getView(R.id.tv_confirm_order_yhq_rmb);
                TextView tv_confirm_order_yhq_price = (TextView) h.getView(R.id.tv_confirm_order_yhq_price);
                TextView tv_confirm_order_yhq_status = (TextView) h.getView(R.id.tv_confirm_order_yhq_status);
                TextView tv_confirm_order_yhq_title = (TextView) h.getView(R.id.tv_confirm_order_yhq_title);
                TextView tv_confirm_order_yhq_info = (TextView) h.getView(R.id.tv_confirm_order_yhq_info);
                TextView tv_confirm_order_yhq_time = (TextView) h.getView(R.id.tv_confirm_order_yhq_time);
                final CheckBox cb_coupon_redemption_dialog_select = (CheckBox) h.getView(R.id.cb_coupon_redemption_dialog_select);
                final ImageView img_confirm_order_yhq_cha = (ImageView) h.getView(R.id.img_confirm_order_yhq_cha);

                tv_confirm_order_yhq_price.setText(r.getC_Amount());
                tv_confirm_order_yhq_title.setText(r.getC_Title());
                tv_confirm_order_yhq_info.setText("(" + r.getC_ViceTitle() + "）");
                tv_confirm_order_yhq_time.setText(r.getC_UseTime());

                cb_coupon_redemption_dialog_select.setClickable(true);
                // The checkbox mirrors C_SelectEd; any value other than "0" or "1" leaves the
                // checkbox state it already had.
                if ("0".equals(r.getC_SelectEd())) {
                    cb_coupon_redemption_dialog_select.setChecked(true);
                } else if ("1".equals(r.getC_SelectEd())) {
                    cb_coupon_redemption_dialog_select.setChecked(false);
                }

                // C_Type "0" shows the amount in the money layout; any other type shows it in the
                // other layout with its own amount view.
                if ("0".equals(r.getC_Type())) {//满减券
                    ll_item_confirm_order_yhq_zk.setVisibility(View.GONE);
                    ll_item_confirm_order_yhq_mj.setVisibility(View.VISIBLE);
                    tv_confirm_order_yhq_price.setText(r.getC_Amount());
                } else {
                    ll_item_confirm_order_yhq_zk.setVisibility(View.VISIBLE);
                    ll_item_confirm_order_yhq_mj.setVisibility(View.GONE);
                    tv_item_confirm_order_yhq_zk.setText(r.getC_Amount());
                }

                // C_IsUse "0" marks a usable coupon with the checkbox and normal colours; any
                // other value hides the checkbox, shows the status text and image, and greys every
                // text.
                if ("0".equals(r.getC_IsUse())) {
                    cb_coupon_redemption_dialog_select.setVisibility(View.VISIBLE);
                    img_confirm_order_yhq_cha.setVisibility(View.GONE);
                    tv_confirm_order_yhq_status.setVisibility(View.GONE);

                    tv_item_confirm_order_yhq_zk.setTextColor(Color.parseColor("#666666"));
                    tv_item_confirm_order_yhq_zk_zhe.setTextColor(Color.parseColor("#666666"));
                    tv_confirm_order_yhq_rmb.setTextColor(Color.parseColor("#666666"));
                    tv_confirm_order_yhq_price.setTextColor(Color.parseColor("#666666"));
                    tv_confirm_order_yhq_title.setTextColor(Color.parseColor("#333333"));
                    tv_confirm_order_yhq_info.setTextColor(Color.parseColor("#444444"));
                    tv_confirm_order_yhq_time.setTextColor(Color.parseColor("#666666"));
                } else {
                    cb_coupon_redemption_dialog_select.setVisibility(View.GONE);
                    img_confirm_order_yhq_cha.setVisibility(View.VISIBLE);
                    tv_confirm_order_yhq_status.setVisibility(View.VISIBLE);

                    tv_item_confirm_order_yhq_zk.setTextColor(Color.parseColor("#999999"));
                    tv_item_confirm_order_yhq_zk_zhe.setTextColor(Color.parseColor("#999999"));
                    tv_confirm_order_yhq_rmb.setTextColor(Color.parseColor("#999999"));
                    tv_confirm_order_yhq_price.setTextColor(Color.parseColor("#999999"));
                    tv_confirm_order_yhq_title.setTextColor(Color.parseColor("#999999"));
                    tv_confirm_order_yhq_info.setTextColor(Color.parseColor("#999999"));
                    tv_confirm_order_yhq_time.setTextColor(Color.parseColor("#999999"));
                }

                cb_coupon_redemption_dialog_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Checking one row clears the mark on every row whose C_IsUse is not "1"
                        // and then marks this position. For example, with rows 0, 1 and 2 and a
                        // tap on 1, rows 0 and 2 become "1" and row 1 becomes "0".
                        if (b) {//选中当前项,其余可用项取消选中
                            cb_coupon_redemption_dialog_select.setChecked(true);
                            for (int i = 0; i < listData.size(); i++) {
                                if (!"1".equals(listData.get(i).getC_IsUse())) {
                                    listData.get(i).setC_SelectEd("1");
                                }
                                if (h.getPosition() == i) {
                                    listData.get(i).setC_SelectEd("0");
                                }
                            }
                            // Rebinds every row so the other checkboxes show the cleared state.
                            notifyDataSetChanged();
                        } else {
                            // Unchecking only clears this row's mark, which can leave no coupon
                            // selected.
                            listData.get(h.getPosition()).setC_SelectEd("1");
                            cb_coupon_redemption_dialog_select.setChecked(false);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };

        list_select_coupon.setAdapter(adapter);

        tv_select_coupon_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the first row marked "0" as the coupon; when none is marked, "-1" is sent
                // with the next preview.
                boolean isSelect = false;
                for (int i = 0; i < listData.size(); i++) {
                    if ("0".equals(listData.get(i).getC_SelectEd())) {
                        isSelect = true;
                        couponid = listData.get(i).getC_Id();
                        break;
                    }
                }
                if (!isSelect) {
                    couponid = "-1";
                }
                MyUtils.log("111111aaacouponid" + couponid);
                // The preview reloads with the new couponid, and its reply then overwrites
                // couponid with the server's couponsid.
                getShopcartInfo();
                popupWindow.dismiss();
            }
        });

        // The cancel view undims the window and closes the popup without changing couponid.
        tv_select_coupon_null.setOnClickListener((View v) -> {
            setDarkWindow(false);
            popupWindow.dismiss();
        });
        // The dismiss listener also undims the window, which covers outside taps, the back key and
        // the confirm button.
        popupWindow.setOnDismissListener(() -> {
            setDarkWindow(false);
            popupWindow.dismiss();
        });

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Dims the window behind the popup after it is shown; the dismiss paths above undo it.
        setDarkWindow(true);
    }

    private PopupWindow getPopupWindow(View contentView) {
        // Returns a full-width, content-height popup that takes focus and touches and closes on
        // outside taps. The empty BitmapDrawable background is what lets older platform versions
        // dismiss it on an outside touch or the back key.
        PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.__picker_mystyle);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        return popupWindow;
    }
}
