/*
 * Shows a swipeable, zoomable viewer for a list of image locations passed in the intent extra
 * "path". It opens at the position in the extra "index", which defaults to 0. Each page is a
 * PhotoView filled by Glide, and a label shows the current page as position+1 over the list size.
 */
package com.selnolin.meitong.activity.other;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;

import io.rong.photoview.PhotoView;

import java.util.List;

public class WatchPhotoListActivityNet extends BaseActivity implements View.OnClickListener {

    private ViewPager vp_content;
    private List<String> path;
    private TextView tv_pagenum;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_watchphotolist);
        // The "path" extra must hold a List<String>, since path.size() just below dereferences it.
        // The label starts at 1/N because selecting index 0 fires no page change.
        path = (List<String>) getIntent().getSerializableExtra("path");
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        tv_pagenum = (TextView) findViewById(R.id.tv_pagenum);
        tv_pagenum.setText("1"+"/"+path.size());
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        vp_content.setAdapter(new PhotoPageAdapter());
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                tv_pagenum.setText((arg0+1)+"/"+path.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        // This runs after the listener is attached, so a non-zero index fires onPageSelected;
        // index 2 of 5 images shows 3/5.
        int index = getIntent().getIntExtra("index", 0);
        vp_content.setCurrentItem(index);
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Creates one PhotoView per page on demand and uses the view itself as the page key.
     * isViewFromObject matches that key by identity, and destroyItem removes it.
     */
    class PhotoPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return path.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView pv = new PhotoView(mActivity);
            container.addView(pv);
            // The view is added to the container first, and Glide then fills it asynchronously
            // from path.get(position).
            Glide.with((Activity) mActivity).load(path.get(position)).into(pv);
            return pv;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
