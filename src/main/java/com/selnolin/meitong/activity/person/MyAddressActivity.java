/*
 * Lists the user's saved addresses with pull-to-refresh, and when started with the isget extra it
 * also serves as a picker that returns the tapped address with result code 29. getAddressList
 * posts a signed request carrying pageIndex; on page 1 the success handler clears addressList
 * before appending, so every full reload resets pageIndex to 1 first. The refresh listener, the
 * adapter callback and onActivityResult all follow that rule. The same addressList object backs
 * the adapter and the item-click handler, so list positions map directly onto its entries. The add
 * button opens AddNewAddressActivity with request code 91, and any non-null result from it
 * triggers a reload.
 */
package com.selnolin.meitong.activity.person;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.AddressListAdapter;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.domain.Address;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.protocol.ParseProtocol;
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

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handed to the adapter and refilled in place, never replaced, so the adapter and click
     * handler always see the same entries.
     */
    private List<Address> addressList = new ArrayList<>();
    private AddressListAdapter adapter;
    private View ll_no_address;
    private TwinklingRefreshLayout refresh;
    /**
     * 1-based page number sent as index; set back to 1 before any reload that should replace the
     * list.
     */
    private int pageIndex = 1;
    /**
     * Id of the address the caller currently has selected; null when the extra is absent, which
     * simply never matches a deleted id.
     */
    private String addId;
    boolean isget;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_myaddress);
        setTitlePadding();
        // Read here rather than in initViews because it decides the title and the right-hand
        // button label.
        isget = getIntent().getBooleanExtra("isget", false);
        setTitleText(isget ? "收货地址" : "我的地址");
        TextView tv_righttext = (TextView)findViewById(R.id.tv_righttext);
        tv_righttext.setOnClickListener(this);
        tv_righttext.setVisibility(View.VISIBLE);
        tv_righttext.setText(isget ? "新建":"添加");
    }

    @Override
    public void initViews() {
        addId = getIntent().getStringExtra("addId");
        ll_no_address = findViewById(R.id.ll_no_address);

        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                // Waits one second, queues the request, then closes the spinner straight away,
                // before the response has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAddressList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAddressList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        // At this point nothing has been fetched, so the empty-state view always starts visible
        // until a successful response hides it.
        if (addressList.size() == 0) {
            ll_no_address.setVisibility(View.VISIBLE);
        } else {
            ll_no_address.setVisibility(View.GONE);
        }

        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter = new AddressListAdapter(mActivity, addressList, new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... callbackObj) {
                // Type 1 carries the deleted id in callbackObj[0]; if it is the caller's selected
                // address, result 29 with an empty id tells the caller the selection is gone.
                // Every callback type then reloads from page 1.
                if (type == 1) {
                    String deleteId = (String) callbackObj[0];
                    if (deleteId.equals(addId)) {
                        Intent intent = new Intent();
                        intent.putExtra("id", "");
                        setResult(29, intent);
                    }
                }
                pageIndex = 1;
                getAddressList();
            }
        }));

        if (isget) {
            lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes addressList directly because the adapter displays that same
                    // list.
                    Address address = addressList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("id", address.id);
                    intent.putExtra("person", address.person);
                    intent.putExtra("tel", address.tel);
                    intent.putExtra("address", address.address);
                    // The default flag is passed back as the string "1" or "0", not as a boolean.
                    intent.putExtra("ismoren", address.isDetault ? "1" : "0");
                    // Result code 29 is used for every result this screen returns; the caller
                    // tells them apart by the extras present.
                    setResult(29, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void initData() {
        getAddressList();
    }

    private Request<String> mRequest;

    private void getAddressList() {
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appId = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        long time = new Date().getTime() / 1000;

        try {
            mRequest.add("action", Api.My_Address)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appId, appsecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("index", pageIndex + "");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // Clearing only on success keeps the old list on screen when the request fails.
                if (pageIndex == 1)
                    addressList.clear();

                try {
                    JSONObject json = new JSONObject(response.get());

                    if (json.getInt("msgcode") == 1) {
                        ll_no_address.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);

                        addressList.addAll(ParseProtocol.parseAddressList(json.getJSONArray("data")));
                        // Exactly one address after this page sets a justone result without
                        // finishing; a later setResult from a pick or deletion replaces it, since
                        // Android keeps only the last result set.
                        if (addressList.size() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("justone", true);
                            setResult(29, intent);
                        }

                        // The adapter gets the same list object back, then is told to redraw.
                        adapter.setData(addressList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-1 code on page 1 is treated as having no addresses; for example,
                        // deleting the last address reloads page 1 and lands here, showing the
                        // empty state.
                        if (pageIndex == 1) {
                            ll_no_address.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        } else if (pageIndex != 1 && addressList.size() == 0) {
                            ll_no_address.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        } else {
                            ll_no_address.setVisibility(View.GONE);
                            refresh.setVisibility(View.VISIBLE);
                            MyUtils.showToast(mActivity, json.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, with no toast.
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
    public void onClick(View v) {
        // Only the title bar's right-hand text is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_righttext:
                Intent intent = new Intent(mActivity, AddNewAddressActivity.class);
                startActivityForResult(intent, 91);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the add screen closes without setting a result intent, for example on
        // back press, so no reload happens; resultCode is not checked.
        if (data != null) {
            if (requestCode == 91) {
                pageIndex = 1;
                getAddressList();
            }
        }
    }
}
