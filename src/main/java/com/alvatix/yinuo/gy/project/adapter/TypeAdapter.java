/*
 * Shows selectable type tags, colored by each model's check flag. A click changes the selection
 * through checkItem, which rewrites the flags in the shared list and redraws every row, then
 * passes the clicked item to the item click listener. After any click at most one tag is checked.
 * With type 1 the first row is a header with a filter icon: clicks never check it, but the
 * listener is still told of the click.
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

public class TypeAdapter extends BaseAdapter<TypeAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ActTypeAllModel> mData;
    private int mtype;

    public TypeAdapter(Context mContext, ArrayList<ActTypeAllModel> mData, int mtype) {
        this.mContext = mContext;
        this.mData = mData;
        this.mtype = mtype;
    }

    @Override
    protected ActTypeAllModel getItem(int position) {
        return mData.get(position);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_type, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ActTypeAllModel model = getItem(position);
        if (model.isCheck()) {
            holder.typeTv.setTextColor(Color.WHITE);
            holder.typeTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_theme));
        } else {
            holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
            holder.typeTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_top_gray));
        }
        holder.typeTv.setText(model.getInfoName());
        // This runs after the check-based colors so the header style overrides them. The else
        // branch clears the icon because a recycled row may have been the header before.
        if (position == 0 && mtype == 1) {
            holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.color_theme));
            holder.typeTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_top_back));
            holder.typeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_shaixuan), null);
        } else {
            holder.typeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under type 1 a click on the header row skips checkItem, so the header never
                // becomes checked.
                if (mtype==1){
                    if (position != 0) {
                        checkItem(position);
                    }
                }else {
                    checkItem(position);
                }

                // The listener runs after checkItem, so the item it receives already has its new
                // check flag.
                if (mItemClickListenerListener != null) {
                    mItemClickListenerListener.onItemClick(getItem(position), position);
                }
            }
        });


    }

    /**
     * Unchecks every other tag, then flips the target, so clicking a checked tag leaves none
     * checked. With A checked and B not, checkItem(1) unchecks A and checks B, and a second call
     * unchecks B. An out-of-range position changes no flags but still redraws the whole list.
     */
    public void checkItem(int position) {
        if (mData.size() > position && position >= 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isCheck()) {
                    if (i != position) {
                        mData.get(i).setCheck(false);
                    }
                }
            }
            mData.get(position).setCheck(!mData.get(position).isCheck());
        }
        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.typeTv = itemView.findViewById(R.id.textView);
        }
    }
}
