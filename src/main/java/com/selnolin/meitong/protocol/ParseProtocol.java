/*
 * Turns the server's JSON payloads into the app's domain objects: ads, goods lists and details,
 * stores, cart groups, comments, province/city/area trees, addresses and orders. Every method is
 * static and keeps no state, so calls can happen in any order; each call builds new lists and
 * objects from its argument. Scalar fields are read leniently with opt* calls, where a missing key
 * gives an empty string or 0, but nested arrays and objects are read with get* calls, so a missing
 * nested array aborts the whole parse with JSONException. Some parsers feed others:
 * parseStoreDetail hands its product array to parseGoods, and both goods-detail parsers hand their
 * comment array to parseGoodsRecommend.
 */
package com.selnolin.meitong.protocol;

import android.text.TextUtils;

import com.selnolin.meitong.domain.AdBean;
import com.selnolin.meitong.domain.Address;
import com.selnolin.meitong.domain.Area;
import com.selnolin.meitong.domain.City;
import com.selnolin.meitong.domain.GoodsItem;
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
 * Holds no fields; it is only a namespace for the parse methods. Several methods fill the same
 * GoodsItem, Store or Recommend type from different key sets, so the fields a caller can rely on
 * depend on which parser produced the object.
 */
public class ParseProtocol {

    /**
     * Builds one AdBean per array element and keeps the array order. All four fields are read as
     * strings, so a missing key leaves "" rather than null. An empty array gives an empty list,
     * and an element that is not a JSON object throws JSONException. parseStoreDetail repeats this
     * same key mapping inline for its two ad lists.
     */
    public static List<AdBean> parseAd(JSONArray jsonArr) throws JSONException {

        List<AdBean> adList = new ArrayList<AdBean>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            AdBean ad = new AdBean();
            ad.ad_logo = adJsonObject.optString("ad_logo");
            ad.ad_link_type = adJsonObject.optString("ad_link_type");
            ad.is_qing = adJsonObject.optString("is_qing");
            ad.ad_link_id = adJsonObject.optString("ad_link_id");

            adList.add(ad);
        }

        return adList;
    }

    /**
     * Reads flash-sale list entries. The item id comes from "Q_id", while "Q_pid" is kept apart in
     * its own field. The two times are read with optLong, so a missing or non-numeric value
     * becomes 0. Both are taken from the same element, so any difference between them uses only
     * values sent by the server.
     */
    public static List<GoodsItem> parsePanicGoods(JSONArray jsonArr) throws JSONException {

        List<GoodsItem> goodsList = new ArrayList<GoodsItem>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            GoodsItem goodsItem = new GoodsItem();
            goodsItem.id = adJsonObject.optString("Q_id");
            goodsItem.title = adJsonObject.optString("Q_title");
            goodsItem.price = adJsonObject.optString("Q_price");
            goodsItem.endTime = adJsonObject.optLong("Q_endtime");
            goodsItem.nowTime = adJsonObject.optLong("Nowtime");
            goodsItem.logo = adJsonObject.optString("Q_logo");
            goodsItem.Q_count = adJsonObject.optString("Q_count");
            goodsItem.Q_pid = adJsonObject.optString("Q_pid");

            goodsList.add(goodsItem);
        }

        return goodsList;
    }

    /**
     * Fills only id, title, price and logo from the "Pro_" keys, and the other GoodsItem fields
     * keep their defaults. It uses the same keys as parseNormalGoods, except that it does not read
     * the sold count.
     */
    public static List<GoodsItem> parseHalfPriceGoods(JSONArray jsonArr) throws JSONException {

        List<GoodsItem> goodsList = new ArrayList<GoodsItem>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            GoodsItem goodsItem = new GoodsItem();
            goodsItem.id = adJsonObject.optString("Pro_ID");
            goodsItem.title = adJsonObject.optString("Pro_Title");
            goodsItem.price = adJsonObject.optString("Pro_newPrice");
            goodsItem.logo = adJsonObject.optString("Pro_logo");

            goodsList.add(goodsItem);
        }

        return goodsList;
    }

    /**
     * Same key mapping as parseHalfPriceGoods, plus the sold count from lowercase "sold".
     */
    public static List<GoodsItem> parseNormalGoods(JSONArray jsonArr) throws JSONException {

        List<GoodsItem> goodsList = new ArrayList<GoodsItem>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            GoodsItem goodsItem = new GoodsItem();
            goodsItem.id = adJsonObject.optString("Pro_ID");
            goodsItem.title = adJsonObject.optString("Pro_Title");
            goodsItem.price = adJsonObject.optString("Pro_newPrice");
            goodsItem.logo = adJsonObject.optString("Pro_logo");
            goodsItem.sold = adJsonObject.optString("sold");

            goodsList.add(goodsItem);
        }

        return goodsList;
    }

    /**
     * The most complete list mapping for goods. It covers the plain product fields plus the ad
     * link fields of an entry, and parseStoreDetail reuses it for a store's product list.
     */
    public static List<GoodsItem> parseGoods(JSONArray jsonArr) throws JSONException {

        List<GoodsItem> goodsList = new ArrayList<GoodsItem>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            GoodsItem goodsItem = new GoodsItem();
            goodsItem.id = adJsonObject.optString("id");
            goodsItem.title = adJsonObject.optString("title");
            goodsItem.logo = adJsonObject.optString("logo");
            goodsItem.price = adJsonObject.optString("newprice");
            goodsItem.oldPrice = adJsonObject.optString("oldPrice");
            // Tries "Sold" first and falls back to "sold" only when the first read is empty.
            // Example: {"sold":"12"} gives "" from "Sold", so the fallback sets "12". If both keys
            // are present and "Sold" is not empty, "Sold" wins.
            goodsItem.sold = adJsonObject.optString("Sold");

            if (TextUtils.isEmpty(goodsItem.sold)){
                goodsItem.sold = adJsonObject.optString("sold");
            }

            // isAd is true only when the value reads as the string "1". optString turns a JSON
            // number 1 into "1", so that also counts, while "0", "" or a missing key give false.
            goodsItem.isAd ="1".equals(adJsonObject.optString("p_Is_ad"));
            goodsItem.adId = adJsonObject.optString("p_link_id");
            goodsItem.adType = adJsonObject.optString("p_link_type");
            goodsItem.adLogo = adJsonObject.optString("p_ad_Logo");
            goodsItem.is_qing = adJsonObject.optString("is_qing");

            goodsList.add(goodsItem);
        }

        return goodsList;
    }

    /**
     * Reads the same four lowercase keys as the start of parseGoods. These differ from the "Pro_"
     * keys that parseHalfPriceGoods expects, so the two are not interchangeable.
     */
    public static List<GoodsItem> parseHalfGoods(JSONArray jsonArr) throws JSONException {

        List<GoodsItem> goodsList = new ArrayList<GoodsItem>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            GoodsItem goodsItem = new GoodsItem();
            goodsItem.id = adJsonObject.optString("id");
            goodsItem.title = adJsonObject.optString("title");
            goodsItem.logo = adJsonObject.optString("logo");
            goodsItem.price = adJsonObject.optString("newprice");

            goodsList.add(goodsItem);
        }

        return goodsList;
    }

    /**
     * Maps store summaries, including sale and collection counts as strings and the star rating as
     * an int. A missing or non-numeric star value becomes 0.
     */
    public static List<Store> parseStoreList2(JSONArray jsonArr) throws JSONException {

        List<Store> storeList = new ArrayList<Store>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject storeJsonObject = jsonArr.getJSONObject(i);

            Store storeItem = new Store();
            storeItem.id = storeJsonObject.optString("Shop_ID");
            storeItem.img = storeJsonObject.optString("Shop_Logo");
            storeItem.storeName = storeJsonObject.optString("Shop_Name");
            storeItem.saleCount = storeJsonObject.optString("Shop_SoldCount");
            storeItem.collectionCount = storeJsonObject.optString("Shop_Collect");
            storeItem.starCount = storeJsonObject.optInt("Shop_star");

            storeList.add(storeItem);
        }

        return storeList;
    }

    /**
     * Builds one Store with its header fields, two separate ad lists and its product list. The
     * arrays "OneadList", "TwoadList" and "proList" must all be present, and if any is missing the
     * method throws instead of returning a partial store.
     */
    public static Store parseStoreDetail(JSONObject storeJsonObject) throws JSONException {

        Store storeItem = new Store();
        storeItem.id = storeJsonObject.optString("Shop_ID");
        storeItem.img = storeJsonObject.optString("Shop_Logo");
        storeItem.storeName = storeJsonObject.optString("Shop_Name");
        storeItem.Shop_story = storeJsonObject.optString("Shop_story");
        storeItem.saleCount = storeJsonObject.optString("Shop_SoldCount");
        storeItem.collectionCount = storeJsonObject.optString("Shop_Collect");
        storeItem.starCount = storeJsonObject.optInt("Shop_star");
        // Any positive "Is_Collect" value counts as collected. A missing or non-numeric value
        // reads as 0, so it gives false.
        storeItem.isCollect = storeJsonObject.optInt("Is_Collect") > 0;

        storeItem.ad1 = new ArrayList<AdBean>();
        // getJSONArray is used here rather than optJSONArray, so the key must exist and hold an
        // array. An empty array just leaves ad1 empty.
        JSONArray oneadList = storeJsonObject.getJSONArray("OneadList");
        for (int i = 0; i < oneadList.length(); i++) {
            JSONObject oneObj = oneadList.getJSONObject(i);
            AdBean ad = new AdBean();
            ad.ad_logo = oneObj.optString("ad_logo");
            ad.ad_link_type = oneObj.optString("ad_link_type");
            ad.is_qing = oneObj.optString("is_qing");
            ad.ad_link_id = oneObj.optString("ad_link_id");
            storeItem.ad1.add(ad);
        }

        JSONArray twoadList = storeJsonObject.getJSONArray("TwoadList");
        storeItem.ad2 = new ArrayList<AdBean>();
        for (int i = 0; i < twoadList.length(); i++) {
            JSONObject twoObj = twoadList.getJSONObject(i);
            AdBean ad = new AdBean();
            ad.ad_logo = twoObj.optString("ad_logo");
            ad.ad_link_type = twoObj.optString("ad_link_type");
            ad.is_qing = twoObj.optString("is_qing");
            ad.ad_link_id = twoObj.optString("ad_link_id");
            storeItem.ad2.add(ad);
        }

        // The products follow parseGoods' key set, including its "Sold"/"sold" fallback and the ad
        // link fields.
        storeItem.goods = parseGoods(storeJsonObject.getJSONArray("proList"));

        return storeItem;
    }

    /**
     * Each top-level element wraps its shop inside an "eachShop" object, and each shop lists its
     * cart lines under "ShopCar". Only the shop name is set on each Store, not its id. The result
     * is one Store per element, with one GoodsItem per cart line.
     */
    public static List<Store> parseCartsList(JSONArray jsonArr) throws JSONException {

        List<Store> cartList = new ArrayList<Store>();

        for (int i = 0; i < jsonArr.length(); i++) {
            // getJSONObject throws if an element has no "eachShop" object, which aborts the whole
            // list.
            JSONObject storeJsonObject = jsonArr.getJSONObject(i).getJSONObject("eachShop");
            Store store = new Store();
            store.storeName = storeJsonObject.optString("shopName");

            JSONArray cartGoodsJsonArr = storeJsonObject.getJSONArray("ShopCar");
            store.goods = new ArrayList<GoodsItem>();
            for (int j = 0; j < cartGoodsJsonArr.length(); j++) {
                JSONObject cartItem = cartGoodsJsonArr.getJSONObject(j);
                GoodsItem goods = new GoodsItem();
                goods.id = cartItem.optString("Product_id");
                goods.carId = cartItem.optString("car_id");
                // The quantity is read with optInt, so a missing or non-numeric "car_Count"
                // becomes 0.
                goods.count = cartItem.optInt("car_Count");
                goods.title = cartItem.optString("Product_name");
                goods.price = cartItem.optString("Product_NewPrice");
                goods.logo = cartItem.optString("Product_logo");
                goods.left = cartItem.optString("Product_left");
                goods.right = cartItem.optString("Product_right");

                store.goods.add(goods);
            }

            cartList.add(store);
        }

        return cartList;
    }

    /**
     * Reads the flat shop layout: shop fields sit directly on each element and cart lines sit
     * under "ShopProList". It also sets the shop id and the shop's price and shipping totals,
     * which parseCartsList does not.
     */
    public static List<Store> parseCartsList2(JSONArray jsonArr) throws JSONException {

        List<Store> cartList = new ArrayList<Store>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject storeJsonObject = jsonArr.getJSONObject(i);
            Store store = new Store();
            store.storeName = storeJsonObject.optString("ShopName");
            store.id = storeJsonObject.optString("ShopID");

            JSONArray cartGoodsJsonArr = storeJsonObject.getJSONArray("ShopProList");
            store.goods = new ArrayList<GoodsItem>();
            for (int j = 0; j < cartGoodsJsonArr.length(); j++) {
                JSONObject cartItem = cartGoodsJsonArr.getJSONObject(j);
                GoodsItem goods = new GoodsItem();
                goods.id = cartItem.optString("Pid");
                goods.carId = cartItem.optString("CarId");
                goods.count = cartItem.optInt("Num");
                goods.title = cartItem.optString("Pname");
                goods.price = cartItem.optString("Price");
                goods.logo = cartItem.optString("Plogo");
                goods.left = cartItem.optString("C_Left");
                goods.right = cartItem.optString("C_Right");

                store.goods.add(goods);
            }

            // The totals are copied as strings from the server and are not worked out from the
            // goods parsed above. That is why reading them after the loop makes no difference.
            store.shopProPrice = storeJsonObject.optString("shopProPrice");
            store.shopYoufei = storeJsonObject.optString("shopYoufei");
            store.ProCount = storeJsonObject.optString("ProCount");
            store.ShopAllPrice = storeJsonObject.optString("ShopAllPrice");

            cartList.add(store);
        }

        return cartList;
    }

    /**
     * Fills only id, name and logo for each store. Counts and stars keep their Store defaults.
     */
    public static List<Store> parseStoreList(JSONArray jsonArr) throws JSONException {

        List<Store> storeList = new ArrayList<Store>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            Store storeItem = new Store();
            storeItem.id = adJsonObject.optString("Shop_ID");
            storeItem.storeName = adJsonObject.optString("Shop_Name");
            storeItem.img = adJsonObject.optString("Shop_Logo");

            storeList.add(storeItem);
        }

        return storeList;
    }

    /**
     * Builds a full product detail: the image gallery, the product and price fields, a nested
     * Store built from the same flat object, and the comment list. Both "logos" and
     * "Comments_list" must be arrays, or the method throws.
     */
    public static GoodsItem parseGoodsDetails(JSONObject dataJsonObj) throws JSONException {
        GoodsItem goods = new GoodsItem();
        goods.imgs = new ArrayList<String>();

        JSONArray logos = dataJsonObj.getJSONArray("logos");
        for (int i = 0; i < logos.length(); i++) {
            // getString throws if an entry is missing or null. Other entries are added to imgs in
            // array order.
            goods.imgs.add(logos.getString(i));
        }

        goods.title = dataJsonObj.optString("Q_title");
        goods.price = dataJsonObj.optString("Q_New_price");
        goods.oldPrice = dataJsonObj.optString("Q_Old_price");
        goods.logo = dataJsonObj.optString("Q_logo");
        goods.desc = dataJsonObj.optString("Q_detile");
        goods.sccount = dataJsonObj.optString("sccount");
        // isCollection is false only when "issc" is exactly "0". Any other value, including the ""
        // given by a missing key, gives true.
        goods.isCollection = !dataJsonObj.optString("issc").equals("0");
        // The cart count is an int read with optInt, so it defaults to 0, while most of the other
        // counts here stay strings.
        goods.cartCount = dataJsonObj.optInt("CarCount");
        goods.saleCount = dataJsonObj.optString("PrpSoldCount");
        goods.responseCount = dataJsonObj.optString("kucun");
        goods.P_Is_Free = dataJsonObj.optString("P_Is_Free");
        goods.SharText = dataJsonObj.optString("SharText");
        // The nested Store is built from the Shop_* keys of the same top-level object, not from a
        // separate JSON object.
        goods.store = new Store();
        goods.store.id = dataJsonObj.optString("Shop_ID");
        goods.store.img = dataJsonObj.optString("Shop_Logo");
        goods.store.storeName = dataJsonObj.optString("Shop_Name");
        goods.store.saleCount = dataJsonObj.optString("Shop_SoldCount");
        goods.store.collectionCount = dataJsonObj.optString("Shop_Collect");
        goods.store.starCount = dataJsonObj.optInt("Shop_star");

        // Comments use parseGoodsRecommend's key set, so each comment must carry an "imgs" array.
        goods.recommendList = parseGoodsRecommend(dataJsonObj.getJSONArray("Comments_list"));

        return goods;
    }

    /**
     * Same mapping as parseGoodsDetails plus the sale end time and the current time. Both times
     * are read with optLong and default to 0.
     */
    public static GoodsItem parsePanicGoodsDetails(JSONObject dataJsonObj) throws JSONException {
        GoodsItem goods = new GoodsItem();
        goods.imgs = new ArrayList<String>();

        JSONArray logos = dataJsonObj.getJSONArray("logos");
        for (int i = 0; i < logos.length(); i++) {
            goods.imgs.add(logos.getString(i));
        }

        goods.title = dataJsonObj.optString("Q_title");
        goods.price = dataJsonObj.optString("Q_New_price");
        goods.oldPrice = dataJsonObj.optString("Q_Old_price");
        goods.logo = dataJsonObj.optString("Q_logo");
        goods.endTime = dataJsonObj.optLong("Q_endtime");
        goods.nowTime = dataJsonObj.optLong("Nowtime");
        // Here the id comes from "Q_pid", whereas parsePanicGoods takes the list item's id from
        // "Q_id".
        goods.id = dataJsonObj.optString("Q_pid");
        goods.desc = dataJsonObj.optString("Q_detile");
        goods.sccount = dataJsonObj.optString("sccount");
        goods.isCollection = !dataJsonObj.optString("issc").equals("0");
        goods.cartCount = dataJsonObj.optInt("CarCount");
        goods.P_Is_Free = dataJsonObj.optString("P_Is_Free");
        goods.SharText = dataJsonObj.optString("SharText");
        goods.saleCount = dataJsonObj.optString("PrpSoldCount");
        goods.responseCount = dataJsonObj.optString("kucun");
        goods.store = new Store();
        goods.store.id = dataJsonObj.optString("Shop_ID");
        goods.store.img = dataJsonObj.optString("Shop_Logo");
        goods.store.storeName = dataJsonObj.optString("Shop_Name");
        goods.store.saleCount = dataJsonObj.optString("Shop_SoldCount");
        goods.store.collectionCount = dataJsonObj.optString("Shop_Collect");
        goods.store.starCount = dataJsonObj.optInt("Shop_star");
        goods.recommendList = parseGoodsRecommend(dataJsonObj.getJSONArray("Comments_list"));

        return goods;
    }

    /**
     * Maps comments that use the "U_" keys. pj_count is an int, so a missing or non-numeric value
     * becomes 0. Each comment must contain an "imgs" array, even an empty one, or the whole parse
     * throws.
     */
    public static List<Recommend> parseGoodsRecommend(JSONArray comments_list) throws JSONException {
        List<Recommend> recommends = new ArrayList<Recommend>();
        for (int i = 0; i < comments_list.length(); i++) {
            JSONObject jsonObject = comments_list.getJSONObject(i);
            Recommend recommend = new Recommend();
            recommend.U_id = jsonObject.optString("U_id");
            recommend.U_nick = jsonObject.optString("U_nick");
            recommend.U_logo = jsonObject.optString("U_logo");
            recommend.pj_count = jsonObject.optInt("pj_count");
            recommend.date = jsonObject.optString("date");
            recommend.info = jsonObject.optString("info");

            JSONArray imgs = jsonObject.getJSONArray("imgs");
            recommend.imgs = new ArrayList<>();
            for (int j = 0; j < imgs.length(); j++) {
                recommend.imgs.add(imgs.getString(j));
            }

            recommends.add(recommend);
        }
        return recommends;
    }

    /**
     * Fills the same Recommend type from a different key set: "nick", "ulogo", "star", and images
     * under "logo". U_id is not set here. The follow-up flag is kept as the raw string in
     * Is_ZhuiPing.
     */
    public static List<Recommend> parseGoodsRecommend2(JSONArray comments_list) throws JSONException {
        List<Recommend> recommends = new ArrayList<Recommend>();
        for (int i = 0; i < comments_list.length(); i++) {
            JSONObject jsonObject = comments_list.getJSONObject(i);
            Recommend recommend = new Recommend();
            recommend.U_nick = jsonObject.optString("nick");
            recommend.U_logo = jsonObject.optString("ulogo");
            recommend.pj_count = jsonObject.optInt("star");
            recommend.date = jsonObject.optString("date");
            recommend.info = jsonObject.optString("info");
            recommend.Is_ZhuiPing = jsonObject.optString("Is_ZhuiPing");

            JSONArray imgs = jsonObject.getJSONArray("logo");
            recommend.imgs = new ArrayList<>();
            for (int j = 0; j < imgs.length(); j++) {
                recommend.imgs.add(imgs.getString(j));
            }

            recommends.add(recommend);
        }
        return recommends;
    }

    /**
     * Builds a three-level region tree of province, city and area, keeping the server's order at
     * each level. Every province needs a "citys" array and every city a "xian" array, or the
     * method throws. An empty array just yields an empty child list.
     */
    public static List<Province> parseProvinceList(JSONArray data) throws JSONException {
        List<Province> provinceList = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            Province province = new Province();
            province.name = jsonObject.optString("shengname");
            province.id = jsonObject.optString("shengid");
            // The "youfei" value is kept only at province level. Cities and areas carry only an id
            // and a name.
            province.money = jsonObject.optString("youfei");

            JSONArray citysArray = jsonObject.getJSONArray("citys");
            province.cityList = new ArrayList<>();
            for (int j = 0; j < citysArray.length(); j++) {
                JSONObject citysJSONObject = citysArray.getJSONObject(j);
                City city = new City();
                city.name = citysJSONObject.optString("cityname");
                city.id = citysJSONObject.optString("cityid");
                city.areaList = new ArrayList<Area>();

                JSONArray jsonArray = citysJSONObject.getJSONArray("xian");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject areaObj = jsonArray.getJSONObject(k);
                    Area area = new Area();
                    area.id = areaObj.optString("xianid");
                    area.name = areaObj.optString("xianname");
                    city.areaList.add(area);
                }

                province.cityList.add(city);
            }


            provinceList.add(province);
        }

        return provinceList;
    }

    /**
     * isDetault is true only when "ismoren" reads as "1". Any other value, or a missing key, gives
     * false.
     */
    public static List<Address> parseAddressList(JSONArray data) throws JSONException {
        List<Address> addressList = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            Address address = new Address();
            address.id = jsonObject.optString("id");
            address.person = jsonObject.optString("person");
            address.tel = jsonObject.optString("tel");
            address.address = jsonObject.optString("address");
            address.isDetault = jsonObject.optString("ismoren").equals("1");
            addressList.add(address);
        }
        return addressList;
    }

    /**
     * Maps collected goods, adding the collection record id ("cid") and "Qid" beside the usual
     * product fields.
     */
    public static List<GoodsItem> parseCollectionGoods(JSONArray jsonArr) throws JSONException {

        List<GoodsItem> goodsList = new ArrayList<GoodsItem>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            GoodsItem goodsItem = new GoodsItem();
            goodsItem.id = adJsonObject.optString("id");
            goodsItem.cid = adJsonObject.optString("cid");
            goodsItem.title = adJsonObject.optString("title");
            goodsItem.logo = adJsonObject.optString("logo");
            goodsItem.price = adJsonObject.optString("newprice");

            // Swaps the codes 1 and 2 before storing them in type, and leaves every other value as
            // it is. Example: 1 becomes 2, 2 becomes 1, and 0 (also the result for a missing key)
            // stays 0, as does 3.
            int p_is_half = adJsonObject.optInt("p_is_half");
            if (p_is_half == 1) {
                p_is_half = 2;
            } else if (p_is_half == 2) {
                p_is_half = 1;
            }
            goodsItem.type = p_is_half;
            goodsItem.Qid = adJsonObject.optString("Qid");

            goodsList.add(goodsItem);
        }

        return goodsList;
    }

    /**
     * Like parseStoreList2, but each entry also keeps its collection record id in cid.
     */
    public static List<Store> parseCollectionStore(JSONArray jsonArr) throws JSONException {

        List<Store> storeList = new ArrayList<Store>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject adJsonObject = jsonArr.getJSONObject(i);

            Store store = new Store();
            store.id = adJsonObject.optString("Shop_ID");
            store.cid = adJsonObject.optString("cid");
            store.storeName = adJsonObject.optString("Shop_Name");
            store.img = adJsonObject.optString("Shop_Logo");
            store.saleCount = adJsonObject.optString("Shop_SoldCount");
            store.collectionCount = adJsonObject.optString("Shop_Collect");
            // Like the other store parsers, stars come through optInt, so a numeric string still
            // parses, and a missing or non-numeric value becomes 0.
            store.starCount = adJsonObject.optInt("Shop_star");

            storeList.add(store);
        }

        return storeList;
    }

    /**
     * Flattens grouped comments into one list. Each outer element is one product with its comments
     * under "List", and each comment becomes one Recommend carrying a copy of that product's
     * fields. An outer element with an empty "List" adds nothing, so its product fields do not
     * appear in the result.
     */
    public static List<Recommend> parseMyRecommend(JSONArray comments_list) throws JSONException {
        List<Recommend> recommends = new ArrayList<Recommend>();
        for (int i = 0; i < comments_list.length(); i++) {
            JSONObject jsonObject = comments_list.getJSONObject(i);
            JSONArray recommedList = jsonObject.getJSONArray("List");
            for (int j = 0; j < recommedList.length(); j++) {
                JSONObject itemObj = recommedList.getJSONObject(j);

                Recommend recommend = new Recommend();
                // Only the first comment of each product group is marked isShow. Example: a group
                // with two comments yields isShow true, then false.
                if (j == 0) {
                    recommend.isShow = true;
                } else {
                    recommend.isShow = false;
                }

                recommend.oid = jsonObject.optString("oid");
                recommend.pro_logo = jsonObject.optString("pro_logo");
                recommend.pro_title = jsonObject.optString("pro_title");
                recommend.pro_left = jsonObject.optString("pro_left");
                recommend.pro_right = jsonObject.optString("pro_right");
                recommend.pro_Price = jsonObject.optString("pro_Price");

                // Every entry of a group gets the same hasZhui value, which is true when the group
                // has two or more comments. Example: a group of two sets it on both entries, and a
                // group of one leaves it false.
                recommend.hasZhui = recommedList.length() >= 2;

                recommend.U_nick = itemObj.optString("nick");
                recommend.U_logo = itemObj.optString("ulogo");
                recommend.pj_count = itemObj.optInt("star");
                recommend.date = itemObj.optString("date");
                recommend.info = itemObj.optString("info");
                recommend.Is_ZhuiPing = itemObj.optString("Is_ZhuiPing");


                // Each comment must hold a "logo" array, or the whole parse throws.
                JSONArray imgs = itemObj.getJSONArray("logo");
                recommend.imgs = new ArrayList<>();
                for (int k = 0; k < imgs.length(); k++) {
                    recommend.imgs.add(imgs.getString(k));
                }

                recommends.add(recommend);
            }
        }
        return recommends;
    }

    /**
     * Maps an order list. Each order object carries its status, money, shop and courier fields,
     * and its lines sit under a required "proList" array. The result is one OrderItem per element,
     * with one GoodsItem per line.
     */
    public static List<OrderItem> parseOrder(JSONArray comments_list) throws JSONException {
        List<OrderItem> orderList = new ArrayList<OrderItem>();
        for (int i = 0; i < comments_list.length(); i++) {
            JSONObject jsonObject = comments_list.getJSONObject(i);
            OrderItem orderItem = new OrderItem();
            orderItem.O_order_id = jsonObject.optString("O_order_id");
            orderItem.Tid = jsonObject.optString("Tid");

            orderItem.O_order_num = jsonObject.optString("O_order_num");
            orderItem.O_status = jsonObject.optString("O_status");
            orderItem.O_status_Tui = jsonObject.optString("O_status_Tui");
            orderItem.O_money = jsonObject.optString("O_money");
            orderItem.O_youfei = jsonObject.optString("O_youfei");
            orderItem.allCount = jsonObject.optString("allCount");
            // The key "ShioId" is read exactly as written, so the server must send that spelling
            // for the field to fill.
            orderItem.ShioId = jsonObject.optString("ShioId");
            orderItem.ShopName = jsonObject.optString("ShopName");
            orderItem.Api_kdname = jsonObject.optString("Api_kdname");
            orderItem.kdnum = jsonObject.optString("kdnum");

            orderItem.orderGoods = new ArrayList<>();
            JSONArray proListJsonArr = jsonObject.getJSONArray("proList");
            for (int j = 0; j < proListJsonArr.length(); j++) {
                JSONObject jsonObject1 = proListJsonArr.getJSONObject(j);
                GoodsItem goods = new GoodsItem();
                goods.logo = jsonObject1.optString("P_logo");
                goods.id = jsonObject1.optString("ProductId");
                goods.title = jsonObject1.optString("P_title");
                goods.price = jsonObject1.optString("OP_Price");
                goods.count = jsonObject1.optInt("OP_count");
                goods.left = jsonObject1.optString("OP_left");
                goods.right = jsonObject1.optString("OP_right");
                // Both flags are true only when the value reads as "1". A missing key gives "",
                // which means false.
                goods.O_IsPing = jsonObject1.optString("O_IsPing").equals("1");
                goods.isTui = jsonObject1.optString("OP_status").equals("1");
                goods.Opid = jsonObject1.optString("Opid");
                goods.O_status_show = jsonObject1.optString("O_status_show");

                orderItem.orderGoods.add(goods);
            }
            orderList.add(orderItem);
        }
        return orderList;
    }

    /**
     * Maps a single order detail. The field names differ from parseOrder for the same data: the
     * order id comes from "O_id" rather than "O_order_id", and the line id from "OP_id" rather
     * than "Opid".
     */
    public static OrderItem parseOrderDetails(JSONObject dataObj) throws JSONException {
        OrderItem order = new OrderItem();
        order.O_order_id = dataObj.optString("O_id");
        order.O_order_num = dataObj.optString("O_order_num");
        // Joins province, city, county and street with no separator, and a missing part adds "".
        // Example: "A", "B", missing, "D" gives "ABD".
        order.address = dataObj.optString("O_pro") + dataObj.optString("O_city") + dataObj.optString("O_county") + dataObj.optString("O_address");
        order.O_fa_kdname = dataObj.optString("O_fa_kdname");
        order.O_fa_kdnum = dataObj.optString("O_fa_kdnum");
        order.O_pay_way = dataObj.optString("O_pay_way");
        order.O_status = dataObj.optString("O_status");
        order.O_money = dataObj.optString("O_money");
        order.O_youfei = dataObj.optString("O_youfei");
        order.O_name = dataObj.optString("O_name");
        order.O_tel = dataObj.optString("O_tel");
        order.O_add_time = dataObj.optString("O_add_time");
        order.O_pay_time = dataObj.optString("O_pay_time");
        order.O_cancel_time = dataObj.optString("O_cancel_time");
        order.O_fahuo_time = dataObj.optString("O_fahuo_time");
        order.O_real_shouhuo_time = dataObj.optString("O_real_shouhuo_time");
        order.O_yuji_shouhuo_time = dataObj.optString("O_yuji_shouhuo_time");
        order.bid = dataObj.optString("bid");
        order.O_desc = dataObj.optString("O_desc");
        order.ShopName = dataObj.optString("shop_name");
        order.Api_kdname = dataObj.optString("Api_kdname");
        // kdnum reads the same "O_fa_kdnum" key as O_fa_kdnum above, so both fields hold the same
        // value.
        order.kdnum = dataObj.optString("O_fa_kdnum");
        // The refund status is read from "O_Tui_status" here, while parseOrder reads the same
        // field from "O_status_Tui".
        order.O_status_Tui = dataObj.optString("O_Tui_status");
        order.O_status_show = dataObj.optString("O_status_show");
        order.T_addTime = dataObj.optString("T_addTime");
        order.T_Shop_Allow_Time = dataObj.optString("T_Shop_Allow_Time");
        order.User_faHuo_Time = dataObj.optString("User_faHuo_Time");
        order.ju_tui_time = dataObj.optString("ju_tui_time");
        order.user_CourierName = dataObj.optString("user_CourierName");
        order.user_CourierNum = dataObj.optString("user_CourierNum");
        order.T_Tui_type = dataObj.optString("T_Tui_type");
        order.GuanBi_time = dataObj.optString("GuanBi_time");

        // "proList" must be present as an array, or the method throws. An empty array gives an
        // order with no goods.
        JSONArray proList = dataObj.getJSONArray("proList");
        order.orderGoods = new ArrayList<GoodsItem>();
        for (int i = 0; i < proList.length(); i++) {
            JSONObject jsonObject = proList.getJSONObject(i);
            GoodsItem goodsItem = new GoodsItem();
            goodsItem.Opid = jsonObject.optString("OP_id");
            goodsItem.O_IsPing = jsonObject.optString("O_IsPing").equals("1");
            goodsItem.logo = jsonObject.optString("P_logo");
            goodsItem.isTui = jsonObject.optString("OP_status").equals("1");
            goodsItem.title = jsonObject.optString("P_title");
            // Each line keeps its own refund type and refund status, apart from the order-level
            // T_Tui_type and O_status_Tui.
            goodsItem.T_Tui_type = jsonObject.optString("T_Tui_type");

            goodsItem.price = jsonObject.optString("OP_Price");
            goodsItem.count = jsonObject.optInt("OP_count");
            goodsItem.left = jsonObject.optString("OP_left");
            goodsItem.right = jsonObject.optString("OP_right");
            goodsItem.O_status_show = jsonObject.optString("O_status_show");
            goodsItem.O_Tui_status = jsonObject.optString("O_Tui_status");
            order.orderGoods.add(goodsItem);
        }
        return  order;
    }

}
