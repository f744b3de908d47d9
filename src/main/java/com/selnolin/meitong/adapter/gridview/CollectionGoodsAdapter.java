/*
 * Binds a grid of favourited goods, each cell showing image, title and price. Tapping a cell opens
 * GoodsDetailsActivty. Its cancel button opens a confirmation dialog, and the dialog callback
 * passes that row's GoodsItem to deleteCollection. deleteCollection builds a timestamped POST and
 * toasts the server's msg. When msgcode is 1, it also drops the item from the shared datas list
 * and refreshes the grid.
 */
package com.selnolin.meitong.adapter.gridview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.Sure2DeleteDialog;
import com.selnolin.meitong.domain.GoodsItem;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionGoodsAdapter extends MyBaseAdapter<GoodsItem> {

    public CollectionGoodsAdapter(Context context, List<GoodsItem> datas) {
        super(context, datas);
    }


    @Override
    public BaseViewHolder createViewHolder() {
        return new CollectionGoodsViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        // Relies on createViewHolder returning a CollectionGoodsViewHolder, so the fields filled
        // here are the ones initItemData reads.
        CollectionGoodsViewHolder myholder = (CollectionGoodsViewHolder) holder;
        myholder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
        myholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        myholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        myholder.tv_cancel_collection = (TextView) convertView.findViewById(R.id.tv_cancel_collection);
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        CollectionGoodsViewHolder myholder = (CollectionGoodsViewHolder) holder;
        // Held as a final object so the listeners below capture this row's item itself, not its
        // position. deleteCollection therefore removes the right entry even after earlier rows
        // have shifted.
        final GoodsItem data = datas.get(position);

        Glide.with(ctx).load(data.logo).into(myholder.iv_goods_img);
        myholder.tv_title.setText(data.title);
        myholder.tv_price.setText("¥ " + MyUtils.get2Point(data.price));

        // Both listeners are set again on every bind, so a recycled cell never keeps the handlers
        // of the item it showed before.
        myholder.tv_cancel_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Sure2DeleteDialog(ctx, "确定取消收藏该商品？", new DialogCallback() {
                    @Override
                    public void onCallBack(int index, Object... args) {
                        // The dialog's index and args are ignored; any callback from the dialog
                        // starts the removal.
                        deleteCollection(data);
                    }
                }).showDialog();
            }
        });

        myholder.convertView.setOnClickListener( v -> {

            // The type goes out as a string. An item with type 1 opens details with its Qid; any
            // other type uses its id.
            Intent intent = new Intent(ctx, GoodsDetailsActivty.class)
                    .putExtra("type", "" + data.type)
                    .putExtra("id", data.type == 1 ? data.Qid : data.id);
            ctx.startActivity(intent);

        });
    }

    /**
     * Sends the removal for this item and shows the server's msg as a toast.
     */
    private void deleteCollection(final GoodsItem item) {
        // Every request goes to the single Api.IP endpoint; the "action" parameter selects the
        // operation.
        Request<String> r = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(ctx, "appid", "");
        String appsecret = SpUtils.getString(ctx, "appsecret", "");
        // Whole seconds. The same value is sent as timestamp and fed to DESUtil.en with appid,
        // appsecret and the user id, so the two stay in step.
        long nowTime = System.currentTimeMillis() / 1000;
        try {
            // tid is always item.id and type is fixed at "0", whatever the item's own type.
            r.add("action", Api.Add_ShouChang)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(nowTime, appid, appsecret, MyApplication.uId))
                    .add("timestamp", "" + nowTime)
                    .add("tid", item.id)
                    .add("type", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(ctx, r, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    MyUtils.showToast(ctx, object.getString("msg"));
                    // If msg is missing, the JSONException is caught and there is neither toast
                    // nor removal. If only msgcode is missing, the toast shows but the item stays.
                    // Any code other than 1 leaves the list unchanged.
                    if (object.getInt("msgcode") == 1) {
                        // Removes by equality, taking the first matching entry; the redraw then
                        // shrinks the grid by one cell.
                        datas.remove(item);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                // A failed call shows a fixed network-error toast and leaves the list untouched.
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_collection, null);
    }

    class CollectionGoodsViewHolder extends BaseViewHolder {

        ImageView iv_goods_img;
        TextView tv_title, tv_price, tv_cancel_collection;
    }
}
