/*
 * Drives a shopping-cart list whose rows show a goods item with its image, title, specifications
 * and price, plus a check toggle, a quantity stepper and a swipe-revealed delete button. Toggles,
 * quantity changes and deletions report to an optional DialogCallback: code 1 after a toggle or a
 * confirmed count change, and code -1 after a server-confirmed delete. Quantity changes and
 * deletes go to the server first. An item's count changes only inside the success callback handed
 * to updateCount, and deleteCartGoods leaves removing the row to the caller. Each request posts to
 * Api.IP with appid/appsecret headers, a timestamp in seconds and a uid derived by DESUtil.en.
 */
package com.selnolin.meitong.adapter.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.Sure2DeleteGoodsDialog;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter2;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartListAdapter extends MyBaseAdapter2<GoodsItem> {
    private DialogCallback callback;

    /**
     * The constructor is package-private, so only classes in this package can create the adapter;
     * callback may be null, since every use of it is guarded.
     */
    CartListAdapter(Context ctx, List<GoodsItem> list, DialogCallback callback) {
        super(ctx, list);
        this.callback = callback;
    }

    @Override
    public View getItemView(int position) {
        return View.inflate(ctx, R.layout.listitem_cart_goods, null);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    /**
     * Stores the row widgets in the holder for initItemData to use; sml_menu is stored but not
     * used anywhere in this adapter.
     */
    @Override
    public void initItemView(BaseViewHolder holder, View contentView) {
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        goodsHolder.iv_all_checked = (ImageView) contentView.findViewById(R.id.iv_all_checked);
        goodsHolder.ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        goodsHolder.btnDelete = (Button) contentView.findViewById(R.id.btnDelete);
        goodsHolder.tv_less = (TextView) contentView.findViewById(R.id.tv_less);
        goodsHolder.tv_count = (TextView) contentView.findViewById(R.id.tv_count);
        goodsHolder.tv_add = (TextView) contentView.findViewById(R.id.tv_add);
        goodsHolder.sml_menu = (SwipeMenuLayout) contentView.findViewById(R.id.sml_menu);
        goodsHolder.iv_goods_img = (ImageView) contentView.findViewById(R.id.iv_goods_img);
        goodsHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        goodsHolder.tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        goodsHolder.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        GoodsItem mData = datas.get(position);


        // 数量
        goodsHolder.tv_count.setText(datas.get(position).count + "");
        // Tagging the count view with its item lets a late network reply check whether this view
        // still shows the same item before writing a new count.
        goodsHolder.tv_count.setTag(mData);
        // 图片
        Glide.with(ctx).load(mData.logo).into(goodsHolder.iv_goods_img);
        // 标题
        goodsHolder.tv_title.setText(mData.title);
        // 副标题
        goodsHolder.tv_desc.setText(mData.specifications);
        // 价格
        goodsHolder.tv_price.setText("¥ " + mData.price);

        // Both branches set the icon, so a reused holder never keeps the check state of an earlier
        // item.
        if (mData.isChecked) {
            goodsHolder.iv_all_checked.setImageResource(R.drawable.select);
        } else {
            goodsHolder.iv_all_checked.setImageResource(R.drawable.noselect);
        }

        // 切换选中状态
        goodsHolder.iv_all_checked.setOnClickListener(v -> {
            // Flips the model flag and then updates the icon directly without a rebind, then
            // reports code 1 so the caller can recompute totals.
            datas.get(position).isChecked = !datas.get(position).isChecked;
            if (datas.get(position).isChecked) {
                goodsHolder.iv_all_checked.setImageResource(R.drawable.select);
            } else {
                goodsHolder.iv_all_checked.setImageResource(R.drawable.noselect);
            }
            if (null != callback) {
                callback.onCallBack(1);
            }
        });

        // 跳转到商品详情页面
        goodsHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens goods details with type "0" and the item id, looked up at click time
                // through the position captured at bind time.
                ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", datas.get(position).id));
            }
        });

        // 删除按钮
        goodsHolder.btnDelete.setOnClickListener(v ->
                new Sure2DeleteGoodsDialog(ctx, (type, extras) -> {
                    // 网络上删除
                    deleteCartGoods(datas.get(position).carId);

                }).showDialog());


        // 数量的增加与减少
        goodsHolder.tv_less.setOnClickListener(v -> {
            // The minus button does nothing at count 1, so a decrease request is never sent below
            // one.
            if (datas.get(position).count == 1) {
                return;
            }
            final GoodsItem item = datas.get(position);
            // Type 1 asks the server to decrease the count. The captured item changes only after a
            // msgcode 1 reply and is clamped so it never drops under 1. For example, count 3 with
            // a successful reply becomes 2, and the view shows "2" if its tag is still this item.
            updateCount(item.carId, 1, (type, extras) -> {
                // 成功后更改
                item.count--;
                if (item.count <= 0) {
                    item.count = 1;
                }
                // The reply is asynchronous, so the row view may now show a different item; the
                // identity check on the tag skips the text update in that case, while the model
                // count still changes.
                if (goodsHolder.tv_count.getTag() == item) {
                    goodsHolder.tv_count.setText(String.format("%d", item.count));
                }
            });
        });
        goodsHolder.tv_add.setOnClickListener(v -> {
            // Type 0 asks the server to increase the count; no upper bound is checked on the
            // client side.
            final GoodsItem item = datas.get(position);
            updateCount(item.carId, 0, (type, extras) -> {
                // 成功后更改
                item.count++;
                if (goodsHolder.tv_count.getTag() == item) {
                    goodsHolder.tv_count.setText(item.count + "");
                }
            });
        });
    }

    /**
     * 删除购物车里的商品
     */
    private void deleteCartGoods(String carId) {
        // 去网络上删除数据
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Removes one cart entry on the server by its car_id. The server message is toasted either
        // way, and only msgcode 1 sends -1 to the callback; removing the row from datas is left to
        // the caller.
        final String appid = SpUtils.getString(ctx, "appid", "");
        final String appsecret = SpUtils.getString(ctx, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        // An exception while adding parameters is only printed; the request is still queued with
        // whatever parameters were added.
        try {
            request
                    .add("action", Api.Del_car)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", "" + timestamp)
                    .add("car_id", carId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(ctx, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Del_car 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    MyUtils.showToast(ctx, obj.getString("msg"));
                    if (obj.getInt("msgcode") == 1) {
                        if (null != callback) {
                            callback.onCallBack(-1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a network failure the exception is logged and a generic "check your network"
                // toast is shown; no callback fires and the list is unchanged.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }


    /**
     * Posts a quantity change for cart entry carId; the callers pass type 0 for up and 1 for down.
     * Only a msgcode 1 reply runs successCallback with the same type and then the adapter callback
     * with code 1. Any other code toasts the server message and leaves the count unchanged.
     * successCallback must be non-null, because it is called without a check.
     */
    private void updateCount(String carId, int type, DialogCallback successCallback) {
        // 去网络上更新数量
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        final String appid = SpUtils.getString(ctx, "appid", "");
        final String appsecret = SpUtils.getString(ctx, "appsecret", "");
        final long timestamp = System.currentTimeMillis() / 1000;
        try {
            request
                    .add("action", Api.Update_Car)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("cid", carId)
                    .add("type", type + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(ctx, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Del_car 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        // successCallback runs first, so the item's count is already updated when
                        // the outer callback reacts to code 1.
                        successCallback.onCallBack(type);
                        if (null != callback) {
                            callback.onCallBack(1);
                        }
                    } else {
                        MyUtils.showToast(ctx, obj.getString("msg"));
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
     * Holder for one cart row; its fields stay null until initItemView fills them.
     */
    class GoodsViewHolder extends BaseViewHolder {
        ImageView iv_all_checked;
        LinearLayout ll_content;
        ImageView iv_goods_img;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_price;
        Button btnDelete;
        TextView tv_less;
        TextView tv_count;
        TextView tv_add;
        SwipeMenuLayout sml_menu;
    }
}
