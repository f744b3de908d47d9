/*
 * Shows the user's followers in a RecyclerView, one row per item of the list it was given. It
 * keeps that list by reference and never changes it. Each row shows the avatar, the name and a
 * button whose text comes from isFocus. Taps on the row and on the button go to the listener with
 * the row position, and the host acts on them.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.DiscaveryFensiInfo;
import com.selnolin.meitong.utils.GlideApp;
import com.selnolin.meitong.widget.CircularImage;

import java.util.List;

/**
 * 我的粉丝：未回关的显示“回关”，已回关的显示“已关注”
 */
public class DiscoveryMyFensiRclAdapter extends RecyclerView.Adapter<DiscoveryMyFensiRclAdapter.ViewHolder> {

    Context context;
    /**
     * This is the same list object as the caller's, so changes to it show only after a notify
     * call.
     */
    private List<DiscaveryFensiInfo> dataList;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public DiscoveryMyFensiRclAdapter(Context context, List<DiscaveryFensiInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_discovery_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DiscaveryFensiInfo info = dataList.get(position);
        GlideApp.with(context).load(info.getUlogo()).error(R.drawable.default_avater).into(holder.iv_center);
        holder.tv_name.setText(info.getUname());
        // isFocus 0 means the user has not been followed back yet, so the button offers "回关"; any
        // other value shows "已关注".
        holder.tv_guanzhu.setText(info.getIsFocus() == 0 ? "回关" : "已关注");
        // Listeners are attached at bind time, so setOnItemClickListener must be called before the
        // rows are bound, or before a notify that rebinds them. Each handler reports the position
        // from its own bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
            holder.tv_guanzhu.setOnClickListener(v -> mOnItemClickListener.onFensiClick(v, position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);

        void onFensiClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircularImage iv_center;
        TextView tv_name, tv_guanzhu;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_center = (CircularImage) itemView.findViewById(R.id.iv_center);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_guanzhu = (TextView) itemView.findViewById(R.id.tv_guanzhu);
        }
    }
}
