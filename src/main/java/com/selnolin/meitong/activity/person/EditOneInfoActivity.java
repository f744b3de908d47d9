/*
 * Single-line text editor reused for both nickname and signature. The caller passes title,
 * hintText and desc extras, and the save button returns the typed text as the "info" extra with
 * result code 63 before finishing.
 */
package com.selnolin.meitong.activity.person;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.widget.EditTextLinearLayout;

/**
 *@描述：      修改用户信息 昵称，签名
 */

public class EditOneInfoActivity extends BaseActivity {

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_edit_oneinfo);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        // A missing extra gives null here; the texts set below come straight from the launching
        // intent.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String hintText = intent.getStringExtra("hintText");
        String desc = intent.getStringExtra("desc");

        setTitleText(title);
        TextView tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title2.setText(title);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc.setText(desc);
        final EditTextLinearLayout ll_edittext = (EditTextLinearLayout) findViewById(R.id.ll_edittext);
        ll_edittext.setHint(hintText);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditUserInfoActivity reads "info" by request code and does not check this 63
                // value. The text is returned even when empty.
                setResult(63, new Intent().putExtra("info", ll_edittext.getText()));
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
