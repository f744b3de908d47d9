/*
 * Shows the outcome of a shop application based on the "status" extra: "1" reviewing, "2" rejected
 * with the reason from the "mes" extra, "3" approved. Only the matching panel is made visible; the
 * others are hidden. The reapply button reopens the application form, and on approval the enter
 * button opens the user's store page.
 */
package com.selnolin.meitong.activity.mine.person;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.SpUtils;

public class ApplyStoreResultActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_apply_store_result);
        setTitlePadding();
        setTitleText("申请开店");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // A status outside "1", "2" and "3" matches no branch, leaving the panels as the layout
        // defines them.
        String status = intent.getStringExtra("status"); // 1:审核中、2:失败、3:成功

        LinearLayout ll_applying = (LinearLayout) findViewById(R.id.ll_applying);
        LinearLayout ll_fault = (LinearLayout) findViewById(R.id.ll_fault);
        TextView tv_fault_1 = (TextView) findViewById(R.id.tv_fault_1);
        TextView tv_fault_2 = (TextView) findViewById(R.id.tv_fault_2);
        findViewById(R.id.btn_reapply).setOnClickListener(this);
        LinearLayout ll_success = (LinearLayout) findViewById(R.id.ll_success);
        TextView tv_success_1 = (TextView) findViewById(R.id.tv_success_1);
        TextView tv_success_2 = (TextView) findViewById(R.id.tv_success_2);
        findViewById(R.id.btn_enter).setOnClickListener(this);

        if (status.equals("1")) {
             ll_applying.setVisibility(View.VISIBLE);
            ll_fault.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
        } else if (status.equals("2")) {
            String mes = intent.getStringExtra("mes");
            ll_applying.setVisibility(View.GONE);
            ll_fault.setVisibility(View.VISIBLE);
            ll_success.setVisibility(View.GONE);
            tv_fault_1.setText(Html.fromHtml("您的店铺资料" + "<font color='#ff4747'>" + "审核失败" + "</font>"));
            // The reason is inserted into the HTML string unescaped, so any markup in "mes" is
            // rendered too.
            tv_fault_2.setText(Html.fromHtml("失败原因如下：" + "<font color='#ff4747'>" + mes + "</font>"));
        } else if (status.equals("3")) {
            ll_applying.setVisibility(View.GONE);
            ll_fault.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);
            tv_success_1.setText(Html.fromHtml("您的店铺资料" + "<font color='#047cde'>" + "审核成功" + "</font>"));
            // This listener replaces the activity-wide one set above, and opens the store page
            // using the saved "user_id" preference.
            findViewById(R.id.btn_enter).setOnClickListener(view -> {
                startActivity(new Intent(mActivity, StoreDetailActivity.class).putExtra("id", SpUtils.getString(mActivity, "user_id", "")));
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // Intentionally no action here; the enter button only works through the listener
                // installed for status "3".
                break;

            case R.id.btn_reapply:
                // Opens a fresh application form and closes this result screen so back does not
                // return here.
                startActivity(new Intent(mActivity, ApplyForStoreActivity.class));
                finish();
                break;
        }
    }
}
