/*
 * Turns JSON arrays and objects from server responses into the app's beans and domain objects for
 * goods, stores, carts, orders, addresses, regions, reviews, discovery posts, comments and
 * coupons. Every method is static and nothing is stored between calls. Each one walks its input in
 * order and builds new objects, so output lists keep the input order and an empty array gives an
 * empty list. Named scalar keys use the opt getters, so a missing key becomes an empty string or
 * 0. Nested arrays and objects use getJSONArray or getJSONObject, so a missing one throws
 * JSONException and the caller gets no result at all.
 */
package com.selnolin.meitong.widget.protocol;

import android.text.TextUtils;

import com.selnolin.meitong.activity.goods.bean.ConfirmOrderCouponsBean;
import com.selnolin.meitong.activity.home.bean.BBSpecialValueBean;
import com.selnolin.meitong.activity.home.bean.ClassificationChildBean;
import com.selnolin.meitong.activity.home.bean.GoodDetailsNewBean;
import com.selnolin.meitong.activity.home.bean.GoodsEvaluationBean;
import com.selnolin.meitong.activity.home.bean.GoodsEverybodyWatchingBean;
import com.selnolin.meitong.activity.home.bean.GuigeSxBean;
import com.selnolin.meitong.activity.home.bean.HomeFlashSaleNewBean;
import com.selnolin.meitong.activity.home.bean.HomeTopBangBean;
import com.selnolin.meitong.activity.home.bean.LeftdegreeBean;
import com.selnolin.meitong.activity.home.bean.ListPupilBean;
import com.selnolin.meitong.activity.home.bean.PlatformProprietaryBean;
import com.selnolin.meitong.activity.home.bean.RightdegreeBean;
import com.selnolin.meitong.activity.home.bean.TopBangBean;
import com.selnolin.meitong.activity.mine.bean.MineNearShopBean;
import com.selnolin.meitong.activity.mine.bean.ReceiveCouponsBean;
import com.selnolin.meitong.domain.AdBean;
import com.selnolin.meitong.domain.Address;
import com.selnolin.meitong.domain.Area;
import com.selnolin.meitong.domain.City;
import com.selnolin.meitong.domain.CommentGroupInfo;
import com.selnolin.meitong.domain.CommentListBean;
import com.selnolin.meitong.domain.DiscaveryCollectionInfo;
import com.selnolin.meitong.domain.DiscaveryFensiInfo;
import com.selnolin.meitong.domain.DiscaveryGuanzhuInfo;
import com.selnolin.meitong.domain.DiscoveryBuyShopInfo;
import com.selnolin.meitong.domain.DiscoveryDetailsInfo;
import com.selnolin.meitong.domain.DiscoveryDetailsVideoInfo;
import com.selnolin.meitong.domain.DiscoveryInfo;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.MyDiscoryInfo;
import com.selnolin.meitong.domain.OrderItem;
import com.selnolin.meitong.domain.Province;
import com.selnolin.meitong.domain.Recommend;
import com.selnolin.meitong.domain.Store;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields and only static methods, so calls need no setup and can be made in any
 * order. Some parsers feed others: parseStoreDetail reuses parseGoods, the two goods detail
 * parsers reuse parseGoodsRecommend, and parseGoodsDetailsNew hands each nested array to its own
 * helper further down.
 */
public class ParseProtocol {

    /**
     * Maps each element of an advert array to an AdBean holding its logo, link type, link id and
     * is_qing flag, all kept as strings. parseStoreDetail repeats this same mapping inline for its
     * two advert lists, so a key change here has to be made there as well.
     */
    public static List<AdBean> parseAd(JSONArray jsonArray) throws JSONException{
        List<AdBean> list = new ArrayList<>();

        // getJSONObject throws JSONException if an element is not a JSON object, so one bad
        // element fails the whole array rather than being skipped.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            AdBean adBean=new AdBean();
            // optString returns an empty string for a missing key, so a partial advert still
            // produces a bean, with blank fields rather than an error.
            adBean.ad_logo=obj.optString("ad_logo");
            adBean.ad_link_type=obj.optString("ad_link_type");
            adBean.is_qing=obj.optString("is_qing");
            adBean.ad_link_id=obj.optString("ad_link_id");
            list.add(adBean);
        }
        return list;
    }

    /**
     * 解析抢购商品数据
     *
     * @param jsonArray
     */
    public static List<GoodsItem> parsePanicGoods(JSONArray jsonArray) throws JSONException {
        // Reads the Q_-prefixed panic-buy keys into the shared GoodsItem type, so the same item
        // class serves normal, new, half-price and panic-buy lists with different source keys.
        List<GoodsItem> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            GoodsItem item = new GoodsItem();
            item.id = obj.optString("Q_id");
            item.title = obj.optString("Q_title");
            item.price = obj.optString("Q_price_new");
            // The end time and the server's current time are read as long; a missing key gives 0.
            // Both come from the same response, so they can be compared with each other without
            // using the device clock.
            item.endTime = obj.optLong("Q_endtime");
            item.nowTime = obj.optLong("Nowtime");
            item.logo = obj.optString("Q_logo");
            item.Q_count = obj.optString("Q_count");
            // Q_id goes into id and Q_pid into its own field; the two values are kept apart and
            // never merged.
            item.Q_pid = obj.optString("Q_pid");
            list.add(item);
        }
        return list;
    }

    /**
     * 解析首页新品数据
     *
     * @param jsonArray
     */
    public static List<GoodsItem> parseNewProductsGoods(JSONArray jsonArray) throws JSONException {
        // Uses the same Pro_-prefixed keys as parseNormalGoods but does not read sold, so sold
        // keeps whatever default GoodsItem gives it.
        List<GoodsItem> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            GoodsItem item = new GoodsItem();
            item.id = obj.optString("Pro_ID");
            item.title = obj.optString("Pro_Title");
            item.price = obj.optString("Pro_newPrice");
            item.logo = obj.optString("Pro_logo");
            item.oldPrice = obj.optString("Pro_oldPrice");
            list.add(item);
        }
        return list;
    }

    /**
     * 解析半价专区商品数据
     *
     * @param jsonArray
     */
    public static List<GoodsItem> parseHalfPriceGoods(JSONArray jsonArray) throws JSONException {
        // Same key set as parseNewProductsGoods minus Pro_oldPrice, so items from this list carry
        // no old price set by this method.
        List<GoodsItem> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            GoodsItem item = new GoodsItem();
            item.id = obj.optString("Pro_ID");
            item.title = obj.optString("Pro_Title");
            item.price = obj.optString("Pro_newPrice");
            item.logo = obj.optString("Pro_logo");
            list.add(item);
        }
        return list;
    }

    /**
     * 解析商品数据
     *
     * @param jsonArray
     */
    public static List<GoodsItem> parseNormalGoods(JSONArray jsonArray) throws JSONException{
        // Reads the full Pro_-prefixed set plus a lowercase sold key. Unlike parseGoods, there is
        // no fallback between Sold and sold here.
        List<GoodsItem> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            GoodsItem item = new GoodsItem();
            item.id = obj.optString("Pro_ID");
            item.title = obj.optString("Pro_Title");
            item.price = obj.optString("Pro_newPrice");
            item.oldPrice = obj.optString("Pro_oldPrice");
            item.logo = obj.optString("Pro_logo");
            // The sold count stays a string as received; nothing here checks that it is numeric.
            item.sold = obj.optString("sold");
            list.add(item);
        }
        return list;
    }

    /**
     * 解析首页 2 3 4 商品数据
     *
     * @param jsonArray
     */
    public static List<GoodsItem> parseGoods(JSONArray jsonArray) throws JSONException {
        // Parses the general goods list that also carries inline adverts. parseStoreDetail calls
        // it for a store's proList, so changes here affect both the home lists and the store
        // detail page.
        List<GoodsItem> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            GoodsItem item = new GoodsItem();
            item.id = obj.optString("id");
            item.title = obj.optString("title");
            item.logo = obj.optString("logo");
            item.price = obj.optString("newprice");
            item.oldPrice = obj.optString("oldPrice");
            // Tries the capitalised Sold first. If it is missing or empty, TextUtils.isEmpty sends
            // the read to lowercase sold. Example: {"sold":"12"} gives "12", and
            // {"Sold":"5","sold":"12"} gives "5".
            item.sold = obj.optString("Sold");
            if (TextUtils.isEmpty(item.sold)) {
                item.sold = obj.optString("sold");
            }
            // Only the exact string "1" marks an item as an advert. "0", "true", "01" or a missing
            // key all give false.
            item.isAd = obj.optString("p_Is_ad").equals("1");
            // The advert link id, link type and logo are copied on every item whatever isAd says,
            // so callers should check isAd before using them.
            item.adId = obj.optString("p_link_id");
            item.adType = obj.optString("p_link_type");
            item.adLogo = obj.optString("p_ad_Logo");
            // is_qing is copied as a raw string; nothing here interprets it.
            item.is_qing=obj.optString("is_qing");
            list.add(item);
        }
        return list;
    }

    /**
     * 解析半价专区底部商品的数据
     *
     * @param jsonArray
     */
    public static List<GoodsItem> parseHalfGoods(JSONArray jsonArray) throws JSONException {
        // Uses the same lowercase keys as parseGoods for id, title, logo and newprice, but reads
        // no old price, sold count or advert fields.
        List<GoodsItem> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            GoodsItem item = new GoodsItem();
            item.id = obj.optString("id");
            item.title = obj.optString("title");
            item.logo = obj.optString("logo");
            item.price = obj.optString("newprice");
            list.add(item);
        }
        return list;
    }

    /**
     * 解析限时抢购的商品数据
     *
     * @param jsonArray
     */
    public static List<HomeFlashSaleNewBean.QiangBean> parseFlashSaleGoods(JSONArray jsonArray) throws JSONException {
        // Builds the nested QiangBean type of HomeFlashSaleNewBean, not GoodsItem, so flash-sale
        // screens get their own field names, such as Q_price and Q_old_price.
        List<HomeFlashSaleNewBean.QiangBean> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            HomeFlashSaleNewBean.QiangBean qiangBean=new HomeFlashSaleNewBean.QiangBean();

            qiangBean.Q_title=jsonObject.optString("Q_title");
            qiangBean.Q_id=jsonObject.optString("Q_id");
            qiangBean.Q_price=jsonObject.optString("Q_price");
            qiangBean.Q_old_price=jsonObject.optString("Q_old_price");
            // Q_endtime and Nowtime are read with optInt here, while parsePanicGoods reads the
            // same two keys with optLong into long fields. A missing key gives 0 either way.
            qiangBean.Q_endtime=jsonObject.optInt("Q_endtime");
            qiangBean.Nowtime=jsonObject.optInt("Nowtime");
            qiangBean.Q_logo=jsonObject.optString("Q_logo");
            qiangBean.Q_count=jsonObject.optString("Q_count");
            qiangBean.Q_pid=jsonObject.optString("Q_pid");

            list.add(qiangBean);
        }
        return list;
    }

    /**
     * 解析平台自营
     *
     * @param jsonArray
     */
    public static List<PlatformProprietaryBean> parsePlatformProprietary(JSONArray jsonArray) throws JSONException {
        // Lowercase pro_ keys are written through setters rather than public fields. Prices stay
        // strings, so no rounding or currency handling happens here.
        List<PlatformProprietaryBean> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);

            PlatformProprietaryBean layeredSelectionBean = new PlatformProprietaryBean();

            layeredSelectionBean.setPro_id(jsonObject.optString("pro_id"));
            layeredSelectionBean.setPro_title(jsonObject.optString("pro_title"));
            layeredSelectionBean.setPro_logo(jsonObject.optString("pro_logo"));
            layeredSelectionBean.setPro_newprice(jsonObject.optString("pro_newprice"));
            layeredSelectionBean.setPro_oldprice(jsonObject.optString("pro_oldprice"));

            list.add(layeredSelectionBean);

        }

        return list;
    }

    /**
     * 解析 精品推荐 商铺列表
     *
     * @param jsonArray
     */
    public static List<Store> parseStoreList2(JSONArray jsonArray) throws JSONException {
        // Parses the recommended-store list. Each store carries up to three product previews, held
        // in separate numbered fields rather than in a list.
        List<Store> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Store store = new Store();
            store.id = object.optString("Shop_ID");
            store.img = object.optString("Shop_Logo");
            store.storeName = object.optString("Shop_Name");
            store.saleCount = object.optString("Shop_SoldCount");
            store.collectionCount = object.optString("Shop_Collect");
            // Shop_star is read with optInt, so a numeric string such as "4" gives 4, and a
            // missing key gives 0.
            store.starCount = object.optInt("Shop_star");
            // The three product slots are read one by one. A store with fewer than three products
            // just has empty strings in the unused slots.
            store.productLogo1=object.optString("product_logo1");
            store.productLogo2=object.optString("product_logo2");
            store.productLogo3=object.optString("product_logo3");
            store.productId1=object.optString("product_id1");
            store.productId2=object.optString("product_id2");
            store.productId3=object.optString("product_id3");
            list.add(store);
        }
        return list;
    }

    /**
     * 解析商铺详情
     *
     * @param object
     */
    public static Store parseStoreDetail(JSONObject object) throws JSONException {
        // Builds one Store from a detail object. It reads the flat shop fields, then the two
        // advert arrays OneadList and TwoadList, then proList through parseGoods. All three arrays
        // are required; if any one is missing, JSONException is thrown and no store is returned.
        Store store = new Store();
        store.id = object.optString("Shop_ID");
        store.img = object.optString("Shop_Logo");
        store.storeName = object.optString("Shop_Name");
        store.Shop_story = object.optString("Shop_story");
        store.saleCount = object.optString("Shop_SoldCount");
        store.collectionCount = object.optString("Shop_Collect");
        store.starCount = object.optInt("Shop_star");
        // Is_Collect counts as collected only when its integer value is above 0. Example: 1 or "2"
        // gives true; 0, a negative number or a missing key gives false.
        store.isCollect = object.optInt("Is_Collect") > 0;

        store.ad1 = new ArrayList<>();
        // getJSONArray throws when OneadList is absent, even if the rest of the store data is
        // present.
        JSONArray adArray = object.getJSONArray("OneadList");
        for (int i = 0; i < adArray.length(); i++) {
            JSONObject adObject = adArray.getJSONObject(i);
            // Same four-field AdBean mapping as parseAd, with each bean appended to ad1 in array
            // order.
            AdBean adBean=new AdBean();

            adBean.ad_logo=adObject.optString("ad_logo");
            adBean.ad_link_type=adObject.optString("ad_link_type");
            adBean.is_qing=adObject.optString("is_qing");
            adBean.ad_link_id=adObject.optString("ad_link_id");
            store.ad1.add(adBean);
        }
        // TwoadList goes into ad2 with the same mapping. ad1 and ad2 are separate lists, so their
        // lengths can differ.
        JSONArray logoArray = object.getJSONArray("TwoadList");
        store.ad2 = new ArrayList<>();
        for (int i = 0; i < logoArray.length(); i++) {
            JSONObject adObject = logoArray.getJSONObject(i);
            AdBean adBean=new AdBean();

            adBean.ad_logo=adObject.optString("ad_logo");
            adBean.ad_link_type=adObject.optString("ad_link_type");
            adBean.is_qing=adObject.optString("is_qing");
            adBean.ad_link_id=adObject.optString("ad_link_id");
            store.ad2.add(adBean);
        }

        JSONArray jsonArray = object.getJSONArray("proList");
        // Reusing parseGoods means the Sold/sold fallback and the advert flags apply to store
        // products too.
        store.goods = parseGoods(jsonArray);
        return store;
    }

    /**
     * 解析购物车中商品的集合
     *
     * @param jsonArray
     * @return
     */
    public static List<Store> parseCartsList(JSONArray jsonArray) throws JSONException {
        // Each outer element wraps its store under eachShop, with that store's cart lines in
        // eachShop.ShopCar. The result is one Store per element, whose goods are its cart lines in
        // order.
        List<Store> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Both eachShop and ShopCar are required; getJSONObject or getJSONArray throws if
            // either is missing or of the wrong type.
            JSONArray array = jsonArray.getJSONObject(i).getJSONObject("eachShop").getJSONArray("ShopCar");
            JSONObject obj = jsonArray.getJSONObject(i).getJSONObject("eachShop");
            Store store = new Store();
            store.storeName = obj.optString("shopName");
            // The shop id goes into store.shopID here, while parseCartsList2 writes its ShopID
            // into store.id, so callers must read the field that matches the parser they used.
            store.shopID = obj.optString("shopID");
            store.goods = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                GoodsItem item = new GoodsItem();
                item.id = jsonObject.optString("Product_id");
                item.carId = jsonObject.optString("car_id");
                // car_Count is read with optInt, so a missing count gives a quantity of 0.
                item.count = jsonObject.optInt("car_Count");
                item.title = jsonObject.optString("Product_name");
                item.price = jsonObject.optString("Product_NewPrice");
                item.logo = jsonObject.optString("Product_logo");
                // Product_left and Product_right are kept in the item's left and right fields next
                // to color and specifications; none of them are checked here.
                item.left = jsonObject.optString("Product_left");
                item.right = jsonObject.optString("Product_right");
                item.color= jsonObject.optString("color");
                item.specifications= jsonObject.optString("specifications");
                store.goods.add(item);
            }
            list.add(store);
        }
        return list;
    }

    /**
     * 解析购物车中商品的集合 -2
     *
     * @param orderjsonArray
     * @return
     */
    public static List<Store> parseCartsList2(JSONArray orderjsonArray) throws JSONException {
        // Parses the order-confirmation cart. Each element is a store with its products directly
        // under ShopProList, followed by per-store totals. The keys differ from parseCartsList
        // throughout, for example Pid instead of Product_id and Num instead of car_Count.
        List<Store> list = new ArrayList<>();
        for (int i = 0; i < orderjsonArray.length(); i++) {
            JSONObject obj = orderjsonArray.getJSONObject(i);
            Store store = new Store();
            store.storeName = obj.optString("ShopName");
            // ShopID goes into store.id here, unlike parseCartsList, which uses store.shopID.
            store.id = obj.optString("ShopID");
            // ShopProList is required for every store; if it is missing, JSONException is thrown.
            JSONArray array = obj.getJSONArray("ShopProList");
            store.goods = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                GoodsItem item = new GoodsItem();
                item.id = jsonObject.optString("Pid");
                item.carId = jsonObject.optString("CarId");
                item.count = jsonObject.optInt("Num");
                item.title = jsonObject.optString("Pname");
                item.price = jsonObject.optString("Price");
                item.logo = jsonObject.optString("Plogo");
                item.left = jsonObject.optString("C_Left");
                item.right = jsonObject.optString("C_Right");
                item.color=jsonObject.optString("color");
                item.specifications=jsonObject.optString("specifications");
                store.goods.add(item);
            }
            // The per-store product price, postage, count and total are copied as strings from the
            // server. This code does not work them out from the item lines.
            store.shopProPrice = obj.optString("shopProPrice");
            store.shopYoufei = obj.optString("shopYoufei");
            store.ProCount = obj.optString("ProCount");
            store.ShopAllPrice = obj.optString("ShopAllPrice");
            list.add(store);
        }
        return list;
    }

    /**
     * 解析半价专区的店铺列表信息
     *
     * @return
     */
    public static List<Store> parseStoreList(JSONArray jsonArray) throws JSONException {
        // Reads only the id, name and logo of each store, so sales, collection and star fields
        // keep the Store defaults.
        List<Store> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Store store = new Store();
            store.id = object.optString("Shop_ID");
            store.storeName = object.optString("Shop_Name");
            store.img = object.optString("Shop_Logo");
            list.add(store);
        }
        return list;
    }

    /**
     * 解析普通商品详情 -2
     *
     * @param jsonObject
     * @return
     */
    public static GoodsItem parseGoodsDetails(JSONObject jsonObject) throws JSONException {
        // Builds a GoodsItem for an ordinary product page. It fills the image list from logos,
        // reads the product and shop fields from the same flat object into item.store, then parses
        // the review list. Both logos and Comments_list are required arrays.
        GoodsItem item = new GoodsItem();
        item.imgs = new ArrayList<>();
        // Each logo is read with getString, in array order, so the first entry is the first image.
        JSONArray array = jsonObject.getJSONArray("logos");
        for (int i = 0; i < array.length(); i++) {
            item.imgs.add(array.getString(i));
        }
        item.title = jsonObject.optString("Q_title");
        item.price = jsonObject.optString("Q_New_price");
        item.oldPrice = jsonObject.optString("Q_Old_price");
        item.logo = jsonObject.optString("Q_logo");
        item.desc = jsonObject.optString("Q_detile");
        item.sccount = jsonObject.optString("sccount");
        // Collected unless issc is exactly "0". A missing issc reads as an empty string and so
        // counts as collected. Example: "1" or "" gives true; "0" gives false.
        item.isCollection = !jsonObject.optString("issc").equals("0");
        // CarCount is read as an int, with a missing value giving 0.
        item.cartCount = jsonObject.optInt("CarCount");
        item.saleCount = jsonObject.optString("PrpSoldCount");
        item.responseCount = jsonObject.optString("kucun");
        item.P_Is_Free = jsonObject.optString("P_Is_Free");
        item.SharText=jsonObject.optString("SharText");

        // The shop fields sit in the same flat object as the product, so the nested Store is
        // filled from that object and not from a sub-object.
        item.store = new Store();
        item.store.id = jsonObject.optString("Shop_ID");
        item.store.img = jsonObject.optString("Shop_Logo");
        item.store.storeName = jsonObject.optString("Shop_Name");
        item.store.saleCount = jsonObject.optString("Shop_SoldCount");
        item.store.collectionCount = jsonObject.optString("Shop_Collect");
        item.store.starCount = jsonObject.optInt("Shop_star");

        // Comments_list is parsed by parseGoodsRecommend, which needs an imgs array inside every
        // comment.
        item.recommendList = parseGoodsRecommend(jsonObject.getJSONArray("Comments_list"));
        return item;
    }

    /**
     * 解析抢购商品详情 -2
     *
     * @param jsonObject
     * @return
     */
    public static GoodsItem parsePanicGoodsDetails(JSONObject jsonObject) throws JSONException {
        // Same layout as parseGoodsDetails, but it also reads the panic-buy end time and current
        // time as long values and takes the item id from Q_pid. The logos and Comments_list arrays
        // are required here as well.
        GoodsItem item = new GoodsItem();
        item.imgs = new ArrayList<>();
        JSONArray array = jsonObject.getJSONArray("logos");
        for (int i = 0; i < array.length(); i++) {
            item.imgs.add(array.getString(i));
        }
        item.title = jsonObject.optString("Q_title");
        item.price = jsonObject.optString("Q_New_price");
        item.oldPrice = jsonObject.optString("Q_Old_price");
        item.logo = jsonObject.optString("Q_logo");
        item.endTime = jsonObject.optLong("Q_endtime");
        item.nowTime = jsonObject.optLong("Nowtime");
        // The id comes from Q_pid, matching the Q_pid field that parsePanicGoods keeps separately
        // from Q_id.
        item.id = jsonObject.optString("Q_pid");
        item.desc = jsonObject.optString("Q_detile");
        item.sccount = jsonObject.optString("sccount");
        // The same rule as the ordinary detail page: anything but the exact string "0", including
        // a missing key, counts as collected.
        item.isCollection = !jsonObject.optString("issc").equals("0");
        item.cartCount = jsonObject.optInt("CarCount");
        item.P_Is_Free = jsonObject.optString("P_Is_Free");
        item.SharText=jsonObject.optString("SharText");
        item.saleCount = jsonObject.optString("PrpSoldCount");
        item.responseCount = jsonObject.optString("kucun");

        item.store = new Store();
        item.store.id = jsonObject.optString("Shop_ID");
        item.store.img = jsonObject.optString("Shop_Logo");
        item.store.storeName = jsonObject.optString("Shop_Name");
        item.store.saleCount = jsonObject.optString("Shop_SoldCount");
        item.store.collectionCount = jsonObject.optString("Shop_Collect");
        item.store.starCount = jsonObject.optInt("Shop_star");

        item.recommendList = parseGoodsRecommend(jsonObject.getJSONArray("Comments_list"));
        return item;
    }

    /**
     * 解析商品详情中的推荐评语
     *
     * @param jsonArray
     * @return
     */
    public static List<Recommend> parseGoodsRecommend(JSONArray jsonArray) throws JSONException {
        // Maps each review to a Recommend, reading user id, nick, avatar, star count, date, text
        // and an image list.
        List<Recommend> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Recommend recommend = new Recommend();
            recommend.U_id = jsonObject.optString("U_id");
            recommend.U_nick = jsonObject.optString("U_nick");
            recommend.U_logo = jsonObject.optString("U_logo");
            // pj_count is read with optInt, so a missing or non-numeric rating becomes 0.
            recommend.pj_count = jsonObject.optInt("pj_count");
            recommend.date = jsonObject.optString("date");
            recommend.info = jsonObject.optString("info");
            // imgs must be present on every review, even as an empty array; one review without it
            // throws and the whole list is lost.
            JSONArray array = jsonObject.getJSONArray("imgs");
            recommend.imgs = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                recommend.imgs.add(array.getString(index));
            }
            list.add(recommend);
        }
        return list;
    }

    /**
     * 解析商品详情中的推荐评语 -2
     *
     * @param jsonArray
     * @return
     */
    public static List<Recommend> parseGoodsRecommend2(JSONArray jsonArray) throws JSONException {
        // Reads a second review format with shorter keys: nick, ulogo, star and logo instead of
        // the U_-prefixed ones. It does not read a user id, and it adds the Is_ZhuiPing flag as a
        // raw string.
        List<Recommend> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Recommend recommend = new Recommend();
            recommend.U_nick = jsonObject.optString("nick");
            recommend.U_logo = jsonObject.optString("ulogo");
            recommend.pj_count = jsonObject.optInt("star");
            recommend.date = jsonObject.optString("date");
            recommend.info = jsonObject.optString("info");
            recommend.Is_ZhuiPing = jsonObject.optString("Is_ZhuiPing");
            // The image array here is named logo and is required per review; an empty array gives
            // an empty imgs list.
            JSONArray array = jsonObject.getJSONArray("logo");
            recommend.imgs = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                recommend.imgs.add(array.getString(index));
            }
            list.add(recommend);
        }
        return list;
    }

    /**
     * 解析省份列表
     *
     * @param jsonArray
     * @return
     */
    public static List<Province> parseProvinceList(JSONArray jsonArray) throws JSONException {
        // Builds a three-level province, city and county tree. Each level's list is created fresh
        // and filled in the order the server sends it.
        List<Province> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Province province = new Province();
            province.name = object.optString("shengname");
            province.id = object.optString("shengid");
            // youfei is stored as the province's money value, kept as a string for each province.
            province.money = object.optString("youfei");

            // citys is required for every province; a province without it throws and ends the
            // whole parse.
            JSONArray citys = object.getJSONArray("citys");
            province.cityList = new ArrayList<>();
            for (int index = 0; index < citys.length(); index++) {
                JSONObject cityObject = citys.getJSONObject(index);
                City city = new City();
                city.name = cityObject.optString("cityname");
                city.id = cityObject.optString("cityid");

                city.areaList = new ArrayList<>();
                // xian is required for every city, even when it is an empty array.
                JSONArray areas = cityObject.getJSONArray("xian");
                for (int k = 0; k < areas.length(); k++) {
                    JSONObject areaObject = areas.getJSONObject(k);
                    Area area = new Area();
                    area.id = areaObject.optString("xianid");
                    area.name = areaObject.optString("xianname");
                    city.areaList.add(area);
                }
                province.cityList.add(city);
            }
            list.add(province);
        }
        return list;
    }

    /**
     * 解析地址列表
     *
     * @param jsonArray
     * @return
     */
    public static List<Address> parseAddressList(JSONArray jsonArray) throws JSONException {
        // Maps each saved address to an Address with id, contact person, phone, address text and
        // the default flag.
        List<Address> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Address address = new Address();
            address.id = object.optString("id");
            address.person = object.optString("person");
            address.tel = object.optString("tel");
            address.address = object.optString("address");
            // Only the exact string "1" marks the default address; any other value, including a
            // missing key, gives false.
            address.isDetault = object.optString("ismoren").equals("1");
            list.add(address);
        }

        return list;
    }

    /**
     * 解析收藏商品的列表信息
     *
     * @param jsonArray
     * @return
     */
    public static List<GoodsItem> parseCollectionGoods(JSONArray jsonArray) throws JSONException {
        // Parses collected goods, keeping the collection record id in cid apart from the product
        // id, and maps the half-price flag into item.type.
        List<GoodsItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            GoodsItem item = new GoodsItem();
            item.id = object.optString("id");
            item.cid = object.optString("cid");
            item.title = object.optString("title");
            item.logo = object.optString("logo");
            item.price = object.optString("newprice");
            item.type = object.optInt("p_is_half");
            // Swaps 1 and 2 and leaves every other value as it is. Example: p_is_half 1 becomes
            // type 2, 2 becomes 1, and 0 or 3 stay 0 or 3.
            item.type = item.type == 1 ? 2 : (item.type == 2 ? 1 : item.type);
            item.Qid = object.optString("Qid");
            list.add(item);
        }
        return list;
    }

    /**
     * 解析收藏店铺的列表信息
     *
     * @param jsonArray
     * @return
     */
    public static List<Store> parseCollectionStore(JSONArray jsonArray) throws JSONException {
        // Maps collected stores, keeping the collection record id in cid apart from the shop id in
        // id.
        List<Store> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Store store = new Store();
            store.id = object.optString("Shop_ID");
            store.cid = object.optString("cid");
            store.storeName = object.optString("Shop_Name");
            store.img = object.optString("Shop_Logo");
            store.saleCount = object.optString("Shop_SoldCount");
            store.collectionCount = object.optString("Shop_Collect");
            // Like the other store parsers, stars come through optInt, so a numeric string still
            // parses, and a missing or non-numeric value becomes 0.
            store.starCount = object.optInt("Shop_star");
            list.add(store);
        }
        return list;
    }

    /**
     * 解析商品美文数据
     *
     * @param jsonArray
     */
    public static List<Recommend> parseMyRecommend(JSONArray jsonArray) throws JSONException {
        // Flattens grouped reviews into one list. Each outer element is an order line with product
        // fields and a List of reviews, and every review in that List becomes its own Recommend.
        // Example: groups with 2 and 1 reviews give 3 entries, with isShow true, false, true and
        // hasZhui true, true, false.
        List<Recommend> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // List is required on every outer element; getJSONArray throws when it is missing.
            JSONArray array = jsonObject.getJSONArray("List");
            for (int index = 0; index < array.length(); index++) {
                JSONObject obj = array.getJSONObject(index);
                Recommend recommend = new Recommend();
                // Only the first review of each group is marked for showing, so a list view can
                // show the group's product header once.
                recommend.isShow = index == 0;

                // The outer product fields are copied onto every review in the group, so each
                // entry stands alone and later ones repeat the header data.
                recommend.oid = jsonObject.optString("oid");
                recommend.pro_logo = jsonObject.optString("pro_logo");
                recommend.specifications = jsonObject.optString("specifications");
                recommend.pro_title = jsonObject.optString("pro_title");
                recommend.pro_left = jsonObject.optString("pro_left");
                recommend.pro_right = jsonObject.optString("pro_right");
                recommend.pro_Price = jsonObject.optString("pro_Price");
                // A group with two or more reviews marks every one of its entries as having a
                // follow-up; a single review gives false.
                recommend.hasZhui = array.length() < 2 ? false : true;

                recommend.U_nick = obj.optString("nick");
                recommend.U_logo = obj.optString("ulogo");
                recommend.pj_count = obj.optInt("star");
                recommend.date = obj.optString("date");
                recommend.info = obj.optString("info");
                recommend.Is_ZhuiPing = obj.optString("Is_ZhuiPing");
                // logo is required on each inner review, even as an empty array.
                JSONArray logoarr = obj.getJSONArray("logo");
                recommend.imgs = new ArrayList<>();
                for (int k = 0; k < logoarr.length(); k++) {
                    recommend.imgs.add(logoarr.getString(k));
                }
                list.add(recommend);
            }
        }
        return list;
    }

    /**
     * 解析订单列表
     *
     * @return
     */
    public static List<OrderItem> parseOrder(JSONArray jsonArray) throws JSONException {
        // Builds one OrderItem per order with its header fields as strings and its product lines
        // from proList.
        List<OrderItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            OrderItem item = new OrderItem();
            item.O_order_id = object.optString("O_order_id");
            item.Tid = object.optString("Tid");
            item.O_order_num = object.optString("O_order_num");
            item.O_status = object.optString("O_status");
            item.O_status_Tui = object.optString("O_status_Tui");
            item.O_money = object.optString("O_money");
            item.O_youfei = object.optString("O_youfei");
            item.allCount = object.optString("allCount");
            item.ShioId = object.optString("ShioId");
            item.ShopName = object.optString("ShopName");
            item.Api_kdname = object.optString("Api_kdname");
            item.kdnum = object.optString("kdnum");

            item.orderGoods = new ArrayList<>();
            // proList is required for every order; one order without it throws and the whole list
            // is lost.
            JSONArray array = object.getJSONArray("proList");
            for (int index = 0; index < array.length(); index++) {
                JSONObject o = array.getJSONObject(index);
                GoodsItem goodsItem = new GoodsItem();
                goodsItem.logo = o.optString("P_logo");
                goodsItem.id = o.optString("ProductId");
                goodsItem.title = o.optString("P_title");
                goodsItem.price = o.optString("OP_Price");
                goodsItem.count = o.optInt("OP_count");
                goodsItem.left = o.optString("OP_left");
                goodsItem.right = o.optString("OP_right");
                goodsItem.color=o.optString("color");
                // O_IsPing and OP_status each become true only for the exact string "1"; anything
                // else, including a missing key, gives false.
                goodsItem.O_IsPing= o.optString("O_IsPing").equals("1");
                goodsItem.isTui= o.optString("OP_status").equals("1");
                // Opid is the per-line id that goes with each product line.
                goodsItem.Opid=o.optString("Opid");
                goodsItem.O_status_show=o.optString("O_status_show");
                goodsItem.specifications=o.optString("specifications");
                item.orderGoods.add(goodsItem);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 解析订单详情
     */
    public static OrderItem parseOrderDetails(JSONObject jsonObject) throws JSONException {
        // Builds one OrderItem for the detail screen. The address is the province, city, county
        // and street values joined with no separator, so "A", "B", "C" and "D" give "ABCD", and
        // any missing part adds nothing. The proList array is required.
        OrderItem item = new OrderItem();
        // The order id comes from O_id here, while parseOrder reads O_order_id into the same
        // field.
        item.O_order_id = jsonObject.optString("O_id");
        item.O_order_num = jsonObject.optString("O_order_num");
        //address
        item.address = jsonObject.optString("O_pro") + jsonObject.optString("O_city") + jsonObject.optString("O_county")
                + jsonObject.optString("O_address");
        item.O_fa_kdname = jsonObject.optString("O_fa_kdname");
        item.O_fa_kdnum = jsonObject.optString("O_fa_kdnum");
        item.O_pay_way = jsonObject.optString("O_pay_way");
        item.O_status = jsonObject.optString("O_status");
        item.O_money = jsonObject.optString("O_money");
        item.O_youfei = jsonObject.optString("O_youfei");
        item.O_name = jsonObject.optString("O_name");
        item.O_tel = jsonObject.optString("O_tel");
        //时间
        item.O_add_time = jsonObject.optString("O_add_time");
        // All timestamps are kept as the strings the server sends; nothing is parsed or converted
        // to another time zone.
        item.O_pay_time = jsonObject.optString("O_pay_time");
        item.O_cancel_time = jsonObject.optString("O_cancel_time");
        item.O_fahuo_time = jsonObject.optString("O_fahuo_time");
        item.O_real_shouhuo_time = jsonObject.optString("O_real_shouhuo_time");
        item.O_yuji_shouhuo_time = jsonObject.optString("O_yuji_shouhuo_time");

        item.bid = jsonObject.optString("bid");
        item.O_desc = jsonObject.optString("O_desc");
        // The shop name key is lowercase shop_name here, unlike ShopName in parseOrder.
        item.ShopName = jsonObject.optString("shop_name");
        item.Api_kdname = jsonObject.optString("Api_kdname");
        // kdnum and O_fa_kdnum are both filled from O_fa_kdnum, so the two fields always hold the
        // same value after this method.
        item.kdnum = jsonObject.optString("O_fa_kdnum");
        // The refund status key O_Tui_status goes into O_status_Tui, the same field that
        // parseOrder fills from its own O_status_Tui key.
        item.O_status_Tui = jsonObject.optString("O_Tui_status");
        item.O_status_show = jsonObject.optString("O_status_show");
        item.T_addTime = jsonObject.optString("T_addTime");

        item.T_Shop_Allow_Time = jsonObject.optString("T_Shop_Allow_Time");
        item.User_faHuo_Time = jsonObject.optString("User_faHuo_Time");
        item.ju_tui_time = jsonObject.optString("ju_tui_time");
        item.user_CourierName = jsonObject.optString("user_CourierName");
        item.user_CourierNum = jsonObject.optString("user_CourierNum");
        item.T_Tui_type = jsonObject.optString("T_Tui_type");
        item.GuanBi_time = jsonObject.optString("GuanBi_time");

        // Product lines are read only after all header fields are set; proList must be present, or
        // JSONException is thrown.
        JSONArray array = jsonObject.getJSONArray("proList");
        item.orderGoods = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GoodsItem goodsItem = new GoodsItem();
            // The line id key is OP_id here, while parseOrder reads it from Opid.
            goodsItem.Opid = object.optString("OP_id");
            // The same exact-"1" rule as parseOrder applies to the reviewed and refund flags.
            goodsItem.O_IsPing= object.optString("O_IsPing").equals("1");
            goodsItem.logo = object.optString("P_logo");
            goodsItem.isTui= object.optString("OP_status").equals("1");
            goodsItem.title = object.optString("P_title");
            goodsItem.T_Tui_type = object.optString("T_Tui_type");
            goodsItem.price = object.optString("OP_Price");
            goodsItem.count = object.optInt("OP_count");
            goodsItem.color= object.optString("color");
            goodsItem.left = object.optString("OP_left");
            goodsItem.right = object.optString("OP_right");
            goodsItem.O_status_show = object.optString("O_status_show");
            goodsItem.O_Tui_status = object.optString("O_Tui_status");
            goodsItem.specifications=object.optString("specifications");
            item.orderGoods.add(goodsItem);
        }
        return item;
    }

    /**
     * 解析发现（购物）
     */
    public static List<DiscoveryBuyShopInfo> parseDiscoveryBuyShopInfo(JSONArray array) throws JSONException {
        // Maps each discovery shopping entry through setters, with prices kept as strings.
        List<DiscoveryBuyShopInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DiscoveryBuyShopInfo info = new DiscoveryBuyShopInfo();
            info.setId(object.optString("id"));
            info.setTitle(object.optString("title"));
            info.setLogo(object.optString("logo"));
            info.setNewprice(object.optString("newprice"));
            info.setOldPrice(object.optString("oldPrice"));
            list.add(info);
        }
        return list;
    }

    /**
     * 解析发现（我的发现）
     */
    public static List<DiscoveryInfo> parseDiscoveryInfoInfo(JSONArray array) throws JSONException {
        // Maps discovery feed entries. ID, comment count, likes, focus flag, type and collection
        // flag are read as ints, so missing values become 0.
        List<DiscoveryInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DiscoveryInfo info = new DiscoveryInfo();
            info.setID(object.optInt("ID"));
            info.setUname(object.optString("uname"));
            info.setTitle(object.optString("Title"));
            info.setUid(object.optString("uid"));
            info.setCcount(object.optInt("Ccount"));
            info.setZan(object.optInt("Zan"));
            info.setIsFocus(object.optInt("IsFocus"));
            info.setFengMian(object.optString("FengMian"));
            info.setULogo(object.optString("uLogo"));
            info.setDate(object.optString("Date"));
            info.setType(object.optInt("type"));
            info.setIscollection(object.optInt("Iscollection"));
            info.setFengMianType(object.optString("FengMianType"));
            list.add(info);
        }
        return list;
    }

    /**
     * 解析分类页面（首页）
     */
    public static List<ListPupilBean> parseListPupilInfo(JSONArray array) throws JSONException{
        // Maps category items through setters; issc is read as an int and becomes 0 when missing.
        List<ListPupilBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ListPupilBean info = new ListPupilBean();
            info.setPoster(object.optString("poster"));
            info.setPrice(object.optString("price"));
            info.setTitle(object.optString("title"));
            info.setShopid(object.optString("shopid"));
            info.setIssc(object.optInt("issc"));
            list.add(info);
        }
        return list;
    }

    /**
     * 解析附近商家
     */
    public static List<MineNearShopBean> parseNearShop(JSONArray array) throws JSONException{
        // Maps nearby shops. distance is read as an int, so a fractional distance is cut to its
        // whole part.
        List<MineNearShopBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            MineNearShopBean shopBean = new MineNearShopBean();

            shopBean.setDistance(object.optInt("distance"));
            // optDouble gives NaN when latitude or longitude is missing, so callers can check with
            // Double.isNaN before placing a marker.
            shopBean.setLatitude(object.optDouble("latitude"));
            shopBean.setLongitude(object.optDouble("longitude"));
            shopBean.setStore_address(object.optString("store_address"));
            shopBean.setStore_logo(object.optString("store_logo"));
            shopBean.setStore_name(object.optString("store_name"));

            list.add(shopBean);
        }
        return list;
    }

    /**
     * 解析我的发现
     */
    public static MyDiscoryInfo parseMyDiscoryInfo(JSONObject object) throws JSONException{
        // Builds a user's discovery profile with its counts, then fills the profile's own list of
        // posts from list.
        MyDiscoryInfo info = new MyDiscoryInfo();
        info.setUid(object.optString("uid"));
        info.setUname(object.optString("uname"));
        info.setULogo(object.optString("uLogo"));
        info.setIdNum(object.optString("IdNum"));
        info.setFocusCount(object.optInt("FocusCount"));
        info.setFunsCount(object.optInt("FunsCount"));
        info.setCollectCount(object.optInt("collectCount"));
        info.setPraise(object.optInt("praise"));

        // list is required; a profile object without it throws, even though all the count fields
        // were already read.
        JSONArray array = object.getJSONArray("list");
        info.list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject listObject = array.getJSONObject(i);
            MyDiscoryInfo.ListBean listBean = new MyDiscoryInfo.ListBean();
            listBean.setID(listObject.optInt("ID"));
            listBean.setTitle(listObject.optString("Title"));
            listBean.setFengMian(listObject.optString("FengMian"));
            listBean.setCcount(listObject.optInt("Ccount"));
            listBean.setLooksCount(listObject.optInt("LooksCount"));
            listBean.setZan(listObject.optInt("Zan"));
            listBean.setIscollection(listObject.optInt("Iscollection"));
            listBean.setType(listObject.optInt("type"));
            listBean.setDate(listObject.optString("Date"));
            listBean.setFengMianType(listObject.optString("FengMianType"));
            info.list.add(listBean);
        }
        return info;
    }

    /**
     * 解析发现详情（购物，大图）
     */
    public static DiscoveryDetailsInfo parseDiscoveryDetailsInfo(JSONObject object) throws JSONException{
        // Builds a picture-post detail. It reads the flat fields, then the imgList strings, then
        // the body blocks, then CommentList. All three arrays are required, and they are read in
        // that order.
        DiscoveryDetailsInfo info = new DiscoveryDetailsInfo();
        info.setPid(object.optString("pid"));
        info.setTitle(object.optString("title"));
        info.setQ_title(object.optString("Q_title"));
        info.setQ_logo(object.optString("Q_logo"));
        info.setQ_New_price(object.optString("Q_New_price"));
        info.setQ_Old_price(object.optString("Q_Old_price"));
        info.setLooksCount(object.optInt("LooksCount"));
        info.setIsFocus(object.optInt("IsFocus"));
        info.setSccount(object.optInt("Sccount"));
        info.setCcount(object.optInt("Ccount"));
        info.setShareCount(object.optInt("ShareCount"));
        info.setIscollection(object.optInt("Iscollection"));
        info.setType(object.optInt("Type"));
        info.setInfo(object.optString("info"));
        info.setUid(object.optString("uid"));
        info.setVideo_Head(object.optString("Video_Head"));
        info.setVideo_Url(object.optString("Video_Url"));
        info.setFoundId(object.optString("FoundId"));
        JSONArray imgListArray = object.getJSONArray("imgList");
        info.imgList = new ArrayList<>();
        for (int i = 0; i < imgListArray.length(); i++) {
            info.imgList.add(imgListArray.getString(i));
        }
        JSONArray bodyArray = object.getJSONArray("body");
        info.body = new ArrayList<>();
        for (int i = 0; i < bodyArray.length(); i++) {
            JSONObject bodyObject = bodyArray.getJSONObject(i);
            DiscoveryDetailsInfo.BodyBean bodyBean = new DiscoveryDetailsInfo.BodyBean();
            // Each body block pairs an image with text; height and width stay strings as sent.
            bodyBean.setEachBodyImg(bodyObject.optString("eachBodyImg"));
            bodyBean.setEachBodyText(bodyObject.optString("eachBodyText"));
            bodyBean.setHeight(bodyObject.optString("height"));
            bodyBean.setWidth(bodyObject.optString("width"));
            info.body.add(bodyBean);
        }
        JSONArray commentListArray = object.getJSONArray("CommentList");
        info.CommentList = new ArrayList<>();
        for (int i = 0; i < commentListArray.length(); i++) {
            JSONObject commentListObject = commentListArray.getJSONObject(i);
            CommentListBean commentListBean = new CommentListBean();
            // uid is read as an int for comments, while the post's own uid above is read as a
            // string.
            commentListBean.setUid(commentListObject.optInt("uid"));
            commentListBean.setUlogo(commentListObject.optString("ulogo"));
            commentListBean.setUname(commentListObject.optString("uname"));
            commentListBean.setInfo(commentListObject.optString("info"));
            commentListBean.setDate(commentListObject.optString("date"));
            commentListBean.setIsZan(commentListObject.optInt("IsZan"));
            info.CommentList.add(commentListBean);
        }
        return info;
    }

    /**
     * 解析发现详情（购物，大图）2
     */
    public static DiscoveryDetailsInfo parseDiscoveryDetailsInfo2(JSONObject object) throws JSONException{
        // The same fields as parseDiscoveryDetailsInfo, but it does not read the body array, so
        // this method leaves the body list unset; only imgList and CommentList are required.
        DiscoveryDetailsInfo info = new DiscoveryDetailsInfo();
        info.setPid(object.optString("pid"));
        info.setTitle(object.optString("title"));
        info.setQ_title(object.optString("Q_title"));
        info.setQ_logo(object.optString("Q_logo"));
        info.setQ_New_price(object.optString("Q_New_price"));
        info.setQ_Old_price(object.optString("Q_Old_price"));
        info.setLooksCount(object.optInt("LooksCount"));
        info.setIsFocus(object.optInt("IsFocus"));
        info.setSccount(object.optInt("Sccount"));
        info.setCcount(object.optInt("Ccount"));
        info.setShareCount(object.optInt("ShareCount"));
        info.setIscollection(object.optInt("Iscollection"));
        info.setType(object.optInt("Type"));
        info.setInfo(object.optString("info"));
        info.setUid(object.optString("uid"));
        info.setVideo_Head(object.optString("Video_Head"));
        info.setVideo_Url(object.optString("Video_Url"));
        info.setFoundId(object.optString("FoundId"));
        JSONArray imgListArray = object.getJSONArray("imgList");
        info.imgList = new ArrayList<>();
        for (int i = 0; i < imgListArray.length(); i++) {
            info.imgList.add(imgListArray.getString(i));
        }
        JSONArray commentListArray = object.getJSONArray("CommentList");
        info.CommentList = new ArrayList<>();
        for (int i = 0; i < commentListArray.length(); i++) {
            JSONObject commentListObject = commentListArray.getJSONObject(i);
            CommentListBean commentListBean = new CommentListBean();
            commentListBean.setUid(commentListObject.optInt("uid"));
            commentListBean.setUlogo(commentListObject.optString("ulogo"));
            commentListBean.setUname(commentListObject.optString("uname"));
            commentListBean.setInfo(commentListObject.optString("info"));
            commentListBean.setDate(commentListObject.optString("date"));
            commentListBean.setIsZan(commentListObject.optInt("IsZan"));
            info.CommentList.add(commentListBean);
        }
        return info;
    }

    /**
     * 解析发现详情（购物，视频）
     */
    public static DiscoveryDetailsVideoInfo parseDiscoveryDetailsVideoInfo(JSONObject object) throws JSONException{
        // Builds a video-post detail. pid is read with optInt here, while the picture variants
        // read it as a string. There is no image list; CommentList is the only required array.
        DiscoveryDetailsVideoInfo info = new DiscoveryDetailsVideoInfo();
        info.setPid(object.optInt("pid"));
        info.setUid(object.optString("uid"));
        info.setTitle(object.optString("title"));
        info.setVideo_Head(object.optString("Video_Head"));
        info.setVideo_Url(object.optString("Video_Url"));
        info.setInfo(object.optString("info"));
        info.setType(object.optInt("Type"));
        info.setQ_title(object.optString("Q_title"));
        info.setQ_logo(object.optString("Q_logo"));
        info.setQ_New_price(object.optString("Q_New_price"));
        info.setQ_Old_price(object.optString("Q_Old_price"));
        info.setLooksCount(object.optInt("LooksCount"));
        info.setIsFocus(object.optInt("IsFocus"));
        info.setSccount(object.optInt("Sccount"));
        info.setCcount(object.optInt("Ccount"));
        info.setShareCount(object.optInt("ShareCount"));
        info.setIscollection(object.optInt("Iscollection"));
        // Comments use the same mapping as the picture detail parsers, with uid and IsZan read as
        // ints.
        JSONArray commentListArray = object.getJSONArray("CommentList");
        info.CommentList = new ArrayList<>();
        for (int i = 0; i < commentListArray.length(); i++) {
            JSONObject commentListObject = commentListArray.getJSONObject(i);
            CommentListBean commentListBean = new CommentListBean();
            commentListBean.setUid(commentListObject.optInt("uid"));
            commentListBean.setUlogo(commentListObject.optString("ulogo"));
            commentListBean.setUname(commentListObject.optString("uname"));
            commentListBean.setInfo(commentListObject.optString("info"));
            commentListBean.setDate(commentListObject.optString("date"));
            commentListBean.setIsZan(commentListObject.optInt("IsZan"));
            info.CommentList.add(commentListBean);
        }
        return info;
    }

    /**
     * 解析评论组
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<CommentGroupInfo> parseCommentGroupInfo(JSONArray array) throws JSONException{
        // Builds a two-level comment tree, where each top-level comment has the replies under its
        // ChildComment array.
        List<CommentGroupInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            CommentGroupInfo info = new CommentGroupInfo();
            info.setId(object.optInt("id"));
            info.setUid(object.optInt("uid"));
            info.setUlogo(object.optString("ulogo"));
            info.setUname(object.optString("uname"));
            info.setInfo(object.optString("info"));
            info.setDate(object.optString("date"));
            info.setIsZan(object.optInt("IsZan"));
            info.setZanCount(object.optInt("ZanCount"));
            // ChildComment is required on every top-level comment, even when there are no replies;
            // a missing array throws and ends the parse.
            JSONArray childArray = object.getJSONArray("ChildComment");
            info.ChildComment = new ArrayList<>();
            for (int i1 = 0; i1 < childArray.length(); i1++) {
                JSONObject childObject = childArray.getJSONObject(i1);
                CommentGroupInfo.ChildCommentBean childCommentBean = new CommentGroupInfo.ChildCommentBean();
                // Child comments read the same keys as their parent, with id, uid, IsZan and
                // ZanCount as ints.
                childCommentBean.setId(childObject.optInt("id"));
                childCommentBean.setUlogo(childObject.optString("ulogo"));
                childCommentBean.setUname(childObject.optString("uname"));
                childCommentBean.setInfo(childObject.optString("info"));
                childCommentBean.setDate(childObject.optString("date"));
                childCommentBean.setIsZan(childObject.optInt("IsZan"));
                childCommentBean.setUid(childObject.optInt("uid"));
                childCommentBean.setZanCount(childObject.optInt("ZanCount"));
                info.ChildComment.add(childCommentBean);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * 解析关注
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<DiscaveryGuanzhuInfo> parseDiscaveryGuanzhuInfo(JSONArray array) throws JSONException{
        // Maps followed users to their uid, avatar and name, all as strings.
        List<DiscaveryGuanzhuInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DiscaveryGuanzhuInfo info = new DiscaveryGuanzhuInfo();
            info.setUid(object.optString("uid"));
            info.setUlogo(object.optString("ulogo"));
            info.setUname(object.optString("uname"));
            list.add(info);
        }
        return list;
    }

    /**
     * 解析粉丝
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<DiscaveryFensiInfo> parseDiscaveryFensiInfo(JSONArray array) throws JSONException{
        // Maps followers. The focus flag key is lowercase isFocus here, unlike IsFocus in the
        // discovery parsers.
        List<DiscaveryFensiInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DiscaveryFensiInfo info = new DiscaveryFensiInfo();
            info.setUid(object.optString("uid"));
            info.setUlogo(object.optString("ulogo"));
            info.setUname(object.optString("uname"));
            info.setIsFocus(object.optInt("isFocus"));

            list.add(info);
        }
        return list;
    }

    /**
     * 解析收藏
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<DiscaveryCollectionInfo> parseDiscaveryCollectionInfo(JSONArray array) throws JSONException{
        // Maps collected discovery posts with id, uid and type as ints and logo, date and name as
        // strings.
        List<DiscaveryCollectionInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DiscaveryCollectionInfo info = new DiscaveryCollectionInfo();
            info.setId(object.optInt("id"));
            info.setUid(object.optInt("uid"));
            info.setType(object.optInt("type"));
            info.setLogo(object.optString("logo"));
            info.setDate(object.optString("date"));
            info.setUname(object.optString("uname"));

            list.add(info);
        }
        return list;
    }

    /**
     * 解析头部榜单
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<TopBangBean> parseTopBang(JSONArray array) throws JSONException{
        // Maps ranking banners. t_id, is_qing and t_link_type are read as ints, so a non-numeric
        // value becomes 0; t_link_id stays a string.
        List<TopBangBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            TopBangBean bangBean = new TopBangBean();
            bangBean.setImg(object.optString("img"));
            bangBean.setT_id(object.optInt("t_id"));
            bangBean.setIs_qing(object.optInt("is_qing"));
            bangBean.setT_link_type(object.optInt("t_link_type"));
            bangBean.setT_link_id(object.optString("t_link_id"));

            list.add(bangBean);
        }
        return list;
    }

    /**
     * 解析头部榜单（首页）
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<HomeTopBangBean> parseHomeTopBang(JSONArray array) throws JSONException{
        // The home-page variant reads only img and t_id, and keeps t_id as a string, unlike
        // parseTopBang.
        List<HomeTopBangBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HomeTopBangBean bangBean = new HomeTopBangBean();
            bangBean.setImg(object.optString("img"));
            bangBean.setT_id(object.optString("t_id"));

            list.add(bangBean);
        }
        return list;
    }

    /**
     * 解析商品详情（new）
     *
     * @param object
     * @return
     * @throws JSONException
     */
    public static GoodDetailsNewBean parseGoodsDetailsNew(JSONObject object) throws JSONException{
        // Builds the new-style goods detail. It creates the list fields, fills banner and four
        // string arrays, reads scalar product and store fields, and then hands each nested array
        // to its helper below. Every named array is required, so one missing key throws and no
        // bean is returned.
        GoodDetailsNewBean detailsNewBean = new GoodDetailsNewBean();
        detailsNewBean.banner = new ArrayList<>();
        detailsNewBean.goods_service = new ArrayList<>();
        detailsNewBean.sales_promotion = new ArrayList<>();
        detailsNewBean.chanpingshuxi = new ArrayList<>();
        detailsNewBean.coupon = new ArrayList<>();
        detailsNewBean.specification = new ArrayList<>();
        detailsNewBean.leftdegree = new ArrayList<>();
        detailsNewBean.rightdegree = new ArrayList<>();
        detailsNewBean.quan = new ArrayList<>();
        detailsNewBean.goods_evaluation = new ArrayList<>();
        // Banner images are read in order with getString.
        JSONArray banner = object.getJSONArray("banner");
        for (int i = 0; i < banner.length(); i++) {
            detailsNewBean.banner.add(banner.getString(i));
        }
        detailsNewBean.name = object.optString("name");
        // isQiang, Nowtime and Q_endtime are read with optInt, so a missing value gives 0 for the
        // flag and both times.
        detailsNewBean.isQiang = object.optInt("isQiang");
        detailsNewBean.Nowtime = object.optInt("Nowtime");
        detailsNewBean.p_sheet =object.optString("p_sheet");
        detailsNewBean.Q_endtime =object.optInt("Q_endtime");
        detailsNewBean.price =object.optString("price");
        detailsNewBean.old_price =object.optString("old_price");
        detailsNewBean.share_logo =object.optString("share_logo");
        detailsNewBean.goods_details =object.optString("goods_details");
        detailsNewBean.sharText =object.optString("sharText");
        // Service tags, promotions, product attributes and coupon lines are each plain string
        // arrays, appended to the lists created above.
        JSONArray service = object.getJSONArray("goods_service");
        for (int i = 0; i < service.length(); i++) {
            detailsNewBean.goods_service.add(service.getString(i));
        }
        JSONArray sales = object.getJSONArray("sales_promotion");
        for (int i = 0; i < sales.length(); i++) {
            detailsNewBean.sales_promotion.add(sales.getString(i));
        }
        JSONArray chanpingshuxi = object.getJSONArray("chanpingshuxi");
        for (int i = 0; i < chanpingshuxi.length(); i++) {
            detailsNewBean.chanpingshuxi.add(chanpingshuxi.getString(i));
        }
        JSONArray coupon = object.getJSONArray("coupon");
        for (int i = 0; i < coupon.length(); i++) {
            detailsNewBean.coupon.add(coupon.getString(i));
        }
        detailsNewBean.kucun = object.optString("kucun");
        detailsNewBean.store_name = object.optString("store_name");
        detailsNewBean.store_logo = object.optString("store_logo");
        detailsNewBean.store_ratings = object.optString("store_ratings");
        // Store sales, collection count, evaluation count, issc, score and shop id are ints,
        // defaulting to 0; store_ratings and kucun stay strings.
        detailsNewBean.store_sales = object.optInt("store_sales");
        detailsNewBean.store_collection = object.optInt("store_collection");
        detailsNewBean.evaluation_number = object.optInt("evaluation_number");
        detailsNewBean.issc = object.optInt("issc");
        detailsNewBean.store_score = object.optInt("store_score");
        detailsNewBean.shop_id = object.optInt("shop_id");

        // Each helper returns a new list that replaces the field. everybody_watching is set only
        // here, from parseGoodsEverybodyWatching.
        detailsNewBean.quan = parseQuan(object.getJSONArray("quan"));
        detailsNewBean.goods_evaluation = parseGoodsEvaluation(object.getJSONArray("goods_evaluation"));
        detailsNewBean.everybody_watching = parseGoodsEverybodyWatching(object.getJSONArray("everybody_watching"));
        detailsNewBean.specification = parseSpecification(object.getJSONArray("specification"));
        detailsNewBean.rightdegree = parseRightdegree(object.getJSONArray("rightdegree"));
        detailsNewBean.leftdegree = parseLeftdegree(object.getJSONArray("leftdegree"));
        // The dialog fields are read last and kept as strings.
        detailsNewBean.dialog_img = object.optString("dialog_img");
        detailsNewBean.dialog_inventory = object.optString("dialog_inventory");
        detailsNewBean.dialog_type = object.optString("dialog_type");



        return detailsNewBean;
    }

    /**
     * 解析优惠券
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<GoodDetailsNewBean.QuanBean> parseQuan(JSONArray array)throws JSONException{
        // Maps the detail page's coupons with the same C_-prefixed keys used by parseCouponsInfo
        // and parseConfirmOrderCoupons, all kept as strings.
        List<GoodDetailsNewBean.QuanBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GoodDetailsNewBean.QuanBean quanBean = new GoodDetailsNewBean.QuanBean();
            quanBean.setC_Id(object.optString("C_Id"));
            quanBean.setC_Title(object.optString("C_Title"));
            quanBean.setC_ViceTitle(object.optString("C_ViceTitle"));
            quanBean.setC_Amount(object.optString("C_Amount"));
            quanBean.setC_UseTime(object.optString("C_UseTime"));
            quanBean.setC_Status(object.optString("C_Status"));
            quanBean.setC_Type(object.optString("C_Type"));

            list.add(quanBean);
        }
        return list;
    }

    /**
     * 解析规格属性
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<GuigeSxBean> parseSpecification(JSONArray array)throws JSONException{
        // Each specification group keeps its name key as special and parses its special_value
        // array through parseSpecialvalue. Every group needs that array, even if it is empty.
        List<GuigeSxBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GuigeSxBean guigeSxBean = new GuigeSxBean();
            guigeSxBean.setSpecial(object.optString("name"));
            guigeSxBean.setSpecial_value(parseSpecialvalue(object.getJSONArray("special_value")));

            list.add(guigeSxBean);
        }
        return list;
    }
    /**
     * Maps each option of one specification group to its display name and id, in server order.
     */
    public static List<BBSpecialValueBean> parseSpecialvalue(JSONArray array)throws JSONException{
        List<BBSpecialValueBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            BBSpecialValueBean specialValueBean = new BBSpecialValueBean();

            specialValueBean.setSp_value_name(object.optString("sp_value_name"));
            specialValueBean.setSp_value_id(object.optString("sp_value_id"));

            list.add(specialValueBean);
        }
        return list;
    }

    /**
     * 解析商品评价
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<GoodsEvaluationBean> parseGoodsEvaluation(JSONArray array)throws JSONException{
        // Maps product reviews with avatar, star level, nickname, chosen specification, time, text
        // and images.
        List<GoodsEvaluationBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GoodsEvaluationBean evaluationBean = new GoodsEvaluationBean();
            evaluationBean.comment_img = new ArrayList<>();
            evaluationBean.head_portrait =object.optString("head_portrait");
            evaluationBean.star_level =object.optInt("star_level");
            evaluationBean.nick_name =object.optString("nick_name");
            evaluationBean.evaluation_specifications =object.optString("evaluation_specifications");
            evaluationBean.evaluation_time =object.optString("evaluation_time");
            evaluationBean.comment_content =object.optString("comment_content");
            // getJSONArray throws when comment_img is missing, so a review without that key fails
            // the whole parse. An empty array leaves comment_img as the empty list created above.
            JSONArray commentImg = object.getJSONArray("comment_img");
            if (commentImg != null) {
                if (commentImg.length() > 0) {
                    for (int j = 0; j < commentImg.length(); j++) {
                        evaluationBean.comment_img.add(commentImg.getString(j));
                    }
                }
            }

            list.add(evaluationBean);
        }
        return list;
    }

    /**
     * 解析大家都在看
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<GoodsEverybodyWatchingBean> parseGoodsEverybodyWatching(JSONArray array)throws JSONException{
        // Maps the related-products strip with name, price, goods id and picture, all as strings.
        List<GoodsEverybodyWatchingBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GoodsEverybodyWatchingBean everybodyWatching = new GoodsEverybodyWatchingBean();

            everybodyWatching.watching_name =object.optString("watching_name");
            everybodyWatching.watching_price =object.optString("watching_price");
            everybodyWatching.goodId =object.optString("goodId");
            everybodyWatching.watching_picture =object.optString("watching_picture");

            list.add(everybodyWatching);
        }
        return list;
    }

    /**
     * 解析尺码
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<RightdegreeBean> parseRightdegree(JSONArray array)throws JSONException{
        // Maps the degree/degree_id pairs read from the rightdegree array into RightdegreeBean,
        // keeping both as strings.
        List<RightdegreeBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            RightdegreeBean rightdegreeBean = new RightdegreeBean();

            rightdegreeBean.setDegree(object.optString("degree"));
            rightdegreeBean.setDegree_id(object.optString("degree_id"));

            list.add(rightdegreeBean);
        }
        return list;
    }

    /**
     * 解析颜色
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<LeftdegreeBean> parseLeftdegree(JSONArray array)throws JSONException{
        // The same mapping as parseRightdegree but producing LeftdegreeBean, fed from the
        // leftdegree array.
        List<LeftdegreeBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            LeftdegreeBean leftdegreeBean = new LeftdegreeBean();

            leftdegreeBean.setDegree(object.optString("degree"));
            leftdegreeBean.setDegree_id(object.optString("degree_id"));

            list.add(leftdegreeBean);
        }
        return list;
    }

    /**
     * 解析分类
     *
     * @param object
     * @return
     * @throws JSONException
     */
    public static List<ClassificationChildBean> parseClassfacationInfo(JSONObject object)throws JSONException{
        // Reads only the brand list under brand_category. brand_category must be an object and
        // brand must be an array inside it, or JSONException is thrown.
        List<ClassificationChildBean> list = new ArrayList<>();
        JSONObject brand_category = object.getJSONObject("brand_category");
        JSONArray brandArray = brand_category.getJSONArray("brand");
        for (int i = 0; i < brandArray.length(); i++) {
            JSONObject brandObject = brandArray.getJSONObject(i);
            ClassificationChildBean childBean = new ClassificationChildBean();

            childBean.setBrand_id(brandObject.optString("brand_id"));
            childBean.setBrand_logo(brandObject.optString("brand_logo"));
            childBean.setBrand_name(brandObject.optString("brand_name"));

            list.add(childBean);
        }
        return list;
    }

    /**
     * 解析优惠券
     *
     * @param object
     * @return
     * @throws JSONException
     */
    public static ReceiveCouponsBean parseCouponsInfo(JSONObject object) throws JSONException{
        // Wraps the coupon list in a ReceiveCouponsBean, adding the title_type and user_type keys
        // to the shared C_-prefixed set.
        ReceiveCouponsBean receiveCouponsBean = new ReceiveCouponsBean();
        receiveCouponsBean.coupons = new ArrayList<>();
        // coupons is required; an empty array gives a bean with an empty list.
        JSONArray coupons = object.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject couponObject = coupons.getJSONObject(i);
            ReceiveCouponsBean.CouponsBean couponsBean = new ReceiveCouponsBean.CouponsBean();

            couponsBean.setC_Id(couponObject.optString("C_Id"));
            couponsBean.setC_Title(couponObject.optString("C_Title"));
            couponsBean.setC_ViceTitle(couponObject.optString("C_ViceTitle"));
            couponsBean.setC_Amount(couponObject.optString("C_Amount"));
            couponsBean.setC_UseTime(couponObject.optString("C_UseTime"));
            couponsBean.setC_Status(couponObject.optString("C_Status"));
            couponsBean.setC_Type(couponObject.optString("C_Type"));
            couponsBean.setTitleType(couponObject.optString("title_type"));
            couponsBean.setUserType(couponObject.optString("user_type"));

            receiveCouponsBean.coupons.add(couponsBean);
        }
        return receiveCouponsBean;
    }

    /**
     * 解析确认订单界面优惠券
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static List<ConfirmOrderCouponsBean> parseConfirmOrderCoupons(JSONArray array)throws JSONException{
        // Maps checkout coupons with the shared C_-prefixed keys plus C_SelectEd and C_IsUse, both
        // kept as raw strings.
        List<ConfirmOrderCouponsBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ConfirmOrderCouponsBean orderCouponsBean = new ConfirmOrderCouponsBean();
            orderCouponsBean.setC_Id(object.optString("C_Id"));
            orderCouponsBean.setC_Title(object.optString("C_Title"));
            orderCouponsBean.setC_ViceTitle(object.optString("C_ViceTitle"));
            orderCouponsBean.setC_Amount(object.optString("C_Amount"));
            orderCouponsBean.setC_UseTime(object.optString("C_UseTime"));
            orderCouponsBean.setC_Status(object.optString("C_Status"));
            orderCouponsBean.setC_Type(object.optString("C_Type"));
            orderCouponsBean.setC_SelectEd(object.optString("C_SelectEd"));
            orderCouponsBean.setC_IsUse(object.optString("C_IsUse"));

            list.add(orderCouponsBean);
        }
        return list;
    }
}
