/*
 * Shows a store's page: a header with the store image, name, sales, collection count and a
 * five-star rating, above a four-tab pager and a keyword search box. initViews reads the store id,
 * type and category id from the intent, builds three goods tabs and one description tab, ties the
 * collapsing app bar to the title bar's colours, and then posts the Shop_Index request. On the
 * first page the response fills storeData, the header, the description tab and the first tab.
 * Later pages, asked for through loadMore, append goods to storeData.goods and refresh the first
 * tab. The collect button sends a signed request and, on success, flips storeData.isCollect and
 * the shown count.
 */
package com.selnolin.meitong.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.fragment.store.StoreDescriptionFragment;
import com.selnolin.meitong.fragment.store.StoreGoodsFragment;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.BaseStoreFragment;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.ToastUitl;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入店铺后的主页面
 */

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab titles, in the same order as fragmentList, so getPageTitle(i) names the fragment at
     * position i.
     */
    private List<String> listTitle;
    /**
     * Filled once in initViews: positions 0 to 2 hold StoreGoodsFragment and position 3 holds
     * StoreDescriptionFragment. The response handler casts entries by these positions, so
     * reordering the tabs breaks those casts.
     */
    private List<BaseStoreFragment> fragmentList = new ArrayList<>();
    public ViewPager vp_content;
    private TabLayout tabLayout;
    private ImageView iv_star_1;
    private ImageView iv_star_2;
    private ImageView iv_star_3;
    private ImageView iv_star_4;
    private ImageView iv_star_5;
    private TextView tv_collect_store;
    private TextView tv_total_collect_count;
    private TextView tv_total_sale_count;
    private TextView tv_storename;
    private ImageView iv_store_img;  //店铺图片
    private String type = "";  //类型，"serch"时默认显示全部宝贝
    /**
     * Set through StoreDetailActivity_ViewBinding from R.id.ll_edittext, and it must be bound
     * before initViews uses it.
     */
    @BindView(R.id.ll_edittext)
    EditTextLinearLayout llEdittext;
    @BindView(R.id.tv_righttext)
    TextView tvRighttext;
    private String cateId = "";   //当前的推荐区域的id
    private String id = ""; //店铺的id
    /**
     * Page number sent as "index". Page 1 also fills the header and the description, while higher
     * pages only append goods. loadMore raises it by one.
     */
    private int pageInde = 1;
    /**
     * Null until the first page returns msgcode 1. setUiData, the later-page branch and
     * collectStore all dereference it, so they depend on that first response.
     */
    private Store storeData; // 店铺的资料


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_storedetail);
        setTitlePadding();
    }

    @Override
    @SuppressLint("NewApi")
    public void initViews() {
        // getStringExtra returns null for a missing extra, which replaces the "" defaults. With a
        // null id, the "" + id concatenation sends the text "null" as ShopId.
        id = getIntent().getStringExtra("id");   //店铺的id
        type = getIntent().getStringExtra("type");
        cateId = getIntent().getStringExtra("cate_id");  //推荐区域的id
        MyUtils.log("1111111id的值为：：" + id + "————————————type：：" + type + "---------cateId：：" + cateId);

        tabLayout = findViewById(R.id.tabLayout);
        // Posting defers the indicator change until the queued layout pass has run, after the tab
        // layout has been measured.
        tabLayout.post(() -> AtyUtils.setTabLayoutIndicator(tabLayout, 15, 15));
        vp_content = findViewById(R.id.vp_content);

        //设置标题
        listTitle = new ArrayList<>();
        listTitle.add("首页");
        listTitle.add("全部宝贝");
        listTitle.add("特惠");
        listTitle.add("店铺介绍");

        //添加碎片到fragment
        for (int i = 0; i < listTitle.size(); i++) {
            BaseStoreFragment storeFragment;
            if (i == 3) {
                storeFragment = new StoreDescriptionFragment();
            } else {
                storeFragment = new StoreGoodsFragment();
                ((StoreGoodsFragment) storeFragment).ShopID = id;
                ((StoreGoodsFragment) storeFragment).Cate_id = cateId;
            }
            storeFragment.index = i;
            fragmentList.add(storeFragment);
        }
        // The adapter reads fragmentList, so the list must be filled before this call.
        vp_content.setAdapter(new StoreFragmentAdapter(getSupportFragmentManager()));
        // Builds one tab per adapter page, taking each label from getPageTitle.
        tabLayout.setupWithViewPager(vp_content);

        //修改标题栏的背景颜色和搜索框颜色的修改
        RelativeLayout rl_title = findViewById(R.id.rl_title);
        // Colour 0 is fully transparent, so the title bar starts see-through over the expanded
        // header.
        rl_title.setBackgroundColor(0);
        TextView tv_righttext = findViewById(R.id.tv_righttext);
        tv_righttext.setTextColor(Color.WHITE);
        //滑动的时候才修改输入框的背景和标题栏的背景颜色
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        View ll_search_content = findViewById(R.id.ll_search_content);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded down to -getTotalScrollRange()
                // when fully collapsed.
                if (verticalOffset == -appBarLayout.getTotalScrollRange()) {  //完全折叠，白色背景
                    ll_search_content.setBackgroundResource(R.drawable.white_round_line);
                    tv_righttext.setTextColor(Color.parseColor("#222222"));
                    rl_title.setBackgroundColor(Color.WHITE);
                } else if (verticalOffset == 0) {    //完全展开，透明背景
                    ll_search_content.setBackgroundResource(R.drawable.white_round);
                    tv_righttext.setTextColor(Color.WHITE);
                    rl_title.setBackgroundColor(0);
                } else {  //半透明状态
                    tv_righttext.setTextColor(Color.WHITE);
                    ll_search_content.setBackgroundResource(R.drawable.white_round);
                    // The white title bar's alpha follows how far the bar has collapsed. For
                    // example, a scroll range of 400 and an offset of -100 give a fraction of
                    // 0.25, and white's alpha of 255 becomes (int) 63.75 = 63.
                    rl_title.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                }
            }
        });

        iv_store_img = findViewById(R.id.iv_store_img);//店铺图片
        tv_storename = findViewById(R.id.tv_storename);//店铺名字
        tv_collect_store = findViewById(R.id.tv_collect_store);//收藏店铺
        tv_total_sale_count = findViewById(R.id.tv_total_sale_count);//总销量
        tv_total_collect_count = findViewById(R.id.tv_total_collect_count);//总收藏
        //星级
        iv_star_1 = findViewById(R.id.iv_star_1);
        iv_star_2 = findViewById(R.id.iv_star_2);
        iv_star_3 = findViewById(R.id.iv_star_3);
        iv_star_4 = findViewById(R.id.iv_star_4);
        iv_star_5 = findViewById(R.id.iv_star_5);

        llEdittext.setHint("关键字");
        llEdittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search key opens the results page directly; unlike the right-hand button,
        // this path does not check for an empty keyword. Returning false leaves the default editor
        // handling in place.
        llEdittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                inirSerchInterFace();
            }
            return false;
        });

        tvRighttext.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // The button only searches when a keyword has been typed; otherwise it shows a
                // prompt.
                if (StringUtils.isEmpty(llEdittext.getText())) {
                    ToastUitl.showShort(MyApplication.getContext(), "请输入关键字");
                } else {
                    inirSerchInterFace();
                }
            }
        });
        //从搜索进入时默认显示全部宝贝
        if (!StringUtils.isEmpty(type) && "serch".equals(type)) {
            vp_content.setCurrentItem(1, false);
            tabLayout.setScrollPosition(1, 0, false);
        }
        // Requests page 1, which fills the header and the first and last tabs.
        getDetailAndTuijian();
    }

    /**
     * Hides the keyboard, then opens SearchResultActivity with the typed keyword and this store's
     * id.
     */
    private void inirSerchInterFace() {
        AtyUtils.closeSoftInput(mActivity);
        startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("searchKey", llEdittext.getText()).putExtra("id", id));
    }

    //跳转到搜索界面
    private void search() {
        startActivity(new Intent(mActivity, SearchActivity.class).putExtra("id", id));
    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View view) {

    }

    /**
     * getItem hands back the instances already built in fragmentList rather than creating new
     * ones, which lets the response handler reach the same fragments by position.
     */
    class StoreFragmentAdapter extends FragmentPagerAdapter {
        public StoreFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

        @Override
        public int getCount() {
            // Fixed to match the four titles, so adding or removing a tab means changing this
            // count, listTitle and the loop in initViews together.
            return 4;
        }
    }

    //设置数据
    private void setUiData() {
        //1店铺图片 2店铺名字  3收藏店铺  4总销量 5总收藏
        Glide.with(mActivity).load(storeData.img).into(iv_store_img);
        tv_storename.setText(storeData.storeName);
        tv_total_sale_count.setText("总销量" + storeData.saleCount);
        tv_total_collect_count.setText("收藏数" + storeData.collectionCount);
        // The rating shows star1 for each position up to starCount and star for the rest. For
        // example, a starCount of 3 lights stars 1 to 3 and leaves 4 and 5 plain.
        iv_star_1.setImageResource(storeData.starCount >= 1 ? R.drawable.star1 : R.drawable.star);
        iv_star_2.setImageResource(storeData.starCount >= 2 ? R.drawable.star1 : R.drawable.star);
        iv_star_3.setImageResource(storeData.starCount >= 3 ? R.drawable.star1 : R.drawable.star);
        iv_star_4.setImageResource(storeData.starCount >= 4 ? R.drawable.star1 : R.drawable.star);
        iv_star_5.setImageResource(storeData.starCount >= 5 ? R.drawable.star1 : R.drawable.star);
        // An empty uId or "0" counts as not logged in and sends the user to LoginActivity;
        // otherwise the collect request is sent. setUiData runs on each page-1 response, so this
        // listener replaces any earlier one.
        tv_collect_store.setOnClickListener(v -> {
            if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                MyUtils.showToast(mActivity, "请先进行登录");
                startActivity(new Intent(mActivity, LoginActivity.class));
            } else {
                //收藏店铺
                collectStore();
            }
        });
        tv_storename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.log("111111111111111111aaaaaa");
            }
        });

        // The collected and not-collected looks set here are the same ones collectStore applies
        // after a toggle.
        if (storeData.isCollect) {          //true 已经收藏   false未收藏
            tv_collect_store.setBackgroundResource(R.drawable.theme_round);
            tv_collect_store.setText("已收藏");
            tv_collect_store.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            tv_collect_store.setText("收藏");
            tv_collect_store.setBackgroundResource(R.drawable.white_round_themeline);
            tv_collect_store.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));
        }
    }

    /**
     * 获取店铺详情和推荐商品
     */
    private void getDetailAndTuijian() {
        // POST to Api.IP with the Shop_Index action, the user id, the shop id and the current page
        // number.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.Shop_Index);
        request.add("uid", MyApplication.uId);
        request.add("ShopId", "" + id);
        request.add("index", "" + pageInde);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.Shop_Index + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int msgcode = jsonObject.getInt("msgcode");
                    if (msgcode == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Page 1 parses the whole store, while later pages only read the proList
                        // goods array.
                        if (pageInde == 1) {
                            //设置店铺头部信息数据
                            storeData = ParseProtocol.parseStoreDetail(data);
                            setUiData();
                            //店铺介绍
                            StoreDescriptionFragment storeDescriptionFragment = (StoreDescriptionFragment) fragmentList.get(3);
                            storeDescriptionFragment.content = storeData.Shop_story;
                            // content is stored first in every case. initData is pushed only while
                            // tab 2 or 3 is current, because with the pager's default offscreen
                            // limit of one, tab 3 exists only then.
                            if (vp_content.getCurrentItem() >= 2) {
                                storeDescriptionFragment.initData();
                            }

                            //推荐商品
                            StoreGoodsFragment storeGoodsFragment = (StoreGoodsFragment) fragmentList.get(0);
                            storeData.goods.size();
                            storeGoodsFragment.notifyGoods(storeData.goods);
                            storeGoodsFragment.storeData = storeData;

                            (storeGoodsFragment).showAd();
                        } else {
                            //表示有更新的数据
                            List<GoodsItem> updateGoods = ParseProtocol.parseGoods(data.getJSONArray("proList"));
                            StoreGoodsFragment storeGoodsFragment = (StoreGoodsFragment) fragmentList.get(0);
                            updateGoods.size();
                            storeData.goods.addAll(updateGoods);
                            storeGoodsFragment.notifyGoods(storeData.goods);
                        }
                    } else {
                        // A failed first page shows the server's msg; a non-success reply for a
                        // later page shows nothing.
                        if (pageInde == 1) {
                            MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                        } else {
                            //表示没有更多的数据了
                            StoreGoodsFragment storeGoodsFragment = (StoreGoodsFragment) fragmentList.get(0);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, and the screen keeps its current
                    // state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Covers network or HTTP failure for either page type.
                MyUtils.showToast(mActivity, "数据获取失败，请检查网络");
            }
        }, true);
    }

    /**
     * 页码加一
     */
    public void loadMore() {
        // This advances the page number and requests that page.
        pageInde++;
        getDetailAndTuijian();
    }


    /**
     * 透明度切换
     */
    public int changeAlpha(int color, float fraction) {
        // Keeps the red, green and blue channels and scales only the alpha by fraction, which is
        // expected to be between 0 and 1: 0 gives fully transparent and 1 leaves the colour as it
        // was.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 收藏店铺
     */
    private void collectStore() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.Add_ShouChang);

        // The appid and appsecret come from shared preferences and go out both as headers and as
        // inputs to the uid encryption.
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        //时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // Seconds since the epoch. The same value is passed to DESUtil.en and sent as timestamp.
        long timestamp = currentTimeMillis / 1000;
        String timestampStr = timestamp + "";
        // If the encryption throws, the stack trace is printed and the request is still sent, but
        // without the fields that would have been added after the failing call.
        try {
            request.addHeader("appid", appid);
            request.addHeader("appsecret", appsecret);
            String uid = DESUtil.en(timestamp, appid, appsecret, MyApplication.uId);
            request.add("uid", uid);
            request.add("timestamp", timestampStr);

            //type  收藏类型，1为店铺
            request.add("type", "1");
            request.add("tid", id);    //店铺的id
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.Add_ShouChang + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // The server's msg toast and the MessageEvent(-6) post happen for every reply
                    // that parses, whatever its msgcode.
                    MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    EventBus.getDefault().post(new MessageEvent(-6));
                    int msgcode = jsonObject.getInt("msgcode");
                    if (msgcode == 1) {
                        // On success the local state is flipped rather than read back from the
                        // server. For example, a count of "12" becomes "13" when the store is
                        // collected and "11" when it is removed.
                        boolean shouCangChangeStatus = !storeData.isCollect;
                        storeData.isCollect = shouCangChangeStatus;
                        if (shouCangChangeStatus) {
                            storeData.collectionCount = "" + (Integer.parseInt(storeData.collectionCount) + 1);
                            tv_total_collect_count.setText("收藏数" + storeData.collectionCount);
                            tv_collect_store.setBackgroundResource(R.drawable.theme_round);
                            tv_collect_store.setText("已收藏");
                            tv_collect_store.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                        } else {
                            storeData.collectionCount = "" + (Integer.parseInt(storeData.collectionCount) - 1);
                            tv_collect_store.setText("收藏");
                            tv_collect_store.setBackgroundResource(R.drawable.white_round_themeline);
                            tv_collect_store.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));
                            tv_total_collect_count.setText("收藏数" + storeData.collectionCount);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "数据获取失败，请检查网络");
            }
        }, true);
    }

}
