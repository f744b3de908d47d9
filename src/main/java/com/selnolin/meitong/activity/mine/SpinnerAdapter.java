/*
 * Array-backed spinner adapter that styles drop-down rows by whether their index matches a stored
 * selected position. setSelectedPostion only stores the index, and it is read whenever rows are
 * built, so a change shows on the next drop-down. createFromResource builds the adapter from a
 * text array resource.
 */
package com.selnolin.meitong.activity.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ArrayRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {
    /**
     * Starts at 0, so the first row is highlighted until a position is set.
     */
    private int selectedPostion;

    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
    }

    public SpinnerAdapter(@NonNull Context context, int resource, @NonNull
            T[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull
            ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, convertView, parent);
        // The cast requires the row layout passed as resource to have a TextView as its root.
        TextView textView = (TextView) dropDownView;
        // Both branches set color, size and bold, so a recycled convertView never keeps the
        // highlighted style; sizes are in scaled pixels.
        if (selectedPostion == position) {
            textView.getPaint().setFakeBoldText(false);
            textView.setTextColor(Color.parseColor("#FF507F"));
            textView.setTextSize(15);
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
            textView.getPaint().setFakeBoldText(false);
            textView.setTextSize(14);
        }
        return dropDownView;
    }

    @NonNull
    public static SpinnerAdapter<CharSequence> createFromResource(@NonNull Context
                                                                          context, @ArrayRes int arrayResId, @LayoutRes int textViewResId) {
        // Mirrors ArrayAdapter.createFromResource but returns this subclass, so the selected-row
        // styling applies.
        CharSequence[] strings = context.getResources().getTextArray
                (arrayResId);
        return new SpinnerAdapter<>(context, textViewResId, strings);
    }
}
