/*
 * Lists the stores the user has saved, with image, name, sale and save counts, and a five-star
 * rating. Each row can open the store's detail screen. It can also cancel the save: a confirmation
 * dialog leads to deleteCollection, which posts the request through CallServer. When the server
 * answers with msgcode 1, the store is removed from datas and the list is redrawn. The view fields
 * filled in initItemView are read in initItemData, so a row's views must be bound before its data.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.Sure2DeleteDialog;
import com.selnolin.meitong.domain.Store;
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

public class CollectionStoreListAdapter extends MyBaseAdapter<Store> {

    public CollectionStoreListAdapter(Context context, List<Store> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new StoreViewHolder();
    }
    
    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        StoreViewHolder vh = (StoreViewHolder) holder;
        vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        vh.rv_cancel_collection = (TextView) convertView.findViewById(R.id.rv_cancel_collection);

        vh.tv_sale_count = (TextView) convertView.findViewById(R.id.tv_sale_count);
        vh.tv_collection_count = (TextView) convertView.findViewById(R.id.tv_collection_count);
        
        vh.iv_star_1 = (ImageView) convertView.findViewById(R.id.iv_star_1);
        vh.iv_star_2 = (ImageView) convertView.findViewById(R.id.iv_star_2);
        vh.iv_star_3 = (ImageView) convertView.findViewById(R.id.iv_star_3);
        vh.iv_star_4 = (ImageView) convertView.findViewById(R.id.iv_star_4);
        vh.iv_star_5 = (ImageView) convertView.findViewById(R.id.iv_star_5);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        StoreViewHolder vh = (StoreViewHolder) holder;
        final Store store = datas.get(position);

        Glide.with(ctx).load(store.img).into(vh.iv_img);
        vh.tv_title.setText(store.storeName);

        vh.tv_sale_count.setText(store.saleCount);
        vh.tv_collection_count.setText(store.collectionCount);

        // A star is lit when starCount reaches its place. For starCount 3, stars 1–3 use star1 and
        // stars 4–5 use star. Any value of 5 or more lights all five, and 0 or less lights none.
        vh.iv_star_1.setImageResource(store.starCount >= 1 ? R.drawable.star1 : R.drawable.star);
        vh.iv_star_2.setImageResource(store.starCount >= 2 ? R.drawable.star1 : R.drawable.star);
        vh.iv_star_3.setImageResource(store.starCount >= 3 ? R.drawable.star1 : R.drawable.star);
        vh.iv_star_4.setImageResource(store.starCount >= 4 ? R.drawable.star1 : R.drawable.star);
        vh.iv_star_5.setImageResource(store.starCount >= 5 ? R.drawable.star1 : R.drawable.star);

        vh.rv_cancel_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog callback ignores its code and arguments, so any callback from
                // Sure2DeleteDialog starts the delete for this row's position.
                new Sure2DeleteDialog(ctx, "确定取消收藏该店铺？", new DialogCallback() {
                    @Override
                    public void onCallBack(int code, Object... args) {
                        deleteCollection(position);
                    }
                }).showDialog();
            }
        });

        vh.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets store.id here, while the cart adapter passes shopID under
                // the same "id" key.
                ctx.startActivity(new Intent(ctx, StoreDetailActivity.class)
                        .putExtra("id", store.id));
            }
        });
    }

    /**
     * Builds a POST to Api.IP carrying the user and store identifiers, and sends it
     * asynchronously. The target store is captured before sending, so the later removal works on
     * that object even if the list's indexes shift while the request is in flight.
     */
    private void deleteCollection(final int position) {
        final Store target = datas.get(position);
        Request<String> request = NoHttp.createStringRequest(Api.IP,
                RequestMethod.POST);
        // Missing stored credentials fall back to empty strings, and the request is still built
        // and sent.
        String appId = SpUtils.getString(ctx, "appid", "");
        String appSecret = SpUtils.getString(ctx, "appsecret", "");
        // The timestamp is in whole seconds, so 12,345,678 ms becomes 12,345. The same value is
        // passed to DESUtil.en and sent as the timestamp field.
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.Add_ShouChang)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(timestamp, appId, appSecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("tid", datas.get(position).id)
                    .add("type", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(ctx, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Add_ShouChang 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject json = new JSONObject(response.get());
                    // The server's msg is shown whether or not the delete succeeded.
                    MyUtils.showToast(ctx, json.getString("msg"));

                    if (json.getInt("msgcode") == 1) {
                        // Removes the store this request was made for and redraws the list.
                        datas.remove(target);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
                        + response.getException().toString());
                // A transport failure leaves the list unchanged and shows a fixed network-error
                // message.
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_collection_store, null);
    }

    class StoreViewHolder extends BaseViewHolder {
        ImageView     iv_img;
        TextView      tv_title;
        TextView      rv_cancel_collection;
        TextView      tv_sale_count;
        TextView      tv_collection_count;
        ImageView     iv_star_1;
        ImageView     iv_star_2;
        ImageView     iv_star_3;
        ImageView     iv_star_4;
        ImageView     iv_star_5;
    }

}
