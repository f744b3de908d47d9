/*
 * Shows a store's logo, name and address, with its position marked on a map page loaded into a
 * WebView, and offers navigation through one of three external map apps. All data arrives as
 * string extras read in initViews. latitude/longitude feed the web marker and all three apps, and
 * weidu/jingdu feed two of them. initWebView runs before the click listener is set. Each tap on
 * the route text builds a fresh popup that dims the window while it is shown.
 */
package com.selnolin.meitong.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.map.MapUtil;
import com.selnolin.meitong.widget.map.NavigationUtil;

import java.util.Objects;

/**
 * 门店位置
 */

public class MineStoreLocationActivity extends BaseActivity {

   /**
    * Recreated on every tap in initNavigationPopup; only the latest one is kept here.
    */
   PopupWindow popupWindow;
   /**
    * All seven strings are intent extras. The four coordinate ones are parsed with Double.valueOf
    * where they are used, so a missing or non-numeric value throws at that point.
    */
   private String latitude;
   private String longitude;
   private String logo;
   private String title;
   private String address;
   private String jingdu;
   private String weidu;

   @BindView(R.id.web_mine_store_location)
   WebView webMineStoreLocation;
   @BindView(R.id.img_store_location_logo)
   RoundedImageView imgStoreLocationLogo;
   @BindView(R.id.tv_store_location_title)
   TextView tvStoreLocationTitle;
   @BindView(R.id.tv_store_location_address)
   TextView tvStoreLocationAddress;
   @BindView(R.id.tv_mine_store_location_ck_lx)
   TextView tvMineStoreLocationCkLx;

   @Override
   public void onCreateThisActivity() {
      setContentView(R.layout.act_mine_store_location);
   }

   @Override
   public void initViews() {
      Intent intent = getIntent();
      latitude = intent.getStringExtra("latitude");
      longitude = intent.getStringExtra("longitude");
      logo = intent.getStringExtra("logo");
      title = intent.getStringExtra("title");
      address = intent.getStringExtra("address");
      jingdu = intent.getStringExtra("jingdu");
      weidu = intent.getStringExtra("weidu");

      //logo
      Glide.with(MineStoreLocationActivity.this).load(logo).into(imgStoreLocationLogo);
      //门店名称
      tvStoreLocationTitle.setText(title);
      //门店地址
      tvStoreLocationAddress.setText(address);

      MyUtils.log("latitude的值为：" + latitude + "longitude的值为：" + longitude);
      // initWebView parses latitude and longitude immediately, so those two extras must be present
      // or this screen fails while starting.
      initWebView();
      // The popup is built only on tap, and SafeClickListener wraps the handler.
      tvMineStoreLocationCkLx.setOnClickListener(new SafeClickListener() {
         @Override
         public void safeClick(View view) {
            initNavigationPopup();
         }
      });

   }

   @SuppressLint("SetJavaScriptEnabled")
   private void initWebView() {
      webMineStoreLocation.getSettings().setJavaScriptEnabled(true);
      // Converted once here and captured by the client below, which passes index 0 then index 1 to
      // the page.
      double[] gdLatLon = MapUtil.bdToGaoDe(Double.valueOf(latitude), Double.valueOf(longitude));
      // The marker call waits in onPageFinished, so it only runs once this page has loaded.
      webMineStoreLocation.loadUrl("file:///android_asset/amap.html");
      webMineStoreLocation.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView webView, String s) {
            // Calls the page's addMarker function with the converted pair as two numeric
            // arguments.
            webMineStoreLocation.loadUrl("javascript:addMarker(" + gdLatLon[0] + "," + gdLatLon[1] + ")");
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Any navigation the page attempts closes this screen instead, and returning true
            // stops the WebView from loading it.
            finish();
            return true;
         }
      });
   }

   @Override
   public void initData() {

   }

   @Override
   protected void onDestroy() {
      // Releases the WebView before the superclass teardown runs.
      if (webMineStoreLocation != null) {
         webMineStoreLocation.destroy();
      }
      super.onDestroy();
   }

   private void initNavigationPopup() {
      popupWindow = new PopupWindow(MineStoreLocationActivity.this);
      // Inflated with no parent, so the popup's own width and height settings below decide its
      // size.
      View roots = Objects.requireNonNull(MineStoreLocationActivity.this).getLayoutInflater().inflate(R.layout.dialog_navigation, null, false);
      // 设置背景
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      // 设置显示宽度
      popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      // 设置显示高度
      popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      // 设置动画效果
      popupWindow.setAnimationStyle(R.style.__picker_mystyle);
      // 设置触摸获取焦点
      popupWindow.setFocusable(true);
      // 设置可以触摸
      popupWindow.setTouchable(true);
      // 设置点击外部可以消失
      popupWindow.setOutsideTouchable(true);
      // 设置内容布局
      popupWindow.setContentView(roots);
      //初始化控件
      //高德地图
      Button view_navigation_dialog_radiobutton_gd = (Button) roots.findViewById(R.id.view_navigation_dialog_radiobutton_gd);
      //百度地图
      Button view_navigation_dialog_radiobutton_bd = (Button) roots.findViewById(R.id.view_navigation_dialog_radiobutton_bd);
      //腾讯地图
      Button view_navigation_dialog_radiobutton_tx = (Button) roots.findViewById(R.id.view_navigation_dialog_radiobutton_tx);

      //绑定事件
      view_navigation_dialog_radiobutton_gd.setOnClickListener(new SafeClickListener() {
         @Override
         public void safeClick(View view) {
            // Both coordinate pairs go through bdToGaoDe and are passed as index 1 then index 0.
            // Without the app installed, only a short toast appears.
            if (MapUtil.isGdMapInstalled()) {
               double[] endpoint = MapUtil.bdToGaoDe(Double.valueOf(weidu), Double.valueOf(jingdu));
               double[] startpoint = MapUtil.bdToGaoDe(Double.valueOf(latitude), Double.valueOf(longitude));
               MapUtil.openGaoDeNavi(MineStoreLocationActivity.this, endpoint[1], endpoint[0], "我的位置", startpoint[1], startpoint[0], title);
            } else {
               Toast.makeText(MineStoreLocationActivity.this,
                       "尚未安装高德地图",
                       Toast.LENGTH_SHORT).show();
            }
         }
      });
      view_navigation_dialog_radiobutton_bd.setOnClickListener(new SafeClickListener() {
         @Override
         public void safeClick(View view) {
            if (MapUtil.isBaiduMapInstalled()) {
               // This app receives the raw, unconverted longitude and latitude, in that order.
               NavigationUtil.openBaiduMap(MineStoreLocationActivity.this, Double.valueOf(longitude), Double.valueOf(latitude), title);
            } else {
               Toast.makeText(MineStoreLocationActivity.this,
                       "尚未安装百度地图",
                       Toast.LENGTH_SHORT).show();
            }
         }
      });

      view_navigation_dialog_radiobutton_tx.setOnClickListener(new SafeClickListener() {
         @Override
         public void safeClick(View view) {
            if (MapUtil.isTencentMapInstalled()) {
               // Same conversion and argument order as the first button.
               double[] endpoint = MapUtil.bdToGaoDe(Double.valueOf(weidu), Double.valueOf(jingdu));
               double[] startpoint = MapUtil.bdToGaoDe(Double.valueOf(latitude), Double.valueOf(longitude));
               MapUtil.openTencentMap(MineStoreLocationActivity.this, endpoint[1], endpoint[0], "我的位置", startpoint[1], startpoint[0], title);
            } else {
               Toast.makeText(MineStoreLocationActivity.this,
                       "尚未安装腾讯地图",
                       Toast.LENGTH_SHORT).show();
            }
         }
      });
      // Undoes the dimming from setDarkWindow(true) however the popup closes, including through
      // outside touches.
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            setDarkWindow(false);
         }
      });
      // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
      popupWindow.showAtLocation(roots, Gravity.BOTTOM, 0, 0);
      // Dims only after the popup is shown; the dismiss listener restores it.
      setDarkWindow(true);
   }
}
