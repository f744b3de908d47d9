/*
 * Binds a list of ListPupilBean items to card views, loading each poster with Glide and showing
 * its title, price and collected state. Each card has two tap targets. One checks login, reports
 * the tap to an optional listener, then flips the bean's collected flag and icon. The other opens
 * the goods details screen. The first getView call on an adapter instance also shows an overlay
 * layout for about three seconds, using the shared isFirst flag and mDisposable field.
 */
package com.selnolin.meitong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.activity.home.bean.ListPupilBean;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.widget.click.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CardAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListPupilBean> mCardList;
    /**
     * Starts false, so only the first getView call of this adapter shows the overlay; the end of
     * every getView sets it true.
     */
    private boolean isFirst = false;
    private Disposable mDisposable;
    private int type = 0;
    private OnImageClickListening onImageClickListening;
    /**
     * Keeps the given list itself, so issc changes made by collect taps show up in the caller's
     * list.
     */
    public CardAdapter(Context activity, List<ListPupilBean> mCardList) {
        this.mContext = activity;
        this.mCardList = mCardList;
    }

    @Override
    public int getCount() {
        return mCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_main_item, parent, false);
            holder = new ViewHolder();
            holder.mCardImageView = convertView.findViewById(R.id.helloText);
            holder.mCardName = convertView.findViewById(R.id.tv_dialog_pupil_title);
            holder.mCardImageNum = convertView.findViewById(R.id.card_image_num);
            holder.mCardPrice=convertView.findViewById(R.id.card_price);
            holder.llDetails=convertView.findViewById(R.id.ll_details);
            holder.llCollect=convertView.findViewById(R.id.ll_collect);
            holder.imgDialogPupilCollection=convertView.findViewById(R.id.img_dialog_pupil_collection);
            holder.tvDialogPupilCollection=convertView.findViewById(R.id.tv_dialog_pupil_collection);
            holder.llPupilFirstSz= convertView.findViewById(R.id.ll_pupil_first_sz);
            holder.llPupilFirstSz.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RequestOptions options=RequestOptions.centerCropTransform().placeholder(R.mipmap.pupil_loading);
        Glide.with(mContext).load(mCardList.get(position).getPoster()).apply(options).into(holder.mCardImageView);
        holder.mCardName.setText(mCardList.get(position).getTitle());
        holder.mCardPrice.setText(String.valueOf(mCardList.get(position).getPrice()));
        // An issc of 0 means not collected, with grey text and the plain icon; any other value
        // shows the pink selected style.
        if (mCardList.get(position).getIssc()==0){
            holder.imgDialogPupilCollection.setImageResource(R.mipmap.pupil_collection);
            holder.tvDialogPupilCollection.setTextColor(Color.parseColor("#666666"));
        }else{
            holder.imgDialogPupilCollection.setImageResource(R.mipmap.pupil_collection_select);
            holder.tvDialogPupilCollection.setTextColor(Color.parseColor("#ff507f"));
        }
        // The listener is replaced on each bind, so the captured position and holder match the
        // item currently shown.
        holder.llCollect.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // An empty or "0" user id counts as logged out: the login screen opens, and
                // neither the listener nor the flag is touched.
                if (TextUtils.isEmpty(MyApplication.uId) ||"0".equals(MyApplication.uId)){
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                   return;
                }
                if (onImageClickListening!=null){
                    onImageClickListening.onCollectionClick(view,position,mCardList.get(position).getShopid());
                }
                // The flag and icon flip locally right after the listener call, without waiting
                // for any result from it; 0 becomes 1 and anything else becomes 0.
                if (mCardList.get(position).getIssc()==0){
                    mCardList.get(position).setIssc(1);
                    holder.imgDialogPupilCollection.setImageResource(R.mipmap.pupil_collection_select);
                    holder.tvDialogPupilCollection.setTextColor(Color.parseColor("#ff507f"));
                }else{
                    mCardList.get(position).setIssc(0);
                    holder.imgDialogPupilCollection.setImageResource(R.mipmap.pupil_collection);
                    holder.tvDialogPupilCollection.setTextColor(Color.parseColor("#666666"));
                }
            }
        });

        holder.llDetails.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // The details screen receives type "0" and the shop id, turned into a string by
                // concatenation.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivty.class)
                        .putExtra("type", "0")
                        .putExtra("id",""+mCardList.get(position).getShopid()));
            }
        });

        if (!isFirst){
            holder.llPupilFirstSz.setVisibility(View.VISIBLE);
            holder.llPupilFirstSz.setBackgroundColor(Color.parseColor("#00000000"));
            // interval emits 0, 1, 2, 3 on the main thread, the first at once and then one per
            // second. i counts 3, 2, 1, 0, so on the fourth tick, about three seconds in, the
            // overlay hides and the subscription is disposed.
            mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe((Long aLong) -> {
                        long i = 3-aLong;//此处定义时间，返回倒计时
                        if (i<= 0){//此处定义时间，通过i=0判断
                            holder.llPupilFirstSz.setVisibility(View.GONE);
                            mDisposable.dispose() ;
                        }
                    });

        }
        isFirst = true;
        return convertView;
    }

    /**
     * Caches the card's child views in the row's tag, so findViewById runs only when a view is
     * first inflated.
     */
    class ViewHolder {
        RoundedImageView mCardImageView;
        TextView  mCardName;
        TextView  mCardImageNum;
        TextView  mCardPrice;
        LinearLayout llDetails;
        LinearLayout llCollect;
        ImageView imgDialogPupilCollection;
        TextView tvDialogPupilCollection;
        LinearLayout llPupilFirstSz;
    }


    public void setOnImageClickListening(OnImageClickListening onImageClickListening) {
        this.onImageClickListening = onImageClickListening;
    }
    public interface  OnImageClickListening{
     /**
      * Receives the tapped view, its adapter position and the bean's shop id before the adapter
      * flips the collected flag.
      */
     void onCollectionClick(View view,int i,String shopid);
    }


}
