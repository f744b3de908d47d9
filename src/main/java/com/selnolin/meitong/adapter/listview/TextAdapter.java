/*
 * Shows each string of a list as one row of listitem_text. The MyBaseAdapter hooks inflate the
 * row, cache its single TextView and set that view's text for each position.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class TextAdapter extends MyBaseAdapter<String> {
    public TextAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new TextViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View view) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        textViewHolder.tv_text = (TextView) view.findViewById(R.id.tv_text);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // The element is set as the row's text; a null element is passed through to setText as it
        // is.
        textViewHolder.tv_text.setText(datas.get(position));
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_text, null);
    }

    class TextViewHolder extends BaseViewHolder {
        TextView tv_text;
    }
}
