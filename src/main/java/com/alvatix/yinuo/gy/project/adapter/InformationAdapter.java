/*
 * Renders information article rows with an image, a category tag, a title, an author and a date.
 * Clicks on a row are forwarded to the BaseAdapter item listener with the bound model and
 * position. Each bind reads fresh values from the model at that position. The constructor's list
 * is held directly, so updates to it appear after the adapter is notified.
 */
package com.alvatix.yinuo.gy.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.library.recycler.BaseAdapter;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.misc.utils.DrawableUtil;

import java.util.ArrayList;

import static com.alvatix.yinuo.misc.utils.StringUtils.formatString;

public class InformationAdapter extends BaseAdapter<InformationAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<InformationModel> mDatas;

    public InformationAdapter(Context context, ArrayList<InformationModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    protected InformationModel getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_informaition, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The image URL is passed through formatString before Glide loads it, while the other
        // adapters here pass the raw value.
        Glide.with(mContext).load(formatString(getItem(position).getImg())).into(holder.mImageView);
        holder.mTipTv.setText(getItem(position).getInfoName());
        // The tag background is rebuilt on every bind here, whereas ActivityAdapter builds it once
        // per holder.
        holder.mTipTv.setBackground(DrawableUtil.getShapeDrawable(Color.BLACK, 0, Color.BLACK, 7, 7, 0, 0, 7, 7, 0, 0));

        holder.mTitleTv.setText(formatString(getItem(position).getTitle()));
        holder.mNameTv.setText(formatString(getItem(position).getAuthor()));

        // Shows the first 10 characters of the date only when the date is non-null and at least
        // that long; otherwise the time view is not set during this bind.
        if (null != getItem(position).getDate()) {
            if (getItem(position).getDate().length() >= 10) {
                holder.mTimeTv.setText(formatString(getItem(position).getDate().substring(0, 10)));
            }
        }

        // The listener is replaced on each bind, so a recycled holder reports the row it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListenerListener) {
                    mItemClickListenerListener.onItemClick(getItem(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTipTv;
        ImageView mImageView;
        TextView mTitleTv;
        TextView mNameTv;
        TextView mTimeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTipTv = itemView.findViewById(R.id.tv_tip);
            mImageView = itemView.findViewById(R.id.iv_main);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mNameTv = itemView.findViewById(R.id.tv_name);
            mTimeTv = itemView.findViewById(R.id.tv_time);
        }
    }
}
