/*
 * Binds a list of OrderItem records into order rows for one tab, and wires each row's two action
 * buttons to dialogs, other screens or server calls. The tab index is fixed in type. initItemView
 * looks up a row's views into an OrderViewHolder, and initItemData fills them for a position. It
 * picks the status text and button labels from type and, when type is 5, from the order's
 * O_status_Tui. Each private request method reads appid and appsecret from SpUtils, builds a POST
 * to Api.IP with a seconds timestamp and a DESUtil-encoded user id, and queues it on CallServer.
 * Results reach the owner through the DialogCallback passed in, or through EventBus for deletes.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.OrderPayActivity;
import com.selnolin.meitong.activity.order.OrderDetailActivity;
import com.selnolin.meitong.activity.order.TranslationInfoActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.FillTranslationInfoDialog;
import com.selnolin.meitong.dialog.Sure2CancelOrderDialog;
import com.selnolin.meitong.dialog.Sure2DeleteDialog;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.OrderItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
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
 * 订单列表
 */

public class OrderAdapter extends MyBaseAdapter<OrderItem> {
    /**
     * Selects both the labels set in initItemData and what each button does on click; the code
     * handles 0 to 5, and any other value leaves the row's texts and visibility untouched.
     */
    private int type;  // 状态索引
    /**
     * Receives onCallBack(1) after a successful cancel or logistics submission and onCallBack(2)
     * after a successful receipt confirmation; it may be null, and then those results are only
     * shown as toasts.
     */
    private DialogCallback callback;

    /**
     * type and callback are kept for the adapter's lifetime; the datas and ctx used below are
     * inherited from MyBaseAdapter.
     */
    public OrderAdapter(Context ctx, List<OrderItem> datas, int type, DialogCallback callback) {
        super(ctx, datas);
        this.type = type;
        this.callback = callback;
    }

    /**
     * Supplies the holder type that initItemView and initItemData cast back to OrderViewHolder;
     * returning any other type would make those casts throw ClassCastException.
     */
    @Override
    public BaseViewHolder createViewHolder() {
        return new OrderViewHolder();
    }

    @Override
    public View getItemView() {
        // Inflated with a null parent, so the row root's layout parameters from the XML are not
        // resolved against the ListView.
        return View.inflate(ctx, R.layout.listitem_orderlist, null);
    }

    @Override
    public void initItemView(BaseViewHolder holder, View view) {
        // Every child is looked up once per inflated row, so later bindings only set text,
        // visibility and listeners.
        OrderViewHolder holder1 = (OrderViewHolder) holder;
        holder1.ll_finish_gone = (LinearLayout) view.findViewById(R.id.ll_finish_gone);  // 已完成时 需要隐藏的部分

        holder1.ll_opera = (LinearLayout) view.findViewById(R.id.ll_opera);  // 操作按钮的整体布局
        holder1.tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);  // 商店的名字
        holder1.tv_status = (TextView) view.findViewById(R.id.tv_status);  // 订单状态
        holder1.lv_order_goods_list = (ListView) view.findViewById(R.id.lv_order_goods_list);  // 商品列表
        holder1.tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);  // 商品数量
        holder1.tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);  // 总额价格
        holder1.tv_translate_price = (TextView) view.findViewById(R.id.tv_translate_price);  // 含运费的价格

        holder1.tv_white_bg_btn = (TextView) view.findViewById(R.id.tv_white_bg_btn);  // 白色的按钮
        holder1.tv_theme_bg_btn = (TextView) view.findViewById(R.id.tv_theme_bg_btn);  // 主题色背景的按钮
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        OrderViewHolder holder1 = (OrderViewHolder) holder;
        // The item is final so the listeners created below can capture the order this position
        // shows.
        final OrderItem orderItem = datas.get(position);

        // The nested goods adapter is created on the holder's first bind and reused afterwards,
        // with only its data swapped and redrawn; type is passed once at creation, which holds
        // because type never changes for this adapter.
        if (holder1.adapter == null) {
            holder1.adapter = new OrderListGoodsAdapter(ctx, orderItem.orderGoods, type);
            holder1.lv_order_goods_list.setAdapter(holder1.adapter);
        } else {
            holder1.adapter.setData(orderItem.orderGoods);
            holder1.adapter.notifyDataSetChanged();
        }

        holder1.tv_store_name.setText(orderItem.ShopName); // 商店的名字
        // Example: allCount 3 gives the text 共3件商品  合计：, which case 5 later overwrites with the
        // refund wording.
        holder1.tv_goods_count.setText("共" + orderItem.allCount + "件商品  合计：");  // 商品数量
        holder1.tv_goods_price.setText("¥ " + MyUtils.get2Point(orderItem.O_money));  // 总额价格
        // O_youfei is parsed as a float first; for example "8" becomes 8.0 and is formatted by
        // get2Point inside the 含运费 wording, while text that is not a number goes to the catch
        // branch.
        try {
            float translate = Float.parseFloat(orderItem.O_youfei);
            holder1.tv_translate_price.setText("（含运费 ¥ " + MyUtils.get2Point(translate) + "）");  // 含运费的价格
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // The fallback passes the raw string to the String overload of get2Point and drops the
            // 含运费 wording, keeping only the parentheses.
            holder1.tv_translate_price.setText("(" + MyUtils.get2Point(orderItem.O_youfei) + ")");  // 含运费的价格
        }

        // The labels set here are the ones the click listeners below act on, so a label change for
        // a type must be matched in the listener switches for the same type.
        switch (type) {
            case 0:  // 待付款 0
                holder1.tv_status.setText("待付款");  // 订单状态
                holder1.tv_white_bg_btn.setText("取消订单");  // 白色的按钮
                holder1.tv_theme_bg_btn.setText("立即付款");  // 主题色背景的按钮
                break;
            case 1:  // 待发货 1
                // Tab 1 hides the whole operation bar, and neither click listener has a branch for
                // type 1.
                holder1.ll_opera.setVisibility(View.GONE);
                holder1.tv_status.setText("待发货");  // 订单状态
                holder1.tv_white_bg_btn.setVisibility(View.GONE);  // 白色的按钮不显示
                holder1.tv_theme_bg_btn.setVisibility(View.GONE);  // 主题色背景的按钮不显示
                break;
            case 2:  // 待收货 2
                holder1.tv_status.setText("待收货");  // 订单状态
                holder1.tv_white_bg_btn.setText("查看物流");  // 白色的按钮
                holder1.tv_theme_bg_btn.setText("确认收货");  // 主题色背景的按钮
                break;
            case 3:  // 待评价 3
                holder1.tv_status.setText("待评价");  // 订单状态
                // Tabs 3 and 4 hide both the ll_finish_gone section and the operation bar, so
                // neither button can be tapped for them.
                holder1.ll_finish_gone.setVisibility(View.GONE);
                holder1.ll_opera.setVisibility(View.GONE);
                break;
            case 4:  // 已完成 4
                holder1.tv_status.setText("已完成");  // 订单状态
                holder1.ll_finish_gone.setVisibility(View.GONE);
                holder1.ll_opera.setVisibility(View.GONE);
                break;
            case 5:  // 退款/货 5
                // Refund rows replace the total wording and clear the shipping text, so
                // tv_goods_price then stands beside the refund label.
                holder1.tv_goods_count.setText("共" + orderItem.allCount + "件商品  退款金额：");  // 商品数量
                holder1.tv_translate_price.setText("");  // 含运费的价格

                holder1.tv_status.setText("退款/货中");  // 订单状态
                // The refund sub-status chooses which single button shows: "1" to "3" show only
                // the white button with a label, and "4" and "5" show only the theme button and
                // change the status to 交易关闭. Any other value keeps the 退款/货中 status and leaves
                // visibility untouched.
                switch (orderItem.O_status_Tui) {
                    case "1":
                        // Each sub-status sets ll_opera and both buttons explicitly, since the
                        // same row view may be rebound from one sub-status to another.
                        holder1.ll_opera.setVisibility(View.VISIBLE);
                        holder1.tv_white_bg_btn.setVisibility(View.VISIBLE);  // 白色的按钮
                        holder1.tv_theme_bg_btn.setVisibility(View.GONE);  // 主题色背景的按钮
                        holder1.tv_white_bg_btn.setText("等待商家同意退货");  // 白色的按钮
                        break;
                    case "2":
                        holder1.ll_opera.setVisibility(View.VISIBLE);
                        holder1.tv_white_bg_btn.setVisibility(View.VISIBLE);  // 白色的按钮
                        holder1.tv_theme_bg_btn.setVisibility(View.GONE);  // 主题色背景的按钮
                        holder1.tv_white_bg_btn.setText("填写物流信息");  // 白色的按钮
                        break;
                    case "3":
                        holder1.ll_opera.setVisibility(View.VISIBLE);
                        holder1.tv_white_bg_btn.setVisibility(View.VISIBLE);  // 白色的按钮
                        holder1.tv_theme_bg_btn.setVisibility(View.GONE);  // 主题色背景的按钮
                        holder1.tv_white_bg_btn.setText("等待商家收货");  // 白色的按钮
                        break;
                    case "4":
                        holder1.ll_opera.setVisibility(View.VISIBLE);
                        holder1.tv_white_bg_btn.setVisibility(View.GONE);  // 白色的按钮
                        holder1.tv_theme_bg_btn.setVisibility(View.VISIBLE);  // 主题色背景的按钮
                        holder1.tv_status.setText("交易关闭");  // 订单状态
                        holder1.tv_theme_bg_btn.setText("删除订单");  // 主题色背景的按钮
                        break;
                    case "5":
                        holder1.ll_opera.setVisibility(View.VISIBLE);
                        holder1.tv_white_bg_btn.setVisibility(View.GONE);  // 白色的按钮
                        holder1.tv_theme_bg_btn.setVisibility(View.VISIBLE);  // 主题色背景的按钮
                        holder1.tv_status.setText("交易关闭");  // 订单状态
                        holder1.tv_theme_bg_btn.setText("商家拒绝退款");  // 主题色背景的按钮
                        break;
                }
                break;
        }

        // Listeners are reassigned on every bind and capture this position's orderItem, so a
        // reused row acts on the order it currently shows.
        holder1.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.log("index+" + type);
                // index is 5 for the refund tab and 0 for every other tab, for example type 3
                // sends 0; tid is sent for normal orders too.
                ctx.startActivity(new Intent(ctx, OrderDetailActivity.class)
                        .putExtra("id", orderItem.O_order_id)  // 总的订单号
                        .putExtra("index", type == 5 ? 5 : 0)  // 代表是退款订单啊还是普通订单啊
                        .putExtra("tid", orderItem.Tid)  // 退款订单的id
                );
            }
        });

        // Tapping a goods line inside the nested list opens the same detail screen as tapping the
        // row, with the same extras.
        holder1.lv_order_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ctx.startActivity(new Intent(ctx, OrderDetailActivity.class)
                        .putExtra("id", orderItem.O_order_id)  // 总的订单号
                        .putExtra("index", type == 5 ? 5 : 0)  // 代表是退款订单啊还是普通订单啊
                        .putExtra("tid", orderItem.Tid)  // 退款订单的id
                );
            }
        });

        holder1.tv_white_bg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // White button: type 0 asks before cancelling, 2 opens the logistics screen, and 5
                // with sub-status "2" loads courier names; other types and sub-statuses do
                // nothing.
                switch (type) {
                    case 0:  // 待付款 0
                        new Sure2CancelOrderDialog(ctx, new DialogCallback() {
                            @Override
                            public void onCallBack(int flag, Object... params) {
                                // The cancel request only starts once the dialog calls back; its
                                // flag and params are not read.
                                cancelTheOrder(orderItem.O_order_id);
                            }
                        }).showDialog();
                        break;

                    case 2:  // 待收货 2
                        // Courier name and number are concatenated with an empty string, so null
                        // fields arrive as the text "null" rather than as missing extras.
                        ctx.startActivity(new Intent(ctx, TranslationInfoActivity.class)
                                .putExtra("name", orderItem.Api_kdname + "")
                                .putExtra("num", orderItem.kdnum + "")
                        );
                        break;

                    case 5:  // 退款/货 5
                        // Sub-status "2" is the only one with an action here, matching the 填写物流信息
                        // label the bind sets for it.
                        if (!orderItem.O_status_Tui.equals("1")) {
                            if (orderItem.O_status_Tui.equals("2")) {
                                getKuaiDi(orderItem);
                            } else if (orderItem.O_status_Tui.equals("3")) {

                            } else if (orderItem.O_status_Tui.equals("4")) {

                            }
                        }
                        break;
                }
            }
        });

        holder1.tv_theme_bg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Theme button: type 0 opens payment, 2 confirms receipt after a prompt, and 5
                // with sub-status "4" deletes after a prompt.
                switch (type) {
                    case 0:  // 待付款 0
                        // The payment screen gets the amount, the order id as Pay_oid and the
                        // order number as Onum; O_order_id and O_order_num are separate fields.
                        ctx.startActivity(new Intent(ctx, OrderPayActivity.class)
                                .putExtra("price", orderItem.O_money)  // 价格
                                .putExtra("Pay_oid", orderItem.O_order_id)  // id
                                .putExtra("Onum", orderItem.O_order_num)  // 订单号
                        );
                        break;

                    case 2:  // 待收货 2
                        new Sure2DeleteDialog(ctx, "是否确认收货？", new DialogCallback() {
                            @Override
                            public void onCallBack(int flag, Object... params) {
                                sure2Receive(orderItem.O_order_id);
                            }
                        }).showDialog();
                        break;

                    case 5:  // 退款/货 5
                        // Only sub-statuses "4" and "5" pass this outer check, and of those only
                        // "4" acts.
                        if (!orderItem.O_status_Tui.equals("1") && !orderItem.O_status_Tui.equals("2") && !orderItem.O_status_Tui.equals("3")) {
                            if (orderItem.O_status_Tui.equals("4")) {
                                new Sure2DeleteDialog(ctx, "是否确定删除该订单？", new DialogCallback() {
                                    @Override
                                    public void onCallBack(int flag, Object... params) {
                                        // Flag 2 is not 1, so deleteNormalOrder takes the
                                        // refund-order endpoint Api.W_User_Del_Backorder.
                                        deleteNormalOrder(2, orderItem.O_order_id);
                                    }
                                }).showDialog();
                            } else if (orderItem.O_status_Tui.equals("5")) {

                            }
                        }
                        break;
                }
            }
        });
    }

    // 获取快递种类
    private void getKuaiDi(OrderItem orderItem) {
        // Fetches the courier list and lets the user pick a courier and enter a number in
        // FillTranslationInfoDialog, then submits both through fillTheForm for the order's refund
        // id Tid.
        Request<String> request_kd = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(ctx, "appid", "");
        String appsecret = SpUtils.getString(ctx, "appsecret", "");
        // Timestamp in whole seconds, for example 1234567890123 ms becomes 1234567890; the same
        // value is both sent as timestamp and passed to DESUtil.en, so the two stay paired.
        long yanzhen = System.currentTimeMillis() / 1000;

        // If building the parameters throws, the trace is printed and the request is still queued
        // with whatever was added before the throw.
        try {
            request_kd.add("action", Api.KuaiDi)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(yanzhen, appid, appsecret, MyApplication.uId))
                    .add("timestamp", yanzhen + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(ctx, request_kd, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // msgcode 1 counts as success; any other code shows the server's msg as a
                    // toast. getInt and getString throw JSONException on a missing key, and the
                    // catch block only prints it.
                    int status = json.getInt("msgcode");

                    if (status == 1) {
                        List<String> kd_name = new ArrayList<>();

                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // optString does not throw when name_english is missing, so the
                            // dialog's list keeps one entry per array element.
                            kd_name.add(array.getJSONObject(i).optString("name_english"));
                        }

                        new FillTranslationInfoDialog(ctx, kd_name, new DialogCallback() {
                            @Override
                            public void onCallBack(int flag, Object... params) {
                                // The dialog must pass the name at params[0] and the number at
                                // params[1]; fillTheForm takes them in the other order, number
                                // first.
                                String name = (String) params[0];
                                String num = (String) params[1];

                                fillTheForm(orderItem.Tid, num, name);
                            }
                        }).showDialog();

                    } else {
                        MyUtils.showToast(ctx, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure logs the response code and exception and shows a generic network
                // toast; no callback fires.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    // 取消订单
    private void cancelTheOrder(String oid) {
        // Sends the cancel action for oid; on msgcode 1 it reports flag 1 to callback.
        Request<String> request_cancel = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(ctx, "appid", "");
        String appsecret = SpUtils.getString(ctx, "appsecret", "");
        long yanzhen = System.currentTimeMillis() / 1000;

        try {
            request_cancel.add("action", Api.W_Cancel_Order)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(yanzhen, appid, appsecret, MyApplication.uId))
                    .add("timestamp", yanzhen + "")
                    .add("oid", oid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(ctx, request_cancel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // The server message is shown before msgcode is checked, so the user sees it
                    // on both success and failure.
                    MyUtils.showToast(ctx, json.getString("msg"));
                    int status = json.getInt("msgcode");

                    if (status == 1) {
                        if (callback != null) callback.onCallBack(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    // 确认收货
    private void sure2Receive(String oid) {
        // Confirms receipt of oid; success reports flag 2, which separates it from the flag 1 used
        // by cancel and logistics submission.
        Request<String> request_sure = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(ctx, "appid", "");
        String appsecret = SpUtils.getString(ctx, "appsecret", "");
        long yanzhen = System.currentTimeMillis() / 1000;

        try {
            request_sure.add("action", Api.W_User_ShouHuo)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(yanzhen, appid, appsecret, MyApplication.uId))
                    .add("timestamp", yanzhen + "")
                    .add("oid", oid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(ctx, request_sure, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    MyUtils.showToast(ctx, json.getString("msg"));
                    int status = json.getInt("msgcode");

                    if (status == 1) {
                        if (callback != null) callback.onCallBack(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    // 添加物流信息
    private void fillTheForm(String oId, String kd_num, String kd_name) {
        // oId is the refund id Tid handed over from getKuaiDi and is sent as TkId; success reports
        // flag 1, the same flag a cancel reports.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(ctx, "appid", "");
        String appsecret = SpUtils.getString(ctx, "appsecret", "");
        long yanzhen = System.currentTimeMillis() / 1000;

        try {
            request.add("action", Api.W_User_FaHuo)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(yanzhen, appid, appsecret, MyApplication.uId))
                    .add("timestamp", yanzhen + "")
                    .add("TkId", oId)
                    .add("CourierNum", kd_num)
                    .add("CourierName", kd_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(ctx, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    MyUtils.showToast(ctx, json.getString("msg"));
                    int status = json.getInt("msgcode");

                    if (status == 1) {
                        if (callback != null) callback.onCallBack(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    // 删除订单 flag 为 1 时走普通订单的删除接口，否则走退款订单的删除接口
    private void deleteNormalOrder(int flag, String oid) {
        // Deletes oid through one of two endpoints chosen by flag; in this adapter it is only
        // called with 2.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(ctx, "appid", "");
        String appsecret = SpUtils.getString(ctx, "appsecret", "");
        long yanzhen = System.currentTimeMillis() / 1000;

        try {
            request.add("action", flag == 1 ? Api.W_User_Del_order : Api.W_User_Del_Backorder)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(yanzhen, appid, appsecret, MyApplication.uId))
                    .add("timestamp", yanzhen + "")
                    .add("oid", oid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(ctx, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    MyUtils.showToast(ctx, json.getString("msg"));
                    int status = json.getInt("msgcode");

                    if (status == 1) {
                        // Success is broadcast as MessageEvent(-7) on the default EventBus instead
                        // of through callback, so code that refreshes the list must receive that
                        // event.
                        EventBus.getDefault().post(new MessageEvent(-7));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Per-row cache of the views found in initItemView, plus the nested goods adapter, which stays
     * null until the row's first bind.
     */
    class OrderViewHolder extends BaseViewHolder {
        LinearLayout ll_finish_gone;  // 已完成时 需要隐藏的部分

        LinearLayout ll_opera;  // 整体按钮相关
        TextView tv_store_name;  // 商店的名字
        TextView tv_status;  // 订单状态
        ListView lv_order_goods_list;  // 商品列表
        TextView tv_goods_count;  // 商品数量
        TextView tv_goods_price;  // 总额价格
        TextView tv_translate_price;  // 含运费的价格
        // 按钮 条件显示
        TextView tv_white_bg_btn;  // 白色的按钮
        TextView tv_theme_bg_btn;  // 主题色背景的按钮

        /**
         * Created on the first call to initItemData and then reused for every order this row
         * shows.
         */
        OrderListGoodsAdapter adapter;
    }
}
