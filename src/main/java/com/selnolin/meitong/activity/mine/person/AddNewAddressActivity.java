/*
 * Shows a form that either creates a new address or edits an existing one. The mode depends on
 * whether an "id" extra was passed. On startup it fetches the province, city and area tree into
 * three parallel lists for a region picker, and in edit mode it also loads the saved address into
 * the form. The save button validates the fields in a fixed order, then posts an add or update
 * request. On success it returns result code 91 and closes. The fields ssx, id and ismoren are
 * shared between loading, picking and saving.
 */
package com.selnolin.meitong.activity.mine.person;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.Province;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.PickerUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新地址/编辑地址
 */
public class AddNewAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditTextLinearLayout et_name;   // 名
    private EditTextLinearLayout et_mobile; // 手机号
    private EditTextLinearLayout et_address;  // 详细地址

    private TextView tv_area_text;      // 省市区三级联动
    /**
     * Region string from either the edit-mode load or the picker. Its semicolons are stripped only
     * for display; it is sent unchanged on save, and saving requires it to be non-empty.
     */
    private String ssx;
    /**
     * Empty or null means add mode. Otherwise it selects the title, triggers getAddressInfo, picks
     * the update action and is sent as a parameter.
     */
    private String id;
    /** The edited address's default flag as loaded, sent back unchanged on save. */
    private String ismoren;
    /**
     * The three lists are index-aligned: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(c) holds the areas of city c in province i. For example, a first
     * province with two cities, the first of which has three areas, gives options2Items.get(0)
     * size 2 and options3Items.get(0).get(0) size 3.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_add_new_address);
        setTitlePadding();

        // The title bar's right text becomes the save button, handled by the tv_righttext case in
        // onClick.
        TextView tv_righttext = (TextView) findViewById(R.id.tv_righttext);
        tv_righttext.setOnClickListener(this);
        tv_righttext.setVisibility(View.VISIBLE);
        tv_righttext.setText("保存");
    }

    @Override
    public void initViews() {
        // Read here because initData runs afterwards and depends on it.
        id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id))
            setTitleText("添加地址");
        else
            setTitleText("编辑地址");

        et_name = (EditTextLinearLayout) findViewById(R.id.et_name);
        et_mobile = (EditTextLinearLayout) findViewById(R.id.et_mobile);
        et_address = (EditTextLinearLayout) findViewById(R.id.et_address);
        tv_area_text = (TextView) findViewById(R.id.tv_area_text);

        et_name.setHint("请输入联系人姓名");
        et_mobile.setHint("请输入手机号码");
        et_mobile.setType(2);
        // Matches the 11-digit check applied on save.
        et_mobile.setMaxLength(11);
        et_name.setMaxLength(10);
        et_address.setHint("请输入详细地址");
        findViewById(R.id.ll_select_area).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // In edit mode the address details are requested alongside the region list, and the two
        // responses may arrive in either order.
        if (!TextUtils.isEmpty(id)) {
            getAddressInfo();
        }

        // Unlike the save request, this one carries no appid headers, uid or timestamp.
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.Ssx);
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        List<Province> provinceBeanList = ParseProtocol.parseProvinceList(object.getJSONArray("data"));

                        // Each province appends to all three lists in the same loop pass, which
                        // keeps their indexes aligned. The lists are appended to and never
                        // cleared.
                        for (int i = 0; i < provinceBeanList.size(); i++) {//遍历省份
                            options1Items.add(provinceBeanList.get(i).name);

                            List<String> options2Items_01 = new ArrayList<>();//该省的城市列表（第二级）
                            List<List<String>> options3Items_01 = new ArrayList<>();//该省的所有地区列表（第三极）

                            for (int c = 0; c < provinceBeanList.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                                options2Items_01.add(provinceBeanList.get(i).cityList.get(c).name);

                                List<String> options3Items_01_01 = new ArrayList<>();//该城市的所有地区列表

                                for (int d = 0; d < provinceBeanList.get(i).cityList.get(c).areaList.size(); d++) {
                                    options3Items_01_01.add(provinceBeanList.get(i).cityList.get(c).areaList.get(d).name);
                                }
                                // One area list is added per city, in the same order as the city
                                // names in options2Items_01.
                                options3Items_01.add(options3Items_01_01);
                            }
                            options2Items.add(options2Items_01);
                            options3Items.add(options3Items_01);
                        }

                        MyUtils.log("options1Items:" + options1Items.size());
                        MyUtils.log("options2Items:" + options2Items.size());
                        MyUtils.log("options3Items:" + options3Items.size());
                    } else {
                        // Any msgcode other than 1 shows the server's msg, and the picker lists
                        // stay empty.
                        MyUtils.showToast(mActivity, object.getString("msg"));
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

    private void getAddressInfo() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.Edit_address_show);
        request.add("id", id);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");

                        data.optString("id");
                        et_name.setText(data.optString("person"));
                        et_mobile.setText(data.optString("tel"));

                        // The form shows the region without separators: a value of "X;Y;Z" is
                        // displayed as "XYZ", but ssx keeps the raw value for saving.
                        ssx = data.optString("ssx");
                        tv_area_text.setText(ssx.replaceAll(";", ""));

                        et_address.setText(data.optString("address"));

                        data.optString("address_two");
                        // Kept so the update request can send it back as loaded.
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
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_righttext:
                // The checks run in order and stop at the first failure, each showing its own
                // message.
                String personName = et_name.getText().trim();
                String personPhone = et_mobile.getText().trim();
                String personAddr = et_address.getText().trim();

                if (TextUtils.isEmpty(personName)) {
                    showMessage("请输入联系人姓名");
                    return;
                }

                if (TextUtils.isEmpty(personPhone)) {
                    showMessage("请输入手机号码");
                    return;
                }

                // "12345678901" passes because it has 11 digits and starts with 1. "2345678901"
                // fails on length.
                if (personPhone.length() != 11 || !personPhone.startsWith("1")) {
                    showMessage("请输入正确的手机号码");
                    return;
                }

                // Stays empty in add mode until the picker returns a selection.
                if (TextUtils.isEmpty(ssx)) {
                    showMessage("请选择所在地区");
                    return;
                }

                if (TextUtils.isEmpty(personAddr)) {
                    showMessage("请输入详细地址");
                    return;
                }

                // addAddress itself chooses the add or update action from id, so both branches
                // send the right request.
                if (TextUtils.isEmpty(id))
                    addAddress();
                else
                    addAddress();

                break;
            case R.id.ll_select_area:
                if (options1Items == null)
                    return;

                // The picker opens with the lists as they are now, so if the region request has
                // not finished they may still be empty or partial.
                MyUtils.hindKeyboard(mActivity);

                PickerUtils pickerUtils = new PickerUtils(mActivity, new PickerUtils.onBackSelectCityListener() {
                    @Override
                    public void getSelectData(String result, int selectPos1, int selectPos2, int selectPos3) {
                        // The picker's result string is stored raw as ssx, and the three selected
                        // positions are not kept.
                        ssx = result;
                        tv_area_text.setText(ssx.replaceAll(";", ""));
                    }
                });
                pickerUtils.addPicker(mActivity, "所在地区",
                        Color.parseColor("#333333"),
                        ContextCompat.getColor(mActivity, R.color.themeColor),
                        Color.parseColor("#888888"),
                        options1Items, options2Items, options3Items);
                break;
        }
    }

    /**
     * Re-reads the trimmed form values that onClick has just validated and posts them with the
     * auth headers, encrypted uid and timestamp.
     */
    private void addAddress() {
        MyUtils.log("ssx为：" + ssx);
        String personName = et_name.getText().trim();
        String personPhone = et_mobile.getText().trim();
        String personAddr = et_address.getText().trim();

        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            String appid = SpUtils.getString(mActivity, "appid", "");
            String appsecret = SpUtils.getString(mActivity, "appsecret", "");
            // Seconds since the epoch. The same value feeds DESUtil.en and the timestamp
            // parameter.
            long time = System.currentTimeMillis() / 1000; // 当前时间

            // Reads the same stored values as the locals above, so the headers match those used to
            // encrypt the uid.
            mRequest.addHeader("appid", SpUtils.getString(mActivity, "appid", ""));
            mRequest.addHeader("appsecret", SpUtils.getString(mActivity, "appsecret", ""));
            mRequest.add("action", TextUtils.isEmpty(id) ? Api.my_address_add : Api.my_address_update);
            mRequest.add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId));
            mRequest.add("timestamp", time + "");

            mRequest.add("person", personName);
            mRequest.add("tel", personPhone);
            mRequest.add("ssx", ssx);
            mRequest.add("address", personAddr);
            // ismoren is sent as loaded when editing, "0" when adding.
            mRequest.add("ismoren", TextUtils.isEmpty(ismoren) ? "0" : ismoren);

            // The id is sent only in edit mode, together with the update action.
            if (!TextUtils.isEmpty(id)) {
                mRequest.add("id", id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs each parameter key with its first value before sending.
        for (String key : (Set<String>) mRequest.getParamKeyValues().keySet()) {
            MyUtils.log(key + ":" + mRequest.getParamKeyValues().getValue(key, 0));
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    // The server's msg is toasted for every msgcode. If msg is missing, getString
                    // throws and the msgcode check below never runs.
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    if (object.getInt("msgcode") == 1) {
                        // Result code 91 with an empty intent tells the calling screen that the
                        // save succeeded; finish then closes the form.
                        AddNewAddressActivity.this.setResult(91, new Intent());
                        AddNewAddressActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                // The form stays open with its input intact, so the user can tap save again.
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
