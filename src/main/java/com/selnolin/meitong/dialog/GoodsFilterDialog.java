/*
 * Shows a filter panel anchored to the end edge and reports the user's choices through the
 * callback when confirmed. The choices are a three-way radio choice, a low and a high price field,
 * and three grids of Simple items. The constructor stores the three lists and binds each one to a
 * FiltersAdapter2 grid. The checked flags live on the Simple objects themselves, so the getters
 * scan these same lists. Reset clears the radios, the prices and every checked flag in place.
 * Confirm sends code 1 plus the selections, then dismisses.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.gridview.FiltersAdapter2;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class GoodsFilterDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;
    private LinearLayout llDialogGoodsFitlerTopView;
    private RadioGroup rg_dialog_goods_fitler_top;
    private RadioButton rb_dialog_goods_fitler_top_btn1, rb_dialog_goods_fitler_top_btn2, rb_dialog_goods_fitler_top_btn3;
    private EditText et_low_price, et_high_price;
    private GridView gv_time_list, gv_mark_list,gv_three_list;
    private FiltersAdapter2 timesAdapter, marksAdapter,threeAdapter;
    /**
     * Radio choice as "0", "1" or "2". Empty means none is picked, which is what reset restores
     * and what confirm passes when no button was chosen.
     */
    private String selectBtn = "";
    private TextView tv_secondTitle;
    private String thirdTiltle;
    private List<Simple> timeDatas,markDatas,threeDatas;

    public GoodsFilterDialog(Context context, String title, DialogCallback callback, List<Simple> timeDatas, List<Simple> markDatas,List<Simple> threeDatas) {
        super(context);
        this.callback = callback;
        this.timeDatas = timeDatas;
        this.markDatas = markDatas;
        this.thirdTiltle = title;
        this.threeDatas = threeDatas;
        // setDate dereferences tv_secondTitle and the three grids, which only initDialog assigns.
        // So initDialog must already have run by the time super(context) returns, or this call
        // throws.
        setDate();
    }

    private void setDate() {
        tv_secondTitle.setText(thirdTiltle);
        // The same list objects are handed to the adapters here, scanned later by the three
        // getters and cleared in place by reset.
        timesAdapter = new FiltersAdapter2(context, timeDatas);
        gv_time_list.setAdapter(timesAdapter);
        marksAdapter = new FiltersAdapter2(context, markDatas);
        gv_mark_list.setAdapter(marksAdapter);
        threeAdapter = new FiltersAdapter2(context, threeDatas);
        gv_three_list.setAdapter(threeAdapter);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_goods_filter, null);
        llDialogGoodsFitlerTopView = (LinearLayout) view.findViewById(R.id.ll_dialog_goods_fitler_top_view);
        rg_dialog_goods_fitler_top = (RadioGroup) view.findViewById(R.id.rg_dialog_goods_fitler_top);
        rb_dialog_goods_fitler_top_btn1 = (RadioButton) view.findViewById(R.id.rb_dialog_goods_fitler_top_btn1);
        rb_dialog_goods_fitler_top_btn2 = (RadioButton) view.findViewById(R.id.rb_dialog_goods_fitler_top_btn2);
        rb_dialog_goods_fitler_top_btn3 = (RadioButton) view.findViewById(R.id.rb_dialog_goods_fitler_top_btn3);
        rg_dialog_goods_fitler_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to its position index. Any other id leaves selectBtn unchanged.
                switch (checkedId) {
                    case R.id.rb_dialog_goods_fitler_top_btn1:
                        MyUtils.log("1111111111rb_dialog_goods_fitler_top_btn1");
                        selectBtn = "0";
                        break;
                    case R.id.rb_dialog_goods_fitler_top_btn2:
                        MyUtils.log("1111111111rb_dialog_goods_fitler_top_btn2");
                        selectBtn = "1";
                        break;
                    case R.id.rb_dialog_goods_fitler_top_btn3:
                        MyUtils.log("1111111111rb_dialog_goods_fitler_top_btn3");
                        selectBtn = "2";
                        break;
                }
            }
        });
        gv_time_list = (GridView) view.findViewById(R.id.gv_time_list);//上架时间
        gv_mark_list = (GridView) view.findViewById(R.id.gv_mark_list);//品牌列表
        gv_three_list= (GridView) view.findViewById(R.id.gv_three_list);
        tv_secondTitle = (TextView) view.findViewById(R.id.tv_secondTitle);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        et_low_price = (EditText) view.findViewById(R.id.et_low_price);
        et_high_price = (EditText) view.findViewById(R.id.et_high_price);
        // Unlike the bottom sheets, this panel is anchored to Gravity.END with the from-right
        // style.
        return initWrapDialog2(view, context, Gravity.END, R.style.dialog_input_from_right);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_reset) {
            // The radios are unchecked one by one, and selectBtn is cleared explicitly just after,
            // so the reset value does not depend on whether the group listener fires.
            rb_dialog_goods_fitler_top_btn1.setChecked(false);
            rb_dialog_goods_fitler_top_btn2.setChecked(false);
            rb_dialog_goods_fitler_top_btn3.setChecked(false);
            selectBtn = "";
            et_low_price.setText("");
            et_high_price.setText("");
            // Flags are cleared on the shared objects, then the same list is set back and notified
            // so the grid redraws with nothing checked. An empty list just skips the loop.
            for (int i = 0; i < timeDatas.size(); i++) {
                timeDatas.get(i).checked = false;
            }
            timesAdapter.setData(timeDatas);
            timesAdapter.notifyDataSetChanged();
            for (int i = 0; i < markDatas.size(); i++) {
                markDatas.get(i).checked = false;
            }
            marksAdapter.setData(markDatas);
            marksAdapter.notifyDataSetChanged();
            for (int i = 0; i < threeDatas.size(); i++) {
                threeDatas.get(i).checked = false;
            }
            threeAdapter.setData(threeDatas);
            threeAdapter.notifyDataSetChanged();

        } else if (id == R.id.tv_sure) {
            if (callback != null) {
                // The arguments are, in order: code 1, brand, time, low price, high price, radio
                // index, then the third grid's Id. Grids with nothing checked give "0", and empty
                // price fields give "" after trimming.
                callback.onCallBack(1, getSelectBrand(), getSelectTime(),
                        et_low_price.getText().toString().trim(),
                        et_high_price.getText().toString().trim(), "" + selectBtn,getCaiZhi());
            }
            dismissDialog();
        }
    }

    /**
     * Returns the Id of the first checked time entry, or "0" when none is checked or the list is
     * empty. Later checked entries are ignored, so two checked items report only the lower index.
     */
    private String getSelectTime() {
        for (int i = 0; i < timeDatas.size(); i++) {
            if (timeDatas.get(i).checked ) {
                return timeDatas.get(i).Id;
            }
        }
        return "0";
    }

    /**
     * Same first-checked scan over the brand list, with "0" for no selection.
     */
    private String getSelectBrand() {
        for (int i = 0; i < markDatas.size(); i++) {
            if (markDatas.get(i).checked) {
                return markDatas.get(i).Id;
            }
        }
        return "0";
    }
    /**
     * Same first-checked scan over the third grid's list, with "0" for no selection.
     */
    private String getCaiZhi(){
        for (int i = 0; i < threeDatas.size(); i++) {
            if (threeDatas.get(i).checked) {
                return threeDatas.get(i).Id;
            }
        }
        return "0";
    }

}
