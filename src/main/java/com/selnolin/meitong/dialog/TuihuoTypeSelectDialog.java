/*
 * Presents a bottom-anchored list of return reasons. Tapping one marks it as the only checked
 * entry, reports its index to the callback and closes the dialog. initDialog inflates the layout
 * and captures the list view, and the constructor then attaches an adapter built from the caller's
 * reason list. The list is shared with the adapter and the caller, so checked flags are written
 * into those same Simple objects.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.TuihuoReasonAdapter;
import com.selnolin.meitong.domain.Simple;

import java.util.List;

public class TuihuoTypeSelectDialog extends BaseDialog implements View.OnClickListener {

    private ListView lv_type_list;

    private DialogCallback callback;
    private List<Simple> reason;

    private boolean noGet = true;
    private TuihuoReasonAdapter adapter;

    public TuihuoTypeSelectDialog(Context context, DialogCallback callback, List<Simple> reason) {
        super(context);
        this.callback = callback;
        this.reason = reason;
        setAdapter();
    }

    /**
     * Needs lv_type_list already assigned by initDialog, since it sets the adapter and click
     * listener on it directly.
     */
    private void setAdapter() {
        adapter = new TuihuoReasonAdapter(context, reason);
        lv_type_list.setAdapter(adapter);
        lv_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < reason.size(); i++) {
                    reason.get(i).checked = false;
                }
                reason.get(position).checked = true;
                adapter.notifyDataSetChanged();
                callback.onCallBack(position);
                dismissDialog();
            }
        });
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_tuihuo_reason, null);
        lv_type_list = (ListView) view.findViewById(R.id.lv_type_list);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
        }

    }
}
