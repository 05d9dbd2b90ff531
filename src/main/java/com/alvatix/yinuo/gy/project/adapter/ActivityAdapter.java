/*
 * Renders activity cards showing an image, a type tag, the name, a status label and a date range
 * chosen by the activity state. Each bind reads its fields from the model at that position. Clicks
 * go to the item listener inherited from BaseAdapter, along with the model and position. The
 * constructor's list is held directly, so changes to it appear after the adapter is notified.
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
import com.alvatix.yinuo.gy.model.ActivityModel;
import com.alvatix.yinuo.misc.utils.DrawableUtil;

import java.util.ArrayList;

import static com.alvatix.yinuo.misc.utils.StringUtils.formatInteger;
import static com.alvatix.yinuo.misc.utils.StringUtils.formatString;

public class ActivityAdapter extends BaseAdapter<ActivityAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ActivityModel> mData;

    public ActivityAdapter(Context context, ArrayList<ActivityModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    protected ActivityModel getItem(int position) {
        return mData.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        Glide.with(mContext).load(getItem(position).getImageUrl()).into(holder.mainImageView);
        holder.tipTv.setText(getItem(position).getTypeDesc());
        holder.titleTv.setText(formatString(getItem(position).getName()));
        // State codes: 0 (not started) and 1 (signing up) show the sign-up window, and 2 (in
        // progress) and 3 (ended) show the activity's own start and end. Any other value skips
        // every case, leaving the state, label and time views as they were.
        switch (formatInteger(getItem(position).getState())) {
            case 0:
                holder.activityStateTv.setText("未开始");
                // Not started uses the same grey as ended; only signing up uses the theme color.
                holder.activityStateTv.setTextColor(mContext.getResources().getColor(R.color.color_999));
                holder.mActivityTv.setText("报名时间：");


                // Keeps the first 10 characters of each timestamp and joins them with "-". Both
                // timestamps must be non-null and at least 10 characters long, or substring
                // throws.
                holder.activityTimeTv.setText(formatString(getItem(position).getSignStartTime().substring(0, 10) + "-" + formatString(getItem(position).getSignEndTime().substring(0, 10))));

                break;
            case 1:
                holder.activityStateTv.setText("报名中");
                holder.activityStateTv.setTextColor(mContext.getResources().getColor(R.color.color_theme));
                holder.mActivityTv.setText("报名时间：");

                holder.activityTimeTv.setText(formatString(getItem(position).getSignStartTime().substring(0, 10) + "-" + formatString(getItem(position).getSignEndTime().substring(0, 10))));

                break;
            case 2:
                holder.activityStateTv.setText("进行中");
                holder.activityStateTv.setTextColor(mContext.getResources().getColor(R.color.color_activity_ing));
                // From state 2 on, the label and the range switch from the sign-up window to the
                // activity's start and end times.
                holder.mActivityTv.setText("起止时间：");

                holder.activityTimeTv.setText(formatString(getItem(position).getStartTime().substring(0, 10) + "-" + formatString(getItem(position).getEndTime().substring(0, 10))));

                break;
            case 3:
                holder.activityStateTv.setText("已结束");
                holder.activityStateTv.setTextColor(mContext.getResources().getColor(R.color.color_999));
                holder.mActivityTv.setText("起止时间：");

                holder.activityTimeTv.setText(formatString(getItem(position).getStartTime().substring(0, 10) + "-" + formatString(getItem(position).getEndTime().substring(0, 10))));

                break;
            default:
                break;

        }


        // Only forwards the model and the bound position; no adapter state changes on click.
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
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mainImageView;
        TextView titleTv;
        TextView tipTv;
        TextView mActivityTv;
        TextView activityTimeTv;
        TextView activityStateTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            mainImageView = itemView.findViewById(R.id.iv_main);

            titleTv = itemView.findViewById(R.id.tv_title);

            tipTv = itemView.findViewById(R.id.tv_tip);
            // The tag background does not depend on the item, so it is built once per holder here
            // rather than on every bind.
            tipTv.setBackground(DrawableUtil.getShapeDrawable(Color.BLACK, 0, Color.BLACK, 7, 7, 0, 0, 7, 7, 0, 0));

            mActivityTv = itemView.findViewById(R.id.tv_activity);
            activityTimeTv = itemView.findViewById(R.id.tv_activity_time);
            activityStateTv = itemView.findViewById(R.id.tv_activity_type);
        }
    }
}
