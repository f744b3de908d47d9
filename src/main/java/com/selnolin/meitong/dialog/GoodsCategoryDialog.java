/*
 * Lets the user choose left-eye and right-eye degrees and a colour, taken from duDatas at indices
 * 0, 1 and 2, together with a quantity, and then confirm the purchase. The constructor's setDate
 * fills the image, price and stock labels and installs a list adapter. The adapter's selection
 * callback calls getKuCun, which asks the server for stock; the answer is written to leftCount or
 * rightCount and the matching label, and the price may be doubled. onClick keeps the quantity
 * within the overall and per-eye stock. Confirm checks every category and passes the clickType
 * stored by showDialog(int) to the callback.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.DuListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.Category;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品规格
 */
public class GoodsCategoryDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Stored by showDialog(int) and passed back unchanged as the confirm callback's click type.
     */
    private int clickType;
    private ListView lv_goods_category;
    private ImageView iv_img;
    private TextView tv_price, tv_count;
    private GoodsItem goodsItem;
    private DialogCallback callback;
    private DuListAdapter timesAdapter;
    private List<Category> duDatas;
    private TextView tv_response_left_count;
    private TextView tv_response_right_count;
    /**
     * Stays empty until a stock query for the left eye succeeds. While it is empty, the left label
     * shows goodsItem.responseCount and the left-eye quantity checks are skipped. rightCount works
     * the same way for the right eye.
     */
    private String leftCount = "";// 左眼库存
    private String rightCount = "";// 右眼库存
    /**
     * When true, the add button refuses any increase, so the quantity stays where it is.
     */
    private boolean isQ;

    /**
     * @param isq 是否准时抢的商品
     */
    public GoodsCategoryDialog(Context context, GoodsItem goodsItem, boolean isq, DialogCallback callback, List<Category> duDatas) {
        super(context);
        this.goodsItem = goodsItem;
        this.callback = callback;
        this.duDatas = duDatas;
        this.isQ = isq;
        // setDate writes to views found in initDialog, so those fields must be bound before this
        // call.
        setDate();
    }

    /**
     * Call this overload rather than the inherited showDialog so the confirm callback receives the
     * intended click type.
     */
    public void showDialog(int clickType) {
        this.clickType = clickType;
        super.showDialog();
    }

    /**
     * 赋值
     */
    private void setDate() {
        if (TextUtils.isEmpty(goodsItem.responseCount)) {// 当库存为空的时候，设置默认值
            goodsItem.responseCount = "";
        }

        // 图片
        Glide.with(context).load(goodsItem.logo).into(iv_img);
        // 价格
        tv_price.setText("¥ " + MyUtils.get2Point(goodsItem.price));
        if (TextUtils.isEmpty(leftCount)) {
            tv_response_left_count.setText("左眼库存 " + goodsItem.responseCount);
        }
        if (TextUtils.isEmpty(rightCount)) {// 当右眼库存未设置的时候
            tv_response_right_count.setText("右眼库存 " + goodsItem.responseCount);
        }

        // 度数、颜色
        timesAdapter = new DuListAdapter(context, duDatas, new DialogCallback() {
            @Override
            public void onCallBack(int clickType, Object... objects) {
                // The adapter's click type is the index of the category the user changed: 0 is
                // left degree, 1 is right degree, 2 is colour.
                switch (clickType) {
                    case 0:// 左眼
                        String leftLRC = getLRC(0);
                        String leftrightLRC = getLRC(2);
                        // The order is colour first, then degree, which matches getKuCun's
                        // parameters.
                        getKuCun(leftrightLRC, leftLRC, new DialogCallback() {
                            @Override
                            public void onCallBack(int clickType, Object... objects) {
                                leftCount = (String) objects[0];
                                tv_response_left_count.setText("左眼库存 " + leftCount);

                                // The flag is true once category i has a checked item. The loop
                                // stops at the first category with no checked item. If that is the
                                // colour (i == 2), both eyes are chosen and the price is doubled.
                                // If it is an eye, the price is left as it was.
                                for (int i = 0; i < duDatas.size(); i++) {
                                    // 表示该项是否已选择
                                    boolean notChooseCategory = false;
                                    for (int j = 0; j < duDatas.get(i).duList.size(); j++) {
                                        if (duDatas.get(i).duList.get(j).checked) {
                                            notChooseCategory = true;
                                            break;
                                        }
                                    }
                                    if (!notChooseCategory) {// 有没选择的记录
                                        if (i == 2) {
                                            double abs = Double.parseDouble(goodsItem.price) * 2;
                                            tv_price.setText("¥ " + MyUtils.get2Point(abs));
                                        }
                                        return;
                                    }
                                }
                                // This is reached only when every category has a selection. With
                                // three or more categories, the shown price becomes twice the unit
                                // price; for example, a price of 10 is shown as 20.
                                if (duDatas.size() > 2) {// 全部已选择，双眼都已选
                                    double abs = Double.parseDouble(goodsItem.price) * 2;
                                    tv_price.setText("¥ " + MyUtils.get2Point(abs));
                                }
                            }
                        });

                        break;

                    case 1:// 右眼
                        String rightLRC = getLRC(1);
                        String rightrightLRC = getLRC(2);
                        getKuCun(rightrightLRC, rightLRC, new DialogCallback() {
                            @Override
                            public void onCallBack(int clickType, Object... objects) {
                                rightCount = (String) objects[0];
                                tv_response_right_count.setText("右眼库存 " + rightCount);

                                for (int i = 0; i < duDatas.size(); i++) {
                                    // 表示该项是否已选择
                                    boolean notChooseCategory = false;
                                    for (int j = 0; j < duDatas.get(i).duList.size(); j++) {
                                        if (duDatas.get(i).duList.get(j).checked) {
                                            notChooseCategory = true;
                                            break;
                                        }
                                    }
                                    if (!notChooseCategory) {// 有没选择的记录
                                        if (i == 2) {
                                            double abs = Double.parseDouble(goodsItem.price) * 2;
                                            tv_price.setText("¥ " + MyUtils.get2Point(abs));
                                        }
                                        return;
                                    }
                                }
                                if (duDatas.size() > 2) {// 全部已选择，双眼都已选
                                    double abs = Double.parseDouble(goodsItem.price) * 2;
                                    tv_price.setText("¥ " + MyUtils.get2Point(abs));
                                }
                            }
                        });
                        break;

                    case 2:// 颜色
                        // A colour change asks for stock again with the new colour, but only for
                        // eyes whose degree is already chosen. An eye with no degree keeps its old
                        // count.
                        String lrc = getLRC(0);
                        String lrc1 = getLRC(1);
                        String color = getLRC(clickType);

                        if (!TextUtils.isEmpty(lrc)) {
                            getKuCun(color, lrc, new DialogCallback() {// 当有左眼度数的时候才获取库存
                                @Override
                                public void onCallBack(int clickType, Object... objects) {
                                    leftCount = (String) objects[0];
                                    tv_response_left_count.setText("左眼库存 " + leftCount);
                                }
                            });
                        }

                        if (!TextUtils.isEmpty(lrc1)) {
                            getKuCun(color, lrc1, new DialogCallback() {// 当有右眼度数的时候才获取库存
                                @Override
                                public void onCallBack(int clickType, Object... objects) {
                                    rightCount = (String) objects[0];
                                    tv_response_right_count.setText("右眼库存 " + rightCount);
                                }
                            });
                        }
                        break;
                }
            }
        });
        lv_goods_category.setAdapter(timesAdapter);
    }

    //获取选中的度数或颜色
    private String getLRC(int position) {
        if (position >= duDatas.size())
            return "";
        Category category = duDatas.get(position);
        for (int i = 0; i < category.duList.size(); i++) {// 循环遍历查找是否选中度数
            if (category.duList.get(i).checked) {// 表示选中
                return category.duList.get(i).name;
            }
        }
        return "";
    }


    @Override
    public Dialog initDialog(Context mcontext) {
        View view = View.inflate(mcontext, R.layout.dialog_goods_category, null);
        lv_goods_category = (ListView) view.findViewById(R.id.lv_goods_category);// 度数、颜色列表
        tv_count = (TextView) view.findViewById(R.id.tv_count);// 件数
        iv_img = (ImageView) view.findViewById(R.id.iv_img);
        tv_price = (TextView) view.findViewById(R.id.tv_price);// 价格
        tv_response_left_count = (TextView) view.findViewById(R.id.tv_response_left_count);// 左眼库存
        tv_response_right_count = (TextView) view.findViewById(R.id.tv_response_right_count);// 右眼库存

        view.findViewById(R.id.iv_cancel).setOnClickListener(this);// 取消
        view.findViewById(R.id.tv_sure).setOnClickListener(this);// 确定

        view.findViewById(R.id.tv_less).setOnClickListener(this);// 少
        view.findViewById(R.id.tv_add).setOnClickListener(this);// 多

        return initMatchDialog(view, mcontext, Gravity.BOTTOM,
                android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // This parse runs on every click, including cancel, so tv_count must always hold an
        // integer.
        String countString = tv_count.getText().toString().trim();
        int count = Integer.parseInt(countString);
        // An empty overall stock counts as 0 for the checks below.
        if (TextUtils.isEmpty(goodsItem.responseCount)) {// 当库存为空的时候，设置默认值为0
            goodsItem.responseCount = "0";
        }
        int rCount = Integer.parseInt(goodsItem.responseCount);

        switch (view.getId()) {
            case R.id.iv_cancel:
                dismissDialog();
                break;

            case R.id.tv_less:
                int num = count - 1;
                // Keeps the count at 1 or more.
                if (num < 1) {
                    num = 1;
                }
                tv_count.setText(num + "");
                break;

            case R.id.tv_add:
                if (isQ) {
                    MyUtils.showToast(context, "限时购商品仅限购买一件");
                    return;
                }
                // The new count is first capped at the overall stock, with a toast. If it then
                // exceeds a known per-eye stock, nothing changes. For example, with count 3,
                // overall 5 and left stock "3", 4 exceeds 3, so the left toast shows and the count
                // stays 3.
                int num1 = count + 1;
                if (num1 > rCount) {// 不能大于库存
                    MyUtils.showToast(context, "不能大于最大库存");
                    num1 = rCount;
                }

                if (!TextUtils.isEmpty(leftCount)) {
                    if (num1 > Integer.parseInt(leftCount)) {// 大于左眼库存
                        MyUtils.showToast(context, "左眼库存不足");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(rightCount)) {
                    if (num1 > Integer.parseInt(rightCount)) {// 大于右眼库存
                        MyUtils.showToast(context, "右眼库存不足");
                        return;
                    }
                }

                tv_count.setText(num1 + "");

                break;

            case R.id.tv_sure:
                String left = "";
                String right = "";
                String y = "";
                // A category with no checked item stops the confirm. Only indices 0 to 2 have a
                // prompt; a later category returns without one.
                for (int i = 0; i < duDatas.size(); i++) {
                    // 表示该项是否已选择
                    boolean notChooseCategory = false;
                    for (int j = 0; j < duDatas.get(i).duList.size(); j++) {
                        if (duDatas.get(i).duList.get(j).checked) {
                            if (i == 0) {// 左眼
                                left = duDatas.get(i).duList.get(j).name;
                            }
                            if (i == 1) {// 右眼
                                right = duDatas.get(i).duList.get(j).name;
                            }
                            if (i == 2) {// 颜色
                                y = duDatas.get(i).duList.get(j).name;
                            }
                            notChooseCategory = true;// 该项已选择
                            break;
                        }
                    }
                    if (!notChooseCategory) {// 有没选择的记录
                        if (i == 0) {// 左眼
                            MyUtils.showToast(context, "请选择左眼度数");
                        } else if (i == 1) {// 右眼
                            MyUtils.showToast(context, "请选择右眼度数");
                        } else if (i == 2) {// 颜色
                            MyUtils.showToast(context, "请选择颜色");
                        }
                        return;
                    }
                }

                // The quantity is checked against the overall stock and then against each per-eye
                // stock that is known. The first failure shows a toast and keeps the dialog open.
                if (count > rCount) {// 当选择数量大于库存的时候
                    MyUtils.showToast(context, "库存不足");
                    return;
                }

                if (!TextUtils.isEmpty(leftCount)) {
                    if (count > Integer.parseInt(leftCount)) {// 大于左眼库存
                        MyUtils.showToast(context, "左眼库存不足");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(rightCount)) {
                    if (count > Integer.parseInt(rightCount)) {// 大于右眼库存
                        MyUtils.showToast(context, "右眼库存不足");
                        return;
                    }
                }

                dismissDialog();
                if (callback != null) {
                    // The values are the stored click type, left degree, right degree, the trimmed
                    // quantity text and the colour. Any value not selected is "".
                    callback.onCallBack(clickType, left, right, countString, y);
                }
                break;
        }
    }

    /**
     * @param yanse  颜色
     * @param degree 度数
     * @param dialog 回调
     */
    public void getKuCun(String yanse, String degree, final DialogCallback dialog) {
        // The request posts the action, the goods id, the colour and the degree to Api.IP. Errors
        // raised while adding parameters are printed, and the request is still sent.
        final Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.GetKuCun)
                    .add("pid", goodsItem.id)
                    .add("Color", yanse)
                    .add("DuShu", degree);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyUtils.log(request);
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Pro_Degree 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    // The callback runs only when msgcode is 1. Any other code, or a JSON error,
                    // leaves the counts and labels unchanged.
                    if (obj.getInt("msgcode") == 1) {
                        JSONObject object = obj.getJSONObject("data");
                        // optString gives "" when KuCun is absent, which the caller treats the
                        // same as no per-eye stock.
                        String kuCun = object.optString("KuCun");

                        dialog.onCallBack(1, kuCun);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                // On a network failure the callback is not called, so the earlier per-eye count
                // stays in force.
                MyUtils.showToast(context, "网络访问失败，请检查网络");
            }
        }, false);
    }
}
