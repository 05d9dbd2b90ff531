/*
 * Shows activity types as a selectable list where at most one row is highlighted at a time.
 * onBindViewHolder colors each row from its model's check flag. A click calls checkItem, which
 * rewrites the flags in the list and redraws every row, and only then notifies the item click
 * listener inherited from BaseAdapter. The check flags live on the model objects themselves, so
 * the caller's list holds the same selection state.
 */
package com.alvatix.yinuo.gy.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.library.recycler.BaseAdapter;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ActTypeAllModel;

import java.util.ArrayList;

/**
 * 活动类型
 */

public class ActTypeAdapter extends BaseAdapter<ActTypeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held as given by the caller; checkItem changes the check flags of these objects in place.
     */
    private ArrayList<ActTypeAllModel> mData;

    public ActTypeAdapter(Context context, ArrayList<ActTypeAllModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    protected ActTypeAllModel getItem(int position) {
        return mData.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_sx, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        ActTypeAllModel model = getItem(position);
        // Both branches set the text color and the background, so a recycled holder never keeps
        // the colors of the row it showed before.
        if (model.isCheck()) {
            holder.typeTv.setTextColor(Color.WHITE);
            holder.typeTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_theme));
        } else {
            holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
            holder.typeTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_top_gray));
        }

        holder.typeTv.setText(model.getInfoName());


        // The listener is replaced on every bind, so it always reports the position this holder
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flags are updated before the listener runs, so the model it receives already
                // carries the new check state.
                checkItem(position);

                if (null != mItemClickListenerListener) {
                    mItemClickListenerListener.onItemClick(getItem(position), position);
                }

            }
        });
    }

    /**
     * Clears every other checked item, then toggles the clicked one, so a second click on the
     * selected row leaves nothing selected. Example: with A checked, clicking B sets A to false
     * and B to true; clicking B again leaves both false. An out-of-range position changes no
     * flags, but the list is still redrawn.
     */
    public void checkItem(int position) {
        if (mData.size() > position && position >= 0) {
            //置空上次选中的状态
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isCheck()) {
                    if (i != position) {
                        mData.get(i).setCheck(false);
                    }
                }
            }
            //标记目前选中的状态
            mData.get(position).setCheck(!mData.get(position).isCheck());

        }
        notifyDataSetChanged();
    }

    /**
     * Only swaps the list reference; nothing is redrawn until notifyDataSetChanged runs, directly
     * or through checkItem.
     */
    public void setmData(ArrayList<ActTypeAllModel> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView typeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeTv = itemView.findViewById(R.id.textView);
        }
    }
}
