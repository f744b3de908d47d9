/*
 * Shows one order's details loaded from the server and lets the user act on it: cancel, pay, track
 * shipping, confirm receipt, chat or delete. initData reads the order id and view mode from the
 * launching Intent, posts a signed request and, when msgcode is 1, parses the reply into
 * orderDetails and calls updateUI. updateUI fills the status header, address, item list and info
 * text, then picks which of three buttons show and what they say. onClick branches on the same
 * statusIndex and O_status, and dialog callbacks call cancelTheOrder, sure2Receive or
 * deleteNormalOrder, which post a MessageEvent and then either finish or reload. While alive, the
 * activity also listens on EventBus to reload or close.
 */
package com.selnolin.meitong.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.OrderPayActivity;
import com.selnolin.meitong.adapter.listview.OrderDetailAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.Sure2CancelOrderDialog;
import com.selnolin.meitong.dialog.Sure2DeleteDialog;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.OrderItem;
import com.selnolin.meitong.framework.BaseActivity;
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
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View fields below are bound in initViews and written in updateUI, so initViews has to run
     * before any reply reaches updateUI.
     */
    private ListView lvOrderStoreList;
    private TextView tvOrderInfo;
    private TextView tv_left_btn;
    private TextView tv_middle_btn;
    private TextView tv_right_btn;
    private ImageView ivOrderstatusImg;
    private TextView tv_order_status;
    private TextView tv_name_and_phone;
    private TextView tv_address;
    /**
     * View mode taken from the Intent extra "index" (default 0): 0 selects the normal order
     * request and button rules, 5 the return-order request and button rules; any other value uses
     * the return-order request with an empty Tid.
     */
    private int statusIndex;
    /**
     * Indexed by the parsed O_status, in step with orderStatus, so entry n of each belongs to the
     * same state; index 5 is also used directly for the return view.
     */
    private int[] statusImgIds = {
            R.drawable.order_w1, R.drawable.order_w2, R.drawable.order_w3,
            R.drawable.order_w4, R.drawable.order_w5, R.drawable.order_w6
    };
    /**
     * Status labels matching statusImgIds by position; "0" maps to the first entry and "5" to the
     * last.
     */
    private String[] orderStatus = {
            "待付款", "待发货", "待收货", "待评价", "已完成", "退货中"
    };
    /**
     * Always holds at most the single current order, because OrderDetailAdapter takes a list.
     */
    List<OrderItem> orderList = new ArrayList<>();
    /**
     * Null until the first successful load; onClick returns early while it is null, so buttons do
     * nothing before data arrives.
     */
    private OrderItem orderDetails;
    /**
     * Order id from the Intent; reread on every initData call and also sent by deleteNormalOrder.
     */
    private String oid;
    private OrderDetailAdapter orderDetailAdapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_order_detail);
        setTitlePadding();
        setTitleText("订单详情");
        // Registration is paired with the unregister in onDestroy so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, so initData and finish can touch views and the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Type 6 closes this screen; types 5 and 8 reload the order from the server; every other
        // type is ignored.
        if (event.type == 8 || event.type == 6 || event.type == 5) {
            if (event.type == 6) {
                finish();
            } else {
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        lvOrderStoreList = (ListView) findViewById(R.id.lv_order_store_list);
        tvOrderInfo = (TextView) findViewById(R.id.tv_order_info);
        tv_left_btn = (TextView) findViewById(R.id.tv_left_btn);
        tv_middle_btn = (TextView) findViewById(R.id.tv_middle_btn);
        tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);
        ivOrderstatusImg = (ImageView) findViewById(R.id.iv_orderstatus_img);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_name_and_phone = (TextView) findViewById(R.id.tv_name_and_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }

    /**
     * Each button's action depends on the current statusIndex and O_status, matching the labels
     * updateUI set.
     */
    @Override
    public void onClick(View view) {
        if (orderDetails == null) {
            return;
        }
        switch (view.getId()) {
            // Left button: "0" asks to confirm cancel, "2" and "3" open the logistics screen with
            // the courier name and number, "1" and other values do nothing.
            case R.id.tv_left_btn:
                switch (orderDetails.O_status) {
                    case "0":
                        new Sure2CancelOrderDialog(mActivity, new DialogCallback() {
                            @Override
                            public void onCallBack(int index, Object... s) {
                                cancelTheOrder(orderDetails.O_order_id);
                            }
                        }).showDialog();
                        break;
                    case "1":
                        break;
                    case "2":
                        // The empty string concatenation turns kdnum into a String extra whatever
                        // its field type.
                        startActivity(new Intent(mActivity, TranslationInfoActivity.class)
                                .putExtra("name", orderDetails.Api_kdname)
                                .putExtra("num", "" + orderDetails.kdnum)
                        );
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, TranslationInfoActivity.class)
                                .putExtra("name", orderDetails.Api_kdname)
                                .putExtra("num", "" + orderDetails.kdnum)
                        );
                        break;
                }
                break;
            // Middle button opens a RongIM private chat; it is skipped entirely when
            // RongIM.getInstance() returns null.
            case R.id.tv_middle_btn:
                if (RongIM.getInstance() != null) {
                    String token = SpUtils.getString(mActivity, "U_token", "");
                    // Stops with a toast instead of opening the chat when the stored U_token
                    // equals this fixed literal.
                    if (token.equals("YOUR_RONG_TOKEN")) {
                        MyUtils.showToast(mActivity, "token冲突");
                        return;
                    }
                    RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, "45260", "美瞳汇客服");
                }

                break;
            // Right button: in mode 0 it pays, confirms receipt or deletes depending on O_status;
            // in any other mode it always offers to delete the return order.
            case R.id.tv_right_btn:
                if (statusIndex == 0) {
                    switch (orderDetails.O_status) {
                        case "0":
                            // Hands the amount, order id and order number to OrderPayActivity;
                            // this screen stays open and refreshes on a later event.
                            startActivity(new Intent(mActivity, OrderPayActivity.class)
                                    .putExtra("price", orderDetails.O_money)
                                    .putExtra("Pay_oid", orderDetails.O_order_id)
                                    .putExtra("Onum", orderDetails.O_order_num)
                            );
                            break;
                        case "1":
                            tv_left_btn.setVisibility(View.GONE);
                            tv_right_btn.setVisibility(View.GONE);
                            tv_middle_btn.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            // The delete-style dialog is reused with a receipt question; the
                            // network call only happens in its callback.
                            new Sure2DeleteDialog(mActivity, "是否确认收货？", new DialogCallback() {
                                @Override
                                public void onCallBack(int index, Object... s) {
                                    sure2Receive(orderDetails.O_order_id);
                                }
                            }).showDialog();
                            break;
                        case "3":
                        // States "3" and "4" share the delete branch; argument 1 selects the
                        // normal-order delete action.
                        case "4":
                            new Sure2DeleteDialog(mActivity, "是否确认删除该订单？", new DialogCallback() {
                                @Override
                                public void onCallBack(int index, Object... s) {
                                    deleteNormalOrder(1);
                                }
                            }).showDialog();
                            break;
                    }
                } else {
                    new Sure2DeleteDialog(mActivity, "是否确认删除该订单？", new DialogCallback() {
                        @Override
                        public void onCallBack(int index, Object... s) {
                            // Argument 2 selects the return-order delete action, since this branch
                            // is reached only when statusIndex is not 0.
                            deleteNormalOrder(2);
                        }
                    }).showDialog();
                }
                break;

        }
    }

    /**
     * Rebuilds the whole screen from orderDetails; called after each successful load, so it must
     * tolerate running more than once.
     */
    @SuppressLint("SetTextI18n")
    private void updateUI() {
        // Clearing first keeps the list at one element on repeated loads instead of stacking
        // copies.
        orderList.clear();
        orderList.add(orderDetails);
        try {
            // A non-numeric O_status throws NumberFormatException, which is caught, leaving the
            // header image and text as they were.
            int index = Integer.parseInt(orderDetails.O_status);
            ivOrderstatusImg.setImageResource(statusImgIds[index]);
            tv_order_status.setText(orderStatus[index]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_name_and_phone.setText(orderDetails.O_name + "  " + orderDetails.O_tel);
        tv_address.setText(orderDetails.address);

        // A new adapter is created each time so the return status passed to it matches the freshly
        // loaded order.
        lvOrderStoreList.setAdapter(orderDetailAdapter = new OrderDetailAdapter(mActivity, orderList, orderDetails.O_status_Tui));

        // Parsed again with a fallback of 0, so a non-numeric status still yields the basic info
        // text.
        int index;
        try {
            index = Integer.parseInt(orderDetails.O_status);
        } catch (NumberFormatException e) {
            index = 0;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("订单编号：" + orderDetails.O_order_num);
        // An empty O_status_Tui means a normal order, so the time line is built from O_status;
        // otherwise only return details follow the order number.
        if (TextUtils.isEmpty(orderDetails.O_status_Tui)) {
            builder.append("\n");
            builder.append("创建时间：");
            builder.append(orderDetails.O_add_time);

            // Each deeper level adds the next milestone. Example: index 2 gives number, creation,
            // payment and shipping times, courier name and number, then payment method.
            if (index >= 1) {
                builder.append("\n");
                builder.append("付款时间：");
                builder.append(orderDetails.O_pay_time);
                if (index >= 2) {
                    builder.append("\n");
                    builder.append("发货时间：");
                    builder.append(orderDetails.O_fahuo_time);
                    // From index 3 the receipt time is inserted before the courier lines.
                    if (index >= 3) {
                        builder.append("\n");
                        builder.append("收货时间：");
                        builder.append(orderDetails.O_real_shouhuo_time);
                    }
                    builder.append("\n");
                    builder.append("快递名称：");
                    builder.append(orderDetails.O_fa_kdname);
                    builder.append("\n");
                    builder.append("快递单号：");
                    builder.append(orderDetails.O_fa_kdnum);
                }
                builder.append("\n");
                builder.append("支付方式：");
                // "0" appends 支付宝 and "1" appends 微信; any other value leaves the label with no
                // text after it.
                switch (orderDetails.O_pay_way) {
                    case "0":
                        builder.append("支付宝");
                        break;
                    case "1":
                        builder.append("微信");
                        break;
                }
            }
        }

        // Return details: the type line reads 退货退款 when T_Tui_type is "1" and 退款 for anything
        // else.
        if (!TextUtils.isEmpty(orderDetails.O_status_Tui)) {
            builder.append("\n");
            builder.append("订单类型：");
            builder.append("1".equals(orderDetails.T_Tui_type) ? "退货退款" : "退款");

            // Unlike O_status, this parse is not wrapped in a try, so a non-numeric O_status_Tui
            // throws from updateUI.
            int tuiIndex = Integer.parseInt(orderDetails.O_status_Tui);
            if (tuiIndex >= 1) {
                builder.append("\n");
                builder.append("退货/款申请时间：");
                builder.append(orderDetails.T_addTime);
            }
            // Merchant-agreed and return-courier lines appear only for type "1"; a refund-only
            // order at level 3 shows only the application time.
            if (tuiIndex >= 2 && "1".equals(orderDetails.T_Tui_type)) {
                builder.append("\n");
                builder.append("商家同意退货时间：");
                builder.append(orderDetails.T_Shop_Allow_Time);
            }
            if (tuiIndex >= 3 && "1".equals(orderDetails.T_Tui_type)) {
                builder.append("\n");
                builder.append("退货快递名称：");
                builder.append(orderDetails.user_CourierName);
                builder.append("\n");
                builder.append("退货快递单号：");
                builder.append(orderDetails.user_CourierNum);
                builder.append("\n");
                builder.append("用户发货时间：");
                builder.append(orderDetails.User_faHuo_Time);
            }
            // Level 4 shows a close time taken from GuanBi_time for type "1" and from
            // T_Shop_Allow_Time otherwise; level 5 takes it from ju_tui_time.
            if (tuiIndex == 4) {
                builder.append("\n");
                builder.append("交易关闭时间：");
                if ("1".equals(orderDetails.T_Tui_type)) {
                    builder.append(orderDetails.GuanBi_time);
                } else {
                    builder.append(orderDetails.T_Shop_Allow_Time);
                }
            } else if (tuiIndex == 5) {
                builder.append("\n");
                builder.append("交易关闭时间：");
                builder.append(orderDetails.ju_tui_time);
            }

        }
        // A trailing newline always ends the text, even when only the order number was written.
        builder.append("\n");
        tvOrderInfo.setText(builder.toString());

        // Mode 0 button layout by O_status. Example: "2" shows all three buttons with 查看物流 on the
        // left and 确认收货 on the right; "3" hides the middle one and relabels the right to 删除订单.
        if (statusIndex == 0) {
            switch (orderDetails.O_status) {
                case "0":
                    tv_left_btn.setText("取消订单");
                    tv_right_btn.setText("立即付款");
                    tv_left_btn.setVisibility(View.VISIBLE);
                    tv_right_btn.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    tv_left_btn.setVisibility(View.GONE);
                    tv_right_btn.setVisibility(View.GONE);
                    tv_middle_btn.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    tv_left_btn.setVisibility(View.VISIBLE);
                    tv_right_btn.setVisibility(View.VISIBLE);
                    tv_middle_btn.setVisibility(View.VISIBLE);
                    tv_left_btn.setText("查看物流");
                    tv_right_btn.setText("确认收货");
                    break;
                case "3":
                    tv_left_btn.setVisibility(View.VISIBLE);
                    tv_right_btn.setVisibility(View.VISIBLE);
                    tv_middle_btn.setVisibility(View.GONE);
                    tv_left_btn.setText("查看物流");
                    tv_right_btn.setText("删除订单");
                    break;
                case "4":
                    tv_left_btn.setVisibility(View.GONE);
                    tv_right_btn.setVisibility(View.VISIBLE);
                    tv_middle_btn.setVisibility(View.VISIBLE);
                    tv_right_btn.setText("删除订单");
                    break;
            }
        }
        // Return view overrides the header image with index 5 and, only when O_status_show is
        // non-empty, uses it as the status text.
        if (statusIndex == 5) {
            ivOrderstatusImg.setImageResource(statusImgIds[5]);
            if (!TextUtils.isEmpty(orderDetails.O_status_show)) {
                tv_left_btn.setVisibility(View.GONE);
                tv_order_status.setText(orderDetails.O_status_show);
                tv_middle_btn.setVisibility(View.VISIBLE);
                // Delete is offered only at return levels "4" and "5", the two levels for which
                // updateUI prints a close time.
                if ("4".equals(orderDetails.O_status_Tui) || "5".equals(orderDetails.O_status_Tui)) {
                    tv_right_btn.setVisibility(View.VISIBLE);
                    tv_right_btn.setText("删除订单");
                } else {
                    tv_right_btn.setVisibility(View.GONE);
                }
            }

        }


        // Listeners are set after the layout is chosen; setting them again on a reload replaces
        // the same listener.
        tv_left_btn.setOnClickListener(this);
        tv_middle_btn.setOnClickListener(this);
        tv_right_btn.setOnClickListener(this);

    }

    /**
     * Also called again from onEvent and after receipt is confirmed, so Intent values are reread
     * on each call.
     */
    @Override
    public void initData() {
        oid = getIntent().getStringExtra("id");
        statusIndex = getIntent().getIntExtra("index", 0);
        // Tid is sent only in return mode; other modes send an empty string.
        String Tid = statusIndex == 5 ? getIntent().getStringExtra("tid") : "";

        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecrect = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch, read once so the encrypted uid and the timestamp parameter come
        // from the same value.
        long timeMillis = System.currentTimeMillis() / 1000;
        try {
            // The action is chosen by statusIndex; appid and appsecret go in headers while uid is
            // encrypted with the timestamp, appid and appsecret.
            request.add("action", statusIndex == 0 ? Api.W_Order_info : Api.W_Back_Order_info)
                    .addHeader("appid", appid)//添加到header
                    .addHeader("appsecret", appsecrect)//添加到header
                    .add("uid", DESUtil.en(timeMillis, appid, appsecrect, MyApplication.uId))
                    .add("timestamp", timeMillis + "")
                    .add("oid", oid)
                    .add("Tid", Tid);
        } catch (Exception e) {
            // Any exception while adding parameters is only printed; the request is still queued
            // with whatever was added.
            e.printStackTrace();
        }

        // Logs every parameter key with its first value.
        MultiValueMap<String, Object> parms = request.getParamKeyValues();
        for (String key : parms.keySet()) {
            MyUtils.log(key + ":" + parms.getValue(key, 0));
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Order_info 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // Only msgcode 1 updates the screen; any other code shows the server msg and
                    // leaves the current display unchanged.
                    if (object.getInt("msgcode") == 1) {
                        orderDetails = ParseProtocol.parseOrderDetails(object.getJSONObject("data"));
                        updateUI();
                    } else {
                        MyUtils.showToast(mActivity, object.getString("msg"));
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only printed, so the screen keeps its
                    // previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failure logs the code and exception and shows a network toast;
                // orderDetails is not changed.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * 取消普通订单
     */
    private void cancelTheOrder(String oid) {
        // Same request signing as initData, but with the cancel action and the oid passed in by
        // the caller.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecrect = SpUtils.getString(mActivity, "appsecret", "");
        long timeMillis = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.W_Cancel_Order)
                    .addHeader("appid", appid)//添加到header
                    .addHeader("appsecret", appsecrect)//添加到header
                    .add("uid", DESUtil.en(timeMillis, appid, appsecrect, MyApplication.uId))
                    .add("timestamp", timeMillis + "")
                    .add("oid", oid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    // The server msg is shown for success and failure alike, before msgcode is
                    // checked.
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    if (object.getInt("msgcode") == 1) {
                        // On success it broadcasts event -8 and closes this screen, since a
                        // cancelled order is no longer shown here.
                        EventBus.getDefault().post(new MessageEvent(-8));
                        finish();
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
     * 确认收货
     */
    private void sure2Receive(String orderid) {
        // Confirms receipt for the given order id with the same signed request layout.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecrect = SpUtils.getString(mActivity, "appsecret", "");
        long timeMillis = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.W_User_ShouHuo)
                    .addHeader("appid", appid)//添加到header
                    .addHeader("appsecret", appsecrect)//添加到header
                    .add("uid", DESUtil.en(timeMillis, appid, appsecrect, MyApplication.uId))
                    .add("timestamp", timeMillis + "")
                    .add("oid", orderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    if (object.getInt("msgcode") == 1) {
                        // On success it posts event 7 and reloads, so the status advances and the
                        // buttons are rebuilt by updateUI.
                        EventBus.getDefault().post(new MessageEvent(7));
                        initData();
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
     * 删除订单（1 为普通订单，其余为退货订单）
     */
    private void deleteNormalOrder(int index) {
        // Deletes using the oid field rather than a parameter; the int argument picks the action,
        // 1 for normal orders and any other value for return orders.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecrect = SpUtils.getString(mActivity, "appsecret", "");
        long timeMillis = System.currentTimeMillis() / 1000;
        try {
            request.add("action", index == 1 ? Api.W_User_Del_order : Api.W_User_Del_Backorder)
                    .addHeader("appid", appid)//添加到header
                    .addHeader("appsecret", appsecrect)//添加到header
                    .add("uid", DESUtil.en(timeMillis, appid, appsecrect, MyApplication.uId))
                    .add("timestamp", timeMillis + "")
                    .add("oid", oid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    if (object.getInt("msgcode") == 1) {
                        // On success it posts event -7 and finishes, as the deleted order has
                        // nothing left to show.
                        EventBus.getDefault().post(new MessageEvent(-7));
                        finish();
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

}
