/*
 * Shows one goods item and lets the user pick one of two service types for it. Each choice opens
 * TuiBackGoOnActivity with a type code and the same item. The screen closes when that child
 * returns with a non-null result intent. initData reads view fields that only initViews assigns,
 * so it must run after initViews.
 */
package com.selnolin.meitong.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseActivity;

public class TuiBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are assigned in initViews and filled from goodsItem in initData.
     */
    private TextView tv_desc;
    private TextView tv_price;
    private TextView tv_goods_count;
    private ImageView iv_goods_img;
    private TextView tv_goods_title;
    /**
     * The item is read from the launching intent and passed on unchanged to the next screen.
     */
    private GoodsItem goodsItem;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_tui_back);
        setTitlePadding();
        setTitleText("选择服务类型");
    }

    @Override
    public void initViews() {
        // Only these two rows react to clicks; onClick tells them apart by view id.
        findViewById(R.id.ll_tuikuo_type_1).setOnClickListener(this);
        findViewById(R.id.ll_tuikuo_type_2).setOnClickListener(this);
        iv_goods_img = ((ImageView)findViewById(R.id.iv_goods_img));
        tv_goods_title = ((TextView)findViewById(R.id.tv_goods_title));
        tv_desc = ((TextView)findViewById(R.id.tv_desc));
        tv_price = ((TextView)findViewById(R.id.tv_price));
        tv_goods_count = ((TextView)findViewById(R.id.tv_goods_count));
    }

    @Override
    public void initData() {
        // The item comes from the Serializable extra "data"; if that extra is absent, this is null
        // and the next line throws NullPointerException.
        goodsItem = ((GoodsItem) getIntent().getSerializableExtra("data"));
        Glide.with(mActivity).load(goodsItem.logo).into(iv_goods_img);
        tv_goods_title.setText(goodsItem.title);
        tv_desc.setText(goodsItem.specifications);
        // The price is shown as given with a currency prefix; for example, price 12.5 displays "¥
        // 12.5" and count 3 displays "x3".
        tv_price.setText("¥ " + goodsItem.price);
        tv_goods_count.setText("x" + goodsItem.count);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first row sends type "1" and the second sends "0". In TuiBackGoOnActivity, "0"
            // shows the cargo-status row and uses the typed refund amount.
            case R.id.ll_tuikuo_type_1:
                // Request code 11 is the one that onActivityResult below acts on.
                startActivityForResult(new Intent(mActivity, TuiBackGoOnActivity.class).putExtra("type", "1")
                        .putExtra("data", goodsItem), 11);
                break;
            case R.id.ll_tuikuo_type_2:
                startActivityForResult(new Intent(mActivity, TuiBackGoOnActivity.class).putExtra("type", "0")
                        .putExtra("data", goodsItem), 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the child finishes without setting a result, data is null and this screen stays open.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // The child calls setResult with a non-null Intent only after a successful submit, so
            // this ends both screens together.
            case 11:
                finish();
                break;
        }
    }
}
