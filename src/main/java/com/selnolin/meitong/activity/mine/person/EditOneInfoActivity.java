/*
 * A single-field editor reused for profile text. The caller supplies title, hintText and desc as
 * extras. Save returns the typed text under the "info" extra with result code 63 and closes the
 * screen.
 */
package com.selnolin.meitong.activity.mine.person;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;

public class EditOneInfoActivity extends BaseActivity {

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_edit_oneinfo);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        final String hintText = intent.getStringExtra("hintText");
        String desc = intent.getStringExtra("desc");

        setTitleText(title);

        ((TextView) findViewById(R.id.tv_title2)).setText(title);
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);

        final EditTextLinearLayout ll_edittext = findViewById(R.id.ll_edittext);
        ll_edittext.setHint(hintText);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 18-character limit applies only when the hint is exactly the signature hint
                // sent by EditUserInfoActivity; nickname edits, which use a different hint, skip
                // this check.
                if (hintText.equals("请输入签名，18位以内")) {
                    if (ll_edittext.getText().length() > 18) {
                        MyUtils.showToast(mActivity, "超出签名最大长度 18");
                        return;
                    }
                }
                // EditUserInfoActivity tests only that data is non-null for these requests and
                // does not check this code. Leaving with back gives null data, so no update is
                // sent.
                setResult(63, new Intent().putExtra("info", ll_edittext.getText()));
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
