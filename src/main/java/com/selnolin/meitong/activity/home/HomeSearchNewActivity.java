/*
 * Shows a category browser: a left list of four menu entries and a right grid whose contents and
 * tap handler are replaced whenever a menu entry is chosen. initViews builds the menu and three
 * local category lists from parallel image and title arrays, then shows the first category.
 * Choosing the brand entry sends a POST request instead, and the grid is rebuilt only when the
 * reply parses and reports success. Tapping any grid cell starts SearchResultActivity with one
 * string extra whose key depends on the category: tossPeriodid, texture, circum or brand_id.
 * Keyword search also leads to SearchResultActivity, while tapping the search row opens
 * HomeSearchActivity.
 */
package com.selnolin.meitong.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.SearchResultActivity;
import com.selnolin.meitong.activity.home.adapter.ClassficationMenuAdapter;
import com.selnolin.meitong.activity.home.bean.ClassificationChildBean;
import com.selnolin.meitong.activity.home.bean.ClassificationMenuBean;
import com.selnolin.meitong.activity.home.bean.HomeSerchTossPeriodBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.ToastUitl;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.GridViewForScrollView;
import com.selnolin.meitong.widget.ScrollListView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类搜索页面
 */

public class HomeSearchNewActivity extends BaseActivity {


    @BindView(R.id.ll_search_content)
    LinearLayout llSearchContent;
    @BindView(R.id.tv_text_search)
    TextView tvTextSearch;
    @BindView(R.id.ll_edittext)
    EditTextLinearLayout llEdittext;
    @BindView(R.id.tv_righttext)
    TextView tvRighttext;
    @BindView(R.id.lv_menus)
    ScrollListView lvMenus;
    @BindView(R.id.tv_right_brand)
    TextView tvRightBrand;
    @BindView(R.id.classfication_pp_gridView)
    GridViewForScrollView classficationPpGridview;


    /***左侧数据**/
    private String[] leftSideTitle = {"抛期", "材质", "护理周边", "品牌"};
    /**
     * Adapter over menuList; its selected item is updated on each menu tap so the chosen row can
     * be drawn differently.
     */
    private ClassficationMenuAdapter menuAdapter;
    /**
     * Filled in initViews in the order of leftSideTitle, so index 0 to 3 here matches the position
     * values tested in the menu click listener.
     */
    private List<ClassificationMenuBean> menuList = new ArrayList<>();


    /***抛期数据**/
    private int[] tossPeriodImg = {R.mipmap.toss_period_year, R.mipmap.toss_period_ban_year, R.mipmap.toss_period_season,
    R.mipmap.toss_period_month, R.mipmap.toss_period_ban_month, R.mipmap.toss_period_weeks, R.mipmap.toss_period_days};
    /**
     * Parallel to tossPeriodImg and used as the switch keys in the grid tap handler, so a title
     * changed here without its case label makes that cell do nothing when tapped.
     */
    private String[] tossPeriodImgTitle = {"年抛", "半年抛","季抛", "月抛","半月抛","周抛","日抛"};
    /**
     * Shared list behind the "抛期" grid; each rebuild of that grid wraps the same list in a new
     * adapter.
     */
    private List<HomeSerchTossPeriodBean> tossPeriodData = new ArrayList<>();


    //材质
    private int[] textureImg = {R.mipmap.texture_img1, R.mipmap.texture_img2, R.mipmap.texture_img3};
    /**
     * Must have at least as many entries as textureImg, since the build loop is bounded by the
     * image array and indexes this one.
     */
    private String[] textureTitle = {"硅水凝胶", "水凝胶", "非离子"};
    private List<HomeSerchTossPeriodBean> textureList = new ArrayList<>();

    //周边
    private int[] circumImg = {R.mipmap.circum_img1, R.mipmap.circum_img2};
    /**
     * Same pairing rule as textureTitle: the loop runs over circumImg and reads this array at the
     * same index.
     */
    private String[] circumTitle = {"护理液","伴侣盒"};
    private List<HomeSerchTossPeriodBean> circumList = new ArrayList<>();

    //品牌
    private List<ClassificationChildBean> calssfiList = new ArrayList<>();

    /**
     * Holds whichever of the three local-category adapters was built last; a new instance replaces
     * it on each selection.
     */
    private CommonAdapterFx<HomeSerchTossPeriodBean> calssfiAdapter = null;
    /**
     * Adapter for the brand grid, rebuilt each time a brand reply succeeds.
     */
    private CommonAdapterFx<ClassificationChildBean> calssRightfiAdapter = null;


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_search_new);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        // The editable field is hidden and a fixed label is shown in its place, so the search row
        // acts as a button that leads to HomeSearchActivity.
        llEdittext.setVisibility(View.GONE);
        tvTextSearch.setVisibility(View.VISIBLE);
        tvTextSearch.setText("爆款美瞳");
        // One menu bean per left-side title, so the menu has exactly four rows.
        for (int i = 0; i < leftSideTitle.length; i++) {
            ClassificationMenuBean bean = new ClassificationMenuBean();
            bean.setCate_name(leftSideTitle[i]);
            menuList.add(bean);

        }
        menuAdapter = new ClassficationMenuAdapter(HomeSearchNewActivity.this, menuList);
        lvMenus.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();

        // Pairs each image with the title at the same index; the loop is bounded by the image
        // array, so a shorter title array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tossPeriodImg.length; i++) {
            HomeSerchTossPeriodBean bean = new HomeSerchTossPeriodBean();
            bean.setTitle(tossPeriodImgTitle[i]);
            bean.setImg(tossPeriodImg[i]);
            tossPeriodData.add(bean);
        }

        for (int i = 0; i < textureImg.length; i++) {
            HomeSerchTossPeriodBean bean = new HomeSerchTossPeriodBean();
            bean.setTitle(textureTitle[i]);
            bean.setImg(textureImg[i]);
            textureList.add(bean);
        }

        for (int i = 0; i < circumImg.length; i++) {
            HomeSerchTossPeriodBean bean = new HomeSerchTossPeriodBean();
            bean.setTitle(circumTitle[i]);
            bean.setImg(circumImg[i]);
            circumList.add(bean);
        }

        // Shows the first category's grid before any menu tap.
        initClassfication("抛期");

        // Positions 0 to 2 rebuild the grid at once from local lists. Position 3 only starts a
        // network request, so the previous category stays on screen until a successful reply
        // arrives.
        lvMenus.setOnItemClickListener((parent, view, position, id) -> {
            menuAdapter.setSelectItem(position);
            // Invalidating the whole list makes every row redraw against the new selected item.
            menuAdapter.notifyDataSetInvalidated();
            if (position == 0) {
                //抛期
                initClassfication("抛期");

            } else if (position == 1) {
                //材质
                initClassfication("材质");
            } else if (position == 2) {
                //周边
                initClassfication("护理周边");


            } else if (position == 3) {
                //品牌
                initClassficationInterFace();
            }
        });


        llEdittext.setHint("关键字");
        llEdittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Pressing the keyboard's search action runs the keyword search. Returning false leaves
        // the event unconsumed, so the default editor handling still runs.
        llEdittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            //关键字搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                inirSerchInterFace();
            }
            return false;
        });

        tvRighttext.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                // The button path refuses empty text and shows a toast instead of starting a
                // search.
                if (StringUtils.isEmpty(llEdittext.getText())) {
                    ToastUitl.showShort(MyApplication.getContext(),"请输入关键字");
                }else{
                    inirSerchInterFace();
                }
            }
        });

        //搜索界面
        llSearchContent.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(HomeSearchNewActivity.this, HomeSearchActivity.class));
            }
        });

    }

    /***
     * 关键字搜素
     */

    private void inirSerchInterFace() {
        // Hides the soft keyboard before leaving, so it does not stay open over the next screen.
        AtyUtils.closeSoftInput(mActivity);
        // Passes the typed text as searchKey together with an empty id.
        startActivity(new Intent(mActivity, SearchResultActivity.class)
                .putExtra("searchKey", llEdittext.getText())
                .putExtra("id", ""));
    }


    private void initClassfication(String typeName) {
        // A name that matches no case leaves the grid's current adapter and tap handler in place.
        switch (typeName) {
            //抛期
            case "抛期":
                // Every selection wraps the shared list in a new adapter and installs a new tap
                // listener, so the grid's contents and its tap behaviour always switch together.
                calssfiAdapter = new CommonAdapterFx<HomeSerchTossPeriodBean>(HomeSearchNewActivity.this, tossPeriodData, R.layout.item_home_category_layout1) {
                    @Override
                    public void convert(ViewHolderFx holder, HomeSerchTossPeriodBean bean) {
                        TextView tv_item_home_name_layout1 = (TextView) holder.getView(R.id.tv_item_home_name_layout1);
                        RoundedImageView img_item_albums_layout1 = (RoundedImageView) holder.getView(R.id.img_item_albums_layout1);
                        tv_item_home_name_layout1.setText(bean.getTitle());
                        // The bean holds a drawable resource id, so Glide loads a local resource
                        // here rather than a URL.
                        Glide.with((Activity) mActivity).load(bean.getImg()).into(img_item_albums_layout1);
                    }

                };
                classficationPpGridview.setAdapter(calssfiAdapter);
                // The value is chosen by the tapped cell's title, not its position. For example,
                // position 3 reads tossPeriodData[3], whose title is "月抛", and that starts a
                // search with tossPeriodid "6".
                classficationPpGridview.setOnItemClickListener((parent, view, position, id) -> {
                    switch (tossPeriodData.get(position).getTitle()) {
                        case "年抛":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("tossPeriodid", "8"));
                            break;
                        case "半年抛":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("tossPeriodid", "7"));
                            break;

                        case "日抛":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("tossPeriodid", "2"));
                            break;
                        case "周抛":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("tossPeriodid", "4"));
                            break;
                        case "半月抛":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("tossPeriodid", "5"));
                            break;
                        case "月抛":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("tossPeriodid", "6"));
                            break;
                        case "季抛":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("tossPeriodid", "10"));
                            break;
                            // A title with no case starts nothing.
                            default:
                                break;
                    }
                });

                break;

            case "材质":
                calssfiAdapter = new CommonAdapterFx<HomeSerchTossPeriodBean>(HomeSearchNewActivity.this, textureList, R.layout.item_home_category_layout1) {
                    @Override
                    public void convert(ViewHolderFx holder, HomeSerchTossPeriodBean bean) {
                        TextView tv_item_home_name_layout1 = (TextView) holder.getView(R.id.tv_item_home_name_layout1);
                        RoundedImageView img_item_albums_layout1 = (RoundedImageView) holder.getView(R.id.img_item_albums_layout1);
                        tv_item_home_name_layout1.setText(bean.getTitle());
                        Glide.with((Activity) mActivity).load(bean.getImg()).into(img_item_albums_layout1);
                    }

                };
                classficationPpGridview.setAdapter(calssfiAdapter);
                classficationPpGridview.setOnItemClickListener((parent, view, position, id) -> {
                    // Same title-based lookup as the toss-period grid, but the value goes into the
                    // "texture" extra.
                    switch (textureList.get(position).getTitle()) {
                        case "硅水凝胶":
                            startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("texture", "45"));
                            break;
                        case "水凝胶":
                            startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("texture", "47"));
                            break;
                        case "非离子":
                            startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("texture", "46"));
                            break;
                    }
                });

                break;

            case "护理周边":
                calssfiAdapter = new CommonAdapterFx<HomeSerchTossPeriodBean>(HomeSearchNewActivity.this, circumList, R.layout.item_home_category_layout1) {
                    @Override
                    public void convert(ViewHolderFx holder, HomeSerchTossPeriodBean bean) {
                        TextView tv_item_home_name_layout1 = (TextView) holder.getView(R.id.tv_item_home_name_layout1);
                        RoundedImageView img_item_albums_layout1 = (RoundedImageView) holder.getView(R.id.img_item_albums_layout1);
                        tv_item_home_name_layout1.setText(bean.getTitle());
                        Glide.with((Activity) mActivity).load(bean.getImg()).into(img_item_albums_layout1);
                    }

                };
                classficationPpGridview.setAdapter(calssfiAdapter);
                classficationPpGridview.setOnItemClickListener((parent, view, position, id) -> {
                    // Care-product cells put their value into the "circum" extra.
                    switch (circumList.get(position).getTitle()) {
                        case "护理液":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("circum", "1"));
                            break;
                        case "伴侣盒":
                            startActivity(new Intent(mActivity, SearchResultActivity.class)
                                    .putExtra("circum", "2"));
                            break;

                    }
                });

                break;

            case "品牌":
                // Brands use a different cell layout and show the server-supplied brand name and
                // logo, so Glide loads a remote image here, where the other categories load local
                // resources.
                calssRightfiAdapter = new CommonAdapterFx<ClassificationChildBean>(HomeSearchNewActivity.this, calssfiList, R.layout.item_home_category) {
                    @Override
                    public void convert(ViewHolderFx holder, ClassificationChildBean bean) {
                        TextView tv_item_home_name = (TextView) holder.getView(R.id.tv_item_home_name);
                        RoundedImageView img_item_albums = (RoundedImageView) holder.getView(R.id.img_item_albums);
                        tv_item_home_name.setText(bean.getBrand_name());
                        Glide.with((Activity) mActivity).load(bean.getBrand_logo()).into(img_item_albums);
                    }

                };
                classficationPpGridview.setAdapter(calssRightfiAdapter);
                classficationPpGridview.setOnItemClickListener((parent, view, position, id) -> {
                    // Indexes calssfiList by grid position, which matches because the adapter
                    // shows that same list. The brand id is turned into a string by concatenation
                    // before it goes into the extra.
                    startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("brand_id", "" + calssfiList.get(position).getBrand_id()));

                });
                break;
        }

    }

    /**
     * 分类接口
     */
    private void initClassficationInterFace() {
        // The endpoint is chosen only by the "action" form field posted to Api.IP.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", "brand_category");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("品牌接口返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // A msgcode of 1 means success; any other value shows the server's msg text,
                    // and the grid keeps its previous contents.
                    if (jsonObject.getInt("msgcode") == 1) {
                        // Clearing before adding keeps repeated brand taps from stacking duplicate
                        // brands in the list.
                        calssfiList.clear();
                        calssfiList.addAll(ParseProtocol.parseClassfacationInfo(jsonObject.getJSONObject("data")));
                        // The brand grid is built only after the list is filled, so its first draw
                        // already has the new data.
                        initClassfication("品牌");
                    } else {
                        MyUtils.showToast(MyApplication.getContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so the grid is left as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request is only logged; the user sees no message and the grid keeps
                // showing the last category.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }
        }, false);
    }

    /**
     * All setup happens in initViews; nothing is loaded here.
     */
    @Override
    public void initData() {


    }


}
