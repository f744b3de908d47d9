/*
 * Shows no screen of its own. initViews opens a private chat with a fixed account when RongIM has
 * an instance, then finishes at once, so going back returns to the calling screen.
 */
package com.selnolin.meitong.activity.mine.person;

import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 平台客服: opens the chat with the platform's service account, as an order's contact-service
 * button does, and closes itself.
 */
public class MineCustomerServiceActivity extends BaseActivity {

    @Override
    public void onCreateThisActivity() {
    }

    @Override
    public void initViews() {
        if (RongIM.getInstance() != null) {
            String token = SpUtils.getString(mActivity, "U_token", "");
            // When the stored U_token equals this fixed string, a toast appears instead of the
            // chat.
            if (token.equals("YOUR_RONG_TOKEN")) {
                MyUtils.showToast(mActivity, "token冲突");
            } else {
                RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, "45260", "美瞳汇客服");
            }
        }
        finish();
    }

    @Override
    public void initData() {
    }
}
