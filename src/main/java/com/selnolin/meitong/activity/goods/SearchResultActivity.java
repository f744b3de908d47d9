/*
 * Runs a goods search and shows its results in a fragment. initViews reads the keyword and filter
 * values from the launching Intent and puts the keyword in the edit field. initData then reads
 * that field, so it depends on initViews having run first. Each search builds a new
 * NormalGoodsFragment that carries the keyword and filters and swaps it into fl_content. A search
 * runs once on start, again on the keyboard's search key, and again on a tap of the right-hand
 * text. On start, the keyword is also posted once to a search-report endpoint along with device
 * identifiers.
 */
package com.selnolin.meitong.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.fragment.NormalGoodsFragment;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.utils.ToastUitl;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_edittext)
    EditTextLinearLayout llEdittext;
    @BindView(R.id.tv_righttext)
    TextView tvRighttext;
    private NormalGoodsFragment goodsFragment;

    private String searchKey;
    /**
     * These defaults are overwritten in initViews by getStringExtra, which returns null for any
     * absent extra. Only coupons_id is reset to "" afterwards, so the other filters can reach the
     * fragment as null.
     */
    private String brand_id = "";
    private String cate_id = "";
    private String coupons_id = "";
    private String goods_id = "";
    private String storeId = "";
    private String texture = "";
    private String circum = "";

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_search_result);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        searchKey = intent.getStringExtra("searchKey");
        llEdittext.setText(searchKey);
        storeId = intent.getStringExtra("id");
        brand_id = intent.getStringExtra("brand_id");
        // The category filter is read from the "tossPeriodid" extra, not from a "cate_id" key.
        cate_id = intent.getStringExtra("tossPeriodid");
        coupons_id = intent.getStringExtra("coupons_id");
        goods_id = intent.getStringExtra("goods_id");
        texture = intent.getStringExtra("texture");
        circum = intent.getStringExtra("circum");
        if (StringUtils.isEmpty(coupons_id)) {
            coupons_id = "";
        }
        llEdittext.setHint("关键字");
        llEdittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning false keeps the default editor handling. This path has no empty-text check, so
        // pressing search on an empty field still replaces the results.
        llEdittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
                searchData(llEdittext.getText());
            }
            return false;
        });

        tvRighttext.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Only the button path rejects empty text, with a toast, before replacing the
                // fragment.
                if (StringUtils.isEmpty(llEdittext.getText())) {
                    ToastUitl.showShort(MyApplication.getContext(), "请输入关键字");
                    return;
                }
                searchData(llEdittext.getText());
            }
        });
    }

    @Override
    public void initData() {
        // The first search uses the keyword copied from the Intent, which may be empty or null.
        searchData(llEdittext.getText());
        initSearchReportInterFace(llEdittext.getText());
    }

    @SuppressLint("HardwareIds")
    private void initSearchReportInterFace(String keyword) {
        Request request = NoHttp.createStringRequest("http://upload.example/interface/action/upload", RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            // Appending "" turns a null keyword into the text "null" before it is stored in
            // search_info.
            jsonObject.put("search_info", keyword + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If an identifier lookup throws, the chain stops there. The request is still sent with
        // only the parameters added before the failure.
        try {
            request.add("action_code", "search_product")
                    .add("json_data", jsonObject.toString())
                    .add("version_number", SystemUtil.getVersionName(SearchResultActivity.this))
                    .add("source", "1")
                    .add("os", "1")
                    .add("macaddress", StringUtils.getPhoneMacAddress(SearchResultActivity.this))
                    .add("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("imei", SystemUtil.getIMEI(SearchResultActivity.this))
                    .add("ip", StringUtils.getIPAddress(SearchResultActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks are empty, so the report's response and any failure are ignored.
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every call discards the previous fragment and its loaded state. commitAllowingStateLoss lets
     * the swap happen even after the activity's state has been saved, though the swap may then be
     * lost on restore.
     */
    private void searchData(String keyword) {
        goodsFragment = new NormalGoodsFragment();
        goodsFragment.ShopID = storeId;
        goodsFragment.keyword = keyword;
        goodsFragment.brand_id = brand_id;
        goodsFragment.cate_id = cate_id;
        goodsFragment.coupons_id = coupons_id;
        goodsFragment.goods_id = goods_id;
        goodsFragment.texture = texture;
        goodsFragment.circum = circum;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, goodsFragment).commitAllowingStateLoss();
    }

}
