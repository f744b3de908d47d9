package com.selnolin.meitong.api;

/**
 * The server's addresses and the action names. Every request is a form POST to {@link #IP} with
 * "action" set to one of the names below; the server answers JSON {msgcode (1 = ok), msg, data}.
 * The address is a setting: the system property "meitong.server" (default this machine's
 * loopback); a test may point the fields at a server it starts.
 */
public class Api {
    /** The server's base address, for pages and images given as relative paths. */
    public static String BaseUrl = System.getProperty("meitong.server", "http://127.0.0.1:8080");
    /** The URL every request posts to. */
    public static String IP = BaseUrl + "/api";
    /** The object store (OSS) endpoint uploads go to: by host name, as the OSS SDK sends no Host header to an IP. */
    public static String OSS_ENDPOINT = BaseUrl.replace("//127.0.0.1", "//localhost");
    /** The platform's qualifications and rules page. */
    public static String RulesPage = BaseUrl + "/page/rules.html";

    /**
     * Each value equals its constant's name exactly and is the text sent as "action", so it must
     * match the server character for character. The values are sorted by String.compareTo:
     * capitals come before lower case, and '_' comes after capital letters, so a new name goes
     * where that order puts it. Because these are static final String constants, javac copies each
     * value into the classes that use it. Changing one here needs its callers recompiled, unlike
     * the non-final address fields above, which are read at run time.
     */
    public static final String AddComments = "AddComments";
    public static final String Add_ShouChang = "Add_ShouChang";
    public static final String BanJia_Pro = "BanJia_Pro";
    /**
     * CarOrder_Submit_Show only extends this name; the two are separate values.
     */
    public static final String CarOrder_Submit = "CarOrder_Submit";
    public static final String CarOrder_Submit_Show = "CarOrder_Submit_Show";
    public static final String CommentsList = "CommentsList";
    public static final String Del_car = "Del_car";
    public static final String Edit_address_show = "Edit_address_show";
    public static final String FountInfoAdmin = "FountInfoAdmin";
    public static final String FountInfoText = "FountInfoText";
    public static final String FountInfoVideo = "FountInfoVideo";
    public static final String FountList = "FountList";
    public static final String GetKuCun = "GetKuCun";
    public static final String GetShopYouFei = "GetShopYouFei";
    public static final String Immediately_Submit_Show = "Immediately_Submit_Show";
    public static final String IndexShop = "IndexShop";
    public static final String KuaiDi = "KuaiDi";
    public static final String MyBuyProList = "MyBuyProList";
    public static final String MyFocus = "MyFocus";
    public static final String MyFuns = "MyFuns";
    public static final String My_Address = "My_Address";
    /**
     * Differs from my_address_moren only in case; both are separate values, and neither may be
     * folded into the other.
     */
    public static final String My_Address_moren = "My_Address_moren";
    public static final String My_Collection = "My_Collection";
    public static final String ProBrand = "ProBrand";
    public static final String ProOrder_Submit = "ProOrder_Submit";
    public static final String ProSeries = "ProSeries";
    public static final String ProType = "ProType";
    public static final String Pro_Qiang_Info = "Pro_Qiang_Info";
    public static final String Pro_Qiang_list = "Pro_Qiang_list";
    public static final String QiangImmediately_Submit_Show = "QiangImmediately_Submit_Show";
    public static final String Qiang_Submit = "Qiang_Submit";
    public static final String ReComments = "ReComments";
    public static final String ShareSuccess = "ShareSuccess";
    public static final String ShopList = "ShopList";
    public static final String Shop_Index = "Shop_Index";
    public static final String Ssx = "Ssx";
    public static final String Update_Car = "Update_Car";
    public static final String W_AddFound_Text = "W_AddFound_Text";
    public static final String W_AddFound_Video = "W_AddFound_Video";
    public static final String W_Back_Order_info = "W_Back_Order_info";
    public static final String W_Cancel_Order = "W_Cancel_Order";
    public static final String W_EditFound_Text = "W_EditFound_Text";
    public static final String W_EditFound_Video = "W_EditFound_Video";
    public static final String W_Edit_pwd = "W_Edit_pwd";
    public static final String W_Fankui = "W_Fankui";
    public static final String W_Index = "W_Index";
    public static final String W_Index2 = "W_Index2";
    public static final String W_Kai_Dian = "W_Kai_Dian";
    public static final String W_MyFound = "W_MyFound";
    public static final String W_MyPingJia = "W_MyPingJia";
    public static final String W_Order_info = "W_Order_info";
    public static final String W_PingJia = "W_PingJia";
    public static final String W_Set = "W_Set";
    public static final String W_ShopCenter = "W_ShopCenter";
    public static final String W_TuiKuan_Show = "W_TuiKuan_Show";
    public static final String W_TuiKuan_Submit = "W_TuiKuan_Submit";
    public static final String W_Update_info = "W_Update_info";
    public static final String W_User_CarList = "W_User_CarList";
    public static final String W_User_Del_Backorder = "W_User_Del_Backorder";
    public static final String W_User_Del_order = "W_User_Del_order";
    public static final String W_User_FaHuo = "W_User_FaHuo";
    public static final String W_User_Order = "W_User_Order";
    public static final String W_User_Order_Tui = "W_User_Order_Tui";
    public static final String W_User_ShouHuo = "W_User_ShouHuo";
    public static final String W_User_center = "W_User_center";
    public static final String W_Zan = "W_Zan";
    public static final String W_guanzhu = "W_guanzhu";
    public static final String ali_pay = "ali_pay";
    public static final String delMyFound = "delMyFound";
    public static final String hot_word = "hot_word";
    public static final String mall_notice = "mall_notice";
    public static final String mall_notice_info = "mall_notice_info";
    public static final String mall_product_pingjia = "mall_product_pingjia";
    public static final String my_address_add = "my_address_add";
    public static final String my_address_del = "my_address_del";
    public static final String my_address_moren = "my_address_moren";
    public static final String my_address_update = "my_address_update";
    public static final String other_login = "other_login";
    /**
     * Extends other_login; the two are separate values.
     */
    public static final String other_login_bind = "other_login_bind";
    public static final String user_forget = "user_forget";
    public static final String user_login = "user_login";
    public static final String user_other_code = "user_other_code";
    public static final String user_other_reg = "user_other_reg";
    public static final String user_reg = "user_reg";
    public static final String user_verify_smscode = "user_verify_smscode";
    public static final String weixin_pay = "weixin_pay";
}
