/*
 * Fills store list rows from Store items: a logo, name, sale and collection counts, five star
 * icons and three product thumbnails. The base adapter calls getItemView to inflate listitem_store
 * and initItemView to cache the views in a StoreViewHolder, then calls initItemData for each
 * position to bind data and wire clicks. Two of the row's views open StoreDetailActivity with the
 * store id, and each thumbnail opens GoodsDetailsActivty for its own product id with type "0".
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.widget.ImageView_21;
import com.selnolin.meitong.widget.click.SafeClickListener;

import java.util.List;

/**
 * 店铺
 */

public class StoreListAdapter extends MyBaseAdapter<Store> {
    public StoreListAdapter(Context context, List<Store> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new StoreViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View view) {
        StoreViewHolder storeHolder = (StoreViewHolder) holder;
        storeHolder.iv_store_img = (ImageView) view.findViewById(R.id.iv_store_img);
        storeHolder.tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
        storeHolder.tv_total_sale_count = (TextView) view.findViewById(R.id.tv_total_sale_count);
        storeHolder.tv_total_collect_count = (TextView) view.findViewById(R.id.tv_total_collect_count);
        storeHolder.iv_star_1 = (ImageView) view.findViewById(R.id.iv_star_1);
        storeHolder.iv_star_2 = (ImageView) view.findViewById(R.id.iv_star_2);
        storeHolder.iv_star_3 = (ImageView) view.findViewById(R.id.iv_star_3);
        storeHolder.iv_star_4 = (ImageView) view.findViewById(R.id.iv_star_4);
        storeHolder.iv_star_5 = (ImageView) view.findViewById(R.id.iv_star_5);
        storeHolder.imgStoreListImg1 = (RoundedImageView) view.findViewById(R.id.img_store_list_img1);
        storeHolder.imgStoreListImg2 = (RoundedImageView) view.findViewById(R.id.img_store_list_img2);
        storeHolder.imgStoreListImg3 = (RoundedImageView) view.findViewById(R.id.img_store_list_img3);
        storeHolder.v2Store = (ImageView_21) view.findViewById(R.id.v_2_store);
        // Views are looked up once per inflated row and kept in the holder, so initItemData can
        // rebind a recycled row without searching the view tree again.
        storeHolder.llStoreJoinTop = (LinearLayout) view.findViewById(R.id.ll_store_join_top);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        final StoreViewHolder storeHolder = (StoreViewHolder) holder;
        // Declared final because the anonymous click listeners below capture it; each bind
        // replaces the old listeners, so a recycled row opens the store it now shows, not the one
        // it showed before.
        final Store store = datas.get(position);
        // Glide loads each image into its view asynchronously.
        Glide.with(ctx).load(store.img).into(storeHolder.iv_store_img);//店铺logo
        Glide.with(ctx).load(store.productLogo1).into(storeHolder.imgStoreListImg1);//店铺商品logo1
        Glide.with(ctx).load(store.productLogo2).into(storeHolder.imgStoreListImg2);//店铺商品logo2
        Glide.with(ctx).load(store.productLogo3).into(storeHolder.imgStoreListImg3);//店铺商品logo3
        storeHolder.tv_store_name.setText(store.storeName); //店铺名称
        storeHolder.tv_total_sale_count.setText(store.saleCount); //售出多少
        storeHolder.tv_total_collect_count.setText(store.collectionCount); //收藏多少
        // Star n is filled when starCount is at least n; for example starCount 3 gives three star1
        // icons followed by two star icons, and 0 or less leaves all five empty.
        storeHolder.iv_star_1.setImageResource(store.starCount >= 1 ? R.drawable.star1 : R.drawable.star);
        storeHolder.iv_star_2.setImageResource(store.starCount >= 2 ? R.drawable.star1 : R.drawable.star);
        storeHolder.iv_star_3.setImageResource(store.starCount >= 3 ? R.drawable.star1 : R.drawable.star);
        storeHolder.iv_star_4.setImageResource(store.starCount >= 4 ? R.drawable.star1 : R.drawable.star);
        // The fifth star uses equality, so only a starCount of exactly 5 fills it; a value above 5
        // fills the first four only.
        storeHolder.iv_star_5.setImageResource(store.starCount == 5 ? R.drawable.star1 : R.drawable.star);

        storeHolder.v2Store.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                // Both the ImageView_21 and the top LinearLayout start the same screen, passing
                // the store id under the "id" extra.
                ctx.startActivity(new Intent(ctx, StoreDetailActivity.class).putExtra("id", store.id));//店铺ID
            }
        });
        storeHolder.llStoreJoinTop.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                ctx.startActivity(new Intent(ctx, StoreDetailActivity.class).putExtra("id", store.id));
            }
        });
        storeHolder.imgStoreListImg1.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                // Each thumbnail sends the matching productId1, productId2 or productId3 under
                // "id", together with the fixed "type" value "0".
                ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", store.productId1));
            }
        });
        storeHolder.imgStoreListImg2.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", store.productId2));
            }
        });
        storeHolder.imgStoreListImg3.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", store.productId3));
            }
        });
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_store, null);
    }

    /**
     * Holds every view a row binds or makes clickable, filled once by initItemView and reused on
     * each rebind.
     */
    class StoreViewHolder extends BaseViewHolder {
        ImageView iv_store_img;  //店铺logo
        TextView tv_store_name;  //店铺名称
        TextView tv_total_sale_count;//售出多少
        TextView tv_total_collect_count;//收藏多少
        ImageView iv_star_1;
        ImageView iv_star_2;
        ImageView iv_star_3;
        ImageView iv_star_4;
        ImageView iv_star_5;
        RoundedImageView imgStoreListImg1;
        RoundedImageView imgStoreListImg2;
        RoundedImageView imgStoreListImg3;
        ImageView_21 v2Store;
        LinearLayout llStoreJoinTop;
    }
}
