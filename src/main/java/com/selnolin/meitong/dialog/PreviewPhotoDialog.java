/*
 * Pages are built lazily by the adapter. Each page is a new ImageView that Glide fills from urls
 * and that closes the dialog on tap, and the pager removes pages it no longer keeps. The label is
 * written in two places: in the page-change listener, and once after the start page is set.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;

import java.util.List;

/**
 * Shows photos (web addresses or local paths) full screen, one page each, from the given
 * position; the index shows as "2/5", and a tap closes it.
 */
public class PreviewPhotoDialog extends Dialog {
    private final List<String> urls;
    /**
     * The page shown first, as a 0-based index into urls; the label shows it plus one.
     */
    private final int position;

    public PreviewPhotoDialog(Context context, int themeResId, List<String> urls, int position) {
        super(context, themeResId);
        this.urls = urls;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_photo);
        // Makes the window fill the screen, whatever size the theme gives a dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final TextView tv_index = (TextView) findViewById(R.id.tv_preview_index);
        ViewPager vp_photos = (ViewPager) findViewById(R.id.vp_preview_photo);
        vp_photos.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view for every page the pager asks for, with nothing reused; the pager's
                // position argument, not the field, picks the url.
                ImageView image = new ImageView(getContext());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                Glide.with(getContext()).load(urls.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView above; the object is the ImageView that instantiateItem
                // returned, which isViewFromObject matches by identity.
                container.removeView((View) object);
            }
        });
        vp_photos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + urls.size());
            }
        });
        vp_photos.setCurrentItem(position);
        // For position 0 the pager is already on that page and reports no selection, so the label
        // is set here directly. For example, position 2 with 5 urls shows "3/5".
        tv_index.setText((position + 1) + "/" + urls.size());
    }
}
