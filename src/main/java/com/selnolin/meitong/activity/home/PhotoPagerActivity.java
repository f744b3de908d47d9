/*
 * A full-screen pager over the images passed in the "photos" extra, with an "n/total" counter in
 * the title. Each page is a zoomable PhotoView that Glide fills from one list element, and tapping
 * any page closes the screen.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.widget.ViewPagerFixed;
import com.selnolin.meitong.widget.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerActivity extends BaseActivity {

    @BindView(R.id.vp_photos)
    ViewPagerFixed vpPhotos;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //存放图片
    private List<Object> mList;
    private MyPagerAdapter myPagerAdapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_photo_pager);
    }

    @Override
    public void initViews() {
        // Elements are plain Objects, so each can be anything Glide's load accepts, such as a URL
        // string.
        mList = (List<Object>) getIntent().getSerializableExtra("photos");
        // If the extra is null or empty, the list becomes empty, the pager shows no pages and the
        // title keeps its layout text.
        if (mList != null && mList.size() > 0) {
            tvTitle.setText("1/" + mList.size());
        } else {
            mList = new ArrayList<>();
        }

        myPagerAdapter = new MyPagerAdapter();
        vpPhotos.setAdapter(myPagerAdapter);
        vpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position starts at 0, so with five photos the third page shows "3/5".
                tvTitle.setText((position + 1) + "/" + mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new PhotoView is made for each page, added to the container and returned as the
            // page key; that is why isViewFromObject compares by identity and destroyItem removes
            // the key as a View.
            PhotoView photoView = new PhotoView(mContext);
            photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT));
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setMinimumHeight(ViewPager.LayoutParams.MATCH_PARENT);
            photoView.setMinimumWidth(ViewPager.LayoutParams.MATCH_PARENT);
            photoView.setAdjustViewBounds(true);

            Glide.with(mContext).load(mList.get(position)).into(photoView);

            container.addView(photoView);
            // SafeClickListener passes the tap to safeClick, which finishes the activity.
            photoView.setOnClickListener(new SafeClickListener() {
                @Override
                public void safeClick(View view) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
