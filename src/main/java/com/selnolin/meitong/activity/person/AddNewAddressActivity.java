/*
 * A form for adding an address, or for editing one when an "id" extra is passed in. On data
 * initialization it fetches the province, city and area tree (action Ssx) into three nested lists
 * for the area picker. In edit mode it also fetches the saved address to prefill the fields.
 * Saving validates the form in onClick, then addAddress posts an add or update action with the
 * encrypted uid, and a successful reply returns result code 91 and closes. The ssx and ismoren
 * fields carry state between the detail fetch, the picker and the save.
 */
package com.selnolin.meitong.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.domain.Province;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.protocol.ParseProtocol;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.PickerUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditTextLinearLayout et_name, et_mobile, et_address;
    private TextView tv_area_text;
    /**
     * ssx holds the chosen area as the picker or server gives it, with ';' separators that are
     * stripped only for display. id is the edited address's id and is empty for a new one. ismoren
     * comes from the loaded address and is sent back on save.
     */
    private String ssx, id, ismoren;

    /**
     * Three parallel picker lists: options2Items.get(i) holds the city names of province i, and
     * options3Items.get(i).get(y) holds the area names of city y in that province.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_add_new_address);
        setTitlePadding();

        // The title bar's right text acts as the save button and shares onClick with the area row.
        TextView tv_righttext = (TextView) findViewById(R.id.tv_righttext);
        tv_righttext.setOnClickListener(this);
        tv_righttext.setVisibility(View.VISIBLE);
        tv_righttext.setText("保存");
    }

    @Override
    public void initViews() {
        // An id extra switches the screen into edit mode. It decides the title here, and later the
        // detail fetch, the action that is sent and whether an id parameter is added.
        id = getIntent().getStringExtra("id");

        if (TextUtils.isEmpty(id)) {
            setTitleText("添加地址");
        } else {
            setTitleText("编辑地址");
        }

        et_name = (EditTextLinearLayout) findViewById(R.id.et_name);
        et_mobile = (EditTextLinearLayout) findViewById(R.id.et_mobile);
        et_address = (EditTextLinearLayout) findViewById(R.id.et_address);
        tv_area_text = (TextView) findViewById(R.id.tv_area_text);

        et_name.setHint("请输入联系人姓名");
        et_mobile.setHint("请输入手机号码");
        et_mobile.setType(2);
        // Eleven characters matches the exact length that the save check requires.
        et_mobile.setMaxLength(11);
        et_name.setMaxLength(10);
        et_address.setHint("请输入详细地址");

        findViewById(R.id.ll_select_area).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only edit mode loads the existing address, while the area tree is requested in both
        // modes.
        if (!TextUtils.isEmpty(id)) {
            getAddressInfo();
        }

        // 获取省市县
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // This request carries only the action, without the appid headers or the uid that the save
        // call sends.
        request.add("action", Api.Ssx);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() +
                        "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());

                    if (object.getInt("msgcode") == 1) {
                        JSONArray data = object.getJSONArray("data");
                        List<Province> result = ParseProtocol.parseProvinceList(data);

                        // Flattens the parsed Province tree into name lists whose indexes stay
                        // aligned. For one province A with cities B (areas x, y) and C (no areas),
                        // this appends A to options1Items, [B, C] to options2Items and [[x, y],
                        // []] to options3Items. Entries are appended to whatever the lists already
                        // hold.
                        for (int i = 0; i < result.size(); i++) {
                            options1Items.add(result.get(i).name);

                            List<String> cityList = new ArrayList<>();
                            List<List<String>> areaList = new ArrayList<>();

                            for (int y = 0; y < result.get(i).cityList.size(); y++) {
                                cityList.add(result.get(i).cityList.get(y).name);

                                List<String> areas = new ArrayList<>();
                                for (int z = 0; z < result.get(i).cityList.get(y).areaList.size(); z++) {
                                    areas.add(result.get(i).cityList.get(y).areaList.get(z).name);
                                }

                                areaList.add(areas);
                            }

                            options2Items.add(cityList);
                            options3Items.add(areaList);
                        }

                        MyUtils.log("options1Items:" + options1Items.size());
                        MyUtils.log("options2Items:" + options2Items.size());
                        MyUtils.log("options3Items:" + options3Items.size());

                    } else {
                        MyUtils.showToast(mActivity, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() +
                        "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    private void getAddressInfo() {
        // 获取地址详情
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.Edit_address_show)
                .add("id", id);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() +
                        "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());

                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");

                        String id = data.optString("id");
                        et_name.setText(data.optString("person"));
                        et_mobile.setText(data.optString("tel"));

                        // Keeping the raw ssx lets a save without reopening the picker resend the
                        // same area. The label shows it with every ';' removed, so "a;b;c" reads
                        // "abc".
                        ssx = data.optString("ssx");
                        tv_area_text.setText(ssx.replaceAll(";", ""));

                        et_address.setText(data.optString("address"));

                        String address_two = data.optString("address_two");
                        // Stored so that an update sends back the address's own ismoren value
                        // instead of the "0" default.
                        ismoren = data.optString("ismoren");

                    } else {
                        MyUtils.showToast(mActivity, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() +
                        "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_area:
                if (options1Items != null) {
                    MyUtils.hindKeyboard(mActivity);
                    // The picker reports the chosen area as one string plus three indexes. Only
                    // the string is kept, stored raw in ssx for the request and shown without ';'
                    // in the label.
                    PickerUtils pickerUtils = new PickerUtils(mActivity, new PickerUtils.onBackSelectCityListener() {
                        @Override
                        public void getSelectData(String data, int option1, int option2, int option3) {
                            ssx = data;
                            tv_area_text.setText(data.replaceAll(";", ""));
                        }
                    });
                    // Passes the three lists filled by the Ssx reply, so they are still empty if
                    // that reply has not arrived.
                    pickerUtils.addPicker(mActivity, "所在地区", Color.parseColor("#333333"), ContextCompat.getColor(mActivity, R.color.themeColor),
                            Color.parseColor("#888888"), options1Items, options2Items, options3Items);
                }

                break;
            case R.id.tv_righttext:
                // Checks run in order, and the first failure shows its message and returns, so no
                // request is sent until all of them pass.
                String name = et_name.getText().toString().trim();
                String mobile = et_mobile.getText().toString().trim();
                String address = et_address.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    showMessage("请输入联系人姓名");
                    return;
                }

                if (TextUtils.isEmpty(mobile)) {
                    showMessage("请输入手机号码");
                    return;
                } else {
                    // The number must be exactly 11 characters and start with "1": "12345678901"
                    // passes, while "1234567890" (10 characters) or "22345678901" fails. Other
                    // characters are not checked here.
                    if (mobile.length() != 11 || !mobile.startsWith("1")) {
                        showMessage("请输入正确的手机号码");
                        return;
                    }
                }

                if (TextUtils.isEmpty(ssx)) {
                    showMessage("请选择所在地区");
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    showMessage("请输入详细地址");
                    return;
                } else {
                    // addAddress itself picks add or update from id, so both branches send the
                    // matching request.
                    if (TextUtils.isEmpty(id)){
                        addAddress();
                    } else {
                        addAddress();
                    }
                }

                break;
        }
    }

    private void addAddress() {
        // Reads the fields again rather than reusing the values checked in onClick, with the same
        // trimming.
        String name = et_name.getText().trim();
        String mobile = et_mobile.getText().trim();
        String address = et_address.getText().trim();

        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            String appid = SpUtils.getString(mActivity, "appid", "");
            String appsecret = SpUtils.getString(mActivity, "appsecret", "");
            // One seconds value feeds both DESUtil.en and the timestamp parameter.
            long timestamp = new Date().getTime() / 1000;

            // The action is my_address_update when an id is present and my_address_add otherwise.
            // ismoren falls back to "0" when nothing was loaded, as for a new address.
            request.addHeader("appid", SpUtils.getString(mActivity, "appid", ""))
                    .addHeader("appsecret", SpUtils.getString(mActivity, "appsecret", ""))
                    .add("action", TextUtils.isEmpty(id) ? Api.my_address_add : Api.my_address_update)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("person", name)
                    .add("tel", mobile)
                    .add("ssx", ssx)
                    .add("address", address)
                    .add("ismoren", TextUtils.isEmpty(ismoren) ? "0" : ismoren);

            // Only updates send the id, which names the address being changed.
            if (!TextUtils.isEmpty(id)) {
                request.add("id", id);
            }

        } catch (Exception e) {
            // If building the parameters throws, the request is still logged and queued with
            // whatever was added before the exception.
            e.printStackTrace();
        }

        // Logs the first value of each form parameter before sending.
        Set<String> set = request.getParamKeyValues().keySet();
        for (String string : set) {
            MyUtils.log(string + ":" + request.getParamKeyValues().getValue(string, 0));
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() +
                        "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    // The server's msg is shown for every parsed reply, whether or not msgcode
                    // reports success.
                    MyUtils.showToast(mActivity, object.getString("msg"));

                    if (object.getInt("msgcode") == 1) {
                        // Result code 91 tells the starting activity that the save succeeded, and
                        // then this screen closes.
                        setResult(91, new Intent());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() +
                        "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
