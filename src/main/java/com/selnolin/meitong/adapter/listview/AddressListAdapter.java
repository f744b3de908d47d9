/*
 * Binds a list of Address records to rows that show name and phone, the address text and a default
 * marker, and wires three actions on each row. Setting a default and deleting both post to Api.IP
 * with an action name, the address id, appid/appsecret headers read from SpUtils, a timestamp in
 * seconds, and a uid built by DESUtil.en from those values. When the server answers with msgcode
 * 1, the adapter reports to its DialogCallback: code 0 after a new default, or code 1 plus the id
 * after a delete. Updating the list is left to the caller. Editing hands off to
 * AddNewAddressActivity instead.
 */
package com.selnolin.meitong.adapter.listview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.mine.person.AddNewAddressActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.Sure2DeleteAddressDialog;
import com.selnolin.meitong.domain.Address;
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

/**
 * 地址列表Adapter
 */

public class AddressListAdapter extends MyBaseAdapter<Address> {

    /**
     * clickListener must be non-null, because both success handlers call it without a check.
     */
    public AddressListAdapter(Context ctx, List<Address> datas, DialogCallback clickListener) {
        super(ctx, datas);
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new AddressViewHolder();
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listview_address_list, null);
    }

    private DialogCallback clickListener;

    /**
     * Looks up each row widget once and stores it in the holder; initItemData reads these fields,
     * so it depends on this having run for the same holder.
     */
    @Override
    public void initItemView(BaseViewHolder holder, View contentView) {
        AddressViewHolder addressHolder = (AddressViewHolder) holder;
        addressHolder.tv_name_phone = (TextView) contentView.findViewById(R.id.tv_name_phone);
        addressHolder.tv_address_desc = (TextView) contentView.findViewById(R.id.tv_address_desc);
        addressHolder.ll_set_default = (LinearLayout) contentView.findViewById(R.id.ll_set_default);
        addressHolder.iv_default = (ImageView) contentView.findViewById(R.id.iv_default);
        addressHolder.tv_default_text = (TextView) contentView.findViewById(R.id.tv_default_text);
        addressHolder.ll_address_edit = (LinearLayout) contentView.findViewById(R.id.ll_address_edit);
        addressHolder.ll_address_delete = (LinearLayout) contentView.findViewById(R.id.ll_address_delete);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        AddressViewHolder addressHolder = (AddressViewHolder) holder;
        final Address address = datas.get(position);
        // Name and phone share one line, separated by two spaces; for example, person "A" and tel
        // "123" show as "A  123".
        addressHolder.tv_name_phone.setText(address.person + "  " + address.tel);
        addressHolder.tv_address_desc.setText(address.address);

        // A default row shows the selected icon and the "default address" text and gets no click
        // handler, so tapping it does nothing; clearing the listener also drops one left over if
        // this holder earlier showed a non-default row.
        if (address.isDetault) {
            addressHolder.iv_default.setImageResource(R.drawable.select);
            addressHolder.tv_default_text.setText("默认地址");
            addressHolder.ll_set_default.setOnClickListener(null);
        } else {
            addressHolder.iv_default.setImageResource(R.drawable.noselect);
            addressHolder.tv_default_text.setText("设为默认地址");
            // A non-default row offers "set as default"; the id comes from this row's Address,
            // captured at bind time.
            addressHolder.ll_set_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress(address.id);
                }
            });
        }

        // Editing reuses the add-address screen, passing the address id as extra "id"; the cast
        // requires ctx to be an Activity, and the result comes back to that activity's
        // onActivityResult under request code 91.
        addressHolder.ll_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调转到添加新地址界面
                ((Activity) ctx).startActivityForResult(new Intent(ctx, AddNewAddressActivity.class).putExtra("id", address.id), 91);
            }
        });

        addressHolder.ll_address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only after the confirmation dialog invokes its callback; the type
                // and extras the dialog passes are ignored.
                new Sure2DeleteAddressDialog(ctx, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... extras) {
                        // 删除地址
                        deleteAddress(address.id);
                    }
                }).showDialog();
            }
        });
    }

    /**
     * Sends the delete request for one address; the local list is not touched here, so the caller
     * must react to clickListener code 1 and the id.
     */
    private void deleteAddress(final String id) {
        // 网络上删除
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        final String appid = SpUtils.getString(ctx, "appid", "");
        final String appsecret = SpUtils.getString(ctx, "appsecret", "");
        // Seconds since the epoch; the same value is sent as the timestamp field and fed into
        // DESUtil.en, so both must come from this one variable.
        final long timestamp = System.currentTimeMillis() / 1000;
        // If adding parameters throws, the trace is printed and the request is still queued with
        // whatever was added before the failure.
        try {
            request
                    .add("action", Api.my_address_del)
                    .add("id", id)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(ctx, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    MyUtils.showToast(ctx, obj.getString("msg"));
                    // The server message is toasted whatever the code; only msgcode 1 counts as
                    // success. A body that is not JSON, or that lacks msg or msgcode, lands in the
                    // catch and no callback fires.
                    if (obj.getInt("msgcode") == 1) {
                        clickListener.onCallBack(1, id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a network-level failure the exception is logged and a generic "check your
                // network" toast is shown; no callback is made.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(ctx, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Builds the same request as deleteAddress but with the my_address_moren action; on success
     * clickListener gets code 0 with no extras. The adapter never changes isDetault on any item,
     * so the markers move only when the caller updates the data.
     */
    private void setDefaultAddress(String id) {
        // 将当前地址设为默认
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        final String appid = SpUtils.getString(ctx, "appid", "");
        final String appsecret = SpUtils.getString(ctx, "appsecret", "");
        final long timestamp = System.currentTimeMillis() / 1000;
        try {
            request
                    .add("action", Api.my_address_moren)
                    .add("id", id)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(ctx, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    MyUtils.showToast(ctx, obj.getString("msg"));
                    if (obj.getInt("msgcode") == 1) {
                        clickListener.onCallBack(0);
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
     * Widget cache for one address row; its fields stay null until initItemView fills them.
     */
    private class AddressViewHolder extends BaseViewHolder {
        TextView tv_name_phone;
        TextView tv_address_desc;
        LinearLayout ll_set_default;
        ImageView iv_default;
        TextView tv_default_text;
        LinearLayout ll_address_edit;
        LinearLayout ll_address_delete;
    }
}
