/*
 * Shows a list of top-product images under a banner header; tapping one opens a browser, a goods
 * detail or a store detail. onCreateThisActivity finds the list and adds the header view. initData
 * posts the "Top_Products" request; on success it stores the parsed items in listData, loads the
 * banner into the header image and then builds the adapter through initList. listData stays null
 * until a successful response, and the adapter and click handler are created only after it is set.
 */
package com.selnolin.meitong.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.home.bean.TopBangBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTopBangActivity extends BaseActivity {

    /**
     * Found by id rather than bound by annotation, like the header image below.
     */
    ListView lvHomeTopbang;
    private CommonAdapter<TopBangBean> listAdapter = null;
    /**
     * Replaced rather than appended by each successful response; initList then builds a fresh
     * adapter over the new list.
     */
    private List<TopBangBean> listData;

    ImageView imgItemHomeTopbangInfal;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_topbang);
        setTitlePadding();
        setTitleText("好物优选");
        lvHomeTopbang = (ListView) findViewById(R.id.lv_home_topbang);

        // Inflated with no parent, the header takes list position 0, which shifts every item's
        // position by one.
        View mhead = View.inflate(this, R.layout.item_home_topbang_infal, null);
        imgItemHomeTopbangInfal = (ImageView) mhead.findViewById(R.id.img_item_home_topbang_infal);
        lvHomeTopbang.addHeaderView(mhead);
    }

    @Override
    public void initViews() {
        OpenInstall.reportEffectPoint("top_list", 1L);
    }

    private void initList() {
        // Each row shows only the item's image; no other fields are bound here.
        listAdapter = new CommonAdapter<TopBangBean>(this, R.layout.item_home_topbang, listData) {
            @Override
            public void convert(ViewHolder holder, final TopBangBean s) {
                ImageView iv_imageview = (ImageView) holder.getView(R.id.iv_item_home_topbang);
                Glide.with(mActivity).load(s.getImg()).into(iv_imageview);
            }
        };
        lvHomeTopbang.setAdapter(listAdapter);

        lvHomeTopbang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带一个头部视图，需减去
                int mPosition = position - 1;
                // Tapping the header gives -1, so nothing happens.
                if (mPosition > -1) {
                    int type = -1;
                    // The link type is turned into text to match the string cases; 1, 2 and 3 map
                    // to types 0, 1 and 2, and any other value leaves -1, so the tap is ignored.
                    switch (listData.get(mPosition).getT_link_type() + "") {
                        case "1":
                            type = 0;
                            break;
                        case "2":
                            type = 1;
                            break;
                        case "3":
                            type = 2;
                            break;
                    }
                    switch (type) {
                        // 链接外部 商品详情 店铺详情
                        case 0:
                            // For type 0 the link id itself is passed to the browser as the
                            // address.
                            AtyUtils.openBrowser(mActivity, listData.get(mPosition).getT_link_id() + "");
                            break;
                        case 1:
                            // is_qing becomes the "type" extra; e.g. link type 2 with is_qing 1
                            // and link id 88 opens goods detail with type "1" and id "88".
                            startActivity(new Intent(mActivity, GoodsDetailsActivty.class)
                                    .putExtra("type", listData.get(mPosition).getIs_qing() + "")
                                    .putExtra("id", listData.get(mPosition).getT_link_id() + ""));
                            break;
                        case 2:
                            startActivity(new Intent(mActivity, StoreDetailActivity.class)
                                    .putExtra("id", listData.get(mPosition).getT_link_id() + ""));
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Besides the action, the request always sends type 2 for this screen.
        mRequest.add("action", "Top_Products").add("type", 2+"");
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：："  + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        listData = ParseProtocol.parseTopBang(data.getJSONArray("top_products"));
                        String topUrl = data.getString("top_url");
                        Glide.with(mActivity).load(topUrl).into(imgItemHomeTopbangInfal);
                        initList();
                    } else {
                        // Any other msgcode shows the server's msg text and leaves the list unset.
                        MyUtils.showToast(mActivity, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure logs the response code and exception, then shows a toast; the request
                // is not retried.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："  + response.getException().toString() );
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
