/*
 * Centred list of language names. Picking a row dismisses the dialog and passes the clicked
 * position to the callback.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.TextAdapter;

import java.util.List;

public class SelectTranslateDialog extends BaseDialog {

    private boolean isMale = true;
    private DialogCallback callback;
    ListView lv_translate;

    public SelectTranslateDialog(final Context context, List<String> translateLangs, final DialogCallback callback) {
        super(context);
        this.callback = callback;
        // lv_translate is only assigned in initDialog, so initDialog must have run by the time
        // super(context) returns, or this line throws.
        lv_translate.setAdapter(new TextAdapter(context,translateLangs));
        lv_translate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Closes before reporting. For example, a tap on the first row reports 0.
                dismissDialog();
                callback.onCallBack(i);
            }
        });
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_translate, null);
        lv_translate = (ListView) view.findViewById(R.id.lv_translate);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }
}
