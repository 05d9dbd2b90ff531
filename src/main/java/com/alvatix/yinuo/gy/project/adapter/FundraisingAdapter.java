/*
 * Renders fundraising project cards with a cover image, an optional type tag, names, city, title,
 * start date, organization, and a progress bar with a status line. During binding, the progress
 * percentage and the remaining amount are derived from the target and raised amounts. The status
 * text is then chosen from that remaining amount. Clicks are forwarded to the BaseAdapter item
 * listener with the bound model and position.
 */
package com.alvatix.yinuo.gy.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.library.recycler.BaseAdapter;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.misc.utils.DrawableUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import static com.alvatix.yinuo.misc.utils.StringUtils.decimalFormat;
import static com.alvatix.yinuo.misc.utils.StringUtils.formatDouble;
import static com.alvatix.yinuo.misc.utils.StringUtils.formatString;
import static com.alvatix.yinuo.misc.utils.StringUtils.matcherSearchText;

public class FundraisingAdapter extends BaseAdapter<FundraisingAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<FundraisingModel> mDatas;

    public FundraisingAdapter(Context context, ArrayList<FundraisingModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    protected FundraisingModel getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fundraising, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Loads the first entry of image1, so every model needs at least one image.
        Glide.with(mContext).load(getItem(position).getImage1().get(0).getUrl()).into(holder.mImageView);

        // The tip is set only when projectType is non-empty and clazz is not "3". Otherwise the
        // tip stays empty, whatever a recycled holder showed before.
        holder.mTipTv.setText("");
        holder.mTipTv.setBackground(null);
        if (!StringUtils.isEmpty(getItem(position).getProjectType())) {
            if (!"3".equals(getItem(position).getClazz())) {
                holder.mTipTv.setText(getItem(position).getProjectType());
                holder.mTipTv.setBackground(DrawableUtil.getShapeDrawable(Color.BLACK, 0, Color.BLACK, 7, 7, 0, 0, 7, 7, 0, 0));

            }
        }

        holder.mStudentNameTv.setText(formatString(getItem(position).getName()));
        holder.mLocationTv.setText(formatString(getItem(position).getCityName()));
        holder.mTitleTv.setText(formatString(getItem(position).getTitle()));

        // Shows only the first 10 characters of startTime, and only when it is non-null and at
        // least that long.
        if (null != getItem(position).getStartTime()) {
            if (getItem(position).getStartTime().length() >= 10) {
                holder.mProjectTimeTv.setText(formatString(getItem(position).getStartTime().substring(0, 10)));
            }
        }
        holder.mOrgNameTv.setText(formatString(getItem(position).getOrgName()));

        // These defaults remain if the amount block throws: zero progress and zero shortfall,
        // which renders as completed.
        int mProgress = 0;
        double mDiffer = 0;

        try {
            double mTargetAmount = formatDouble(getItem(position).getTargetAmount());
            double mRaisedAmount = formatDouble(getItem(position).getTotalMoney());

            // The shortfall goes negative when more than the target has been raised.
            mDiffer = mTargetAmount - mRaisedAmount;

            double result = 0;

            // Raising at or above the target fixes progress at 100 instead of going past it.
            // Example: target 1000 and raised 250 give 250*100/1000 = 25.0, so progress is 25 and
            // the shortfall is 750; raised 1200 gives progress 100 and a shortfall of -200.
            if (mRaisedAmount >= mTargetAmount) {
                result = 100;
            } else {
                result = mRaisedAmount * 100 / mTargetAmount;
            }
            // The cast drops the fraction, so 33.9 percent shows as 33.
            mProgress = (int)result;
        } catch (Exception e) {
            // mProgress is assigned only at the end of the try block, so it stays 0 on this path.
            mDiffer = 0;
        }

        // A shortfall of zero or less shows the completed text in the theme color. Otherwise the
        // text names the remaining amount, and that amount string is passed with the theme color
        // to matcherSearchText.
        if (mDiffer <= 0) {
            holder.mProjectDetailTv.setText("已完成");
            holder.mProjectDetailTv.setTextColor(mContext.getResources().getColor(R.color.color_theme));
        } else {
            // The color is set in both branches, so a recycled holder does not keep the theme
            // color from a completed row.
            holder.mProjectDetailTv.setTextColor(mContext.getResources().getColor(R.color.color_999));
            holder.mProjectDetailTv.setText(matcherSearchText(mContext, R.color.color_theme, "还差" + decimalFormat(formatDouble(mDiffer)) + "元", decimalFormat(formatDouble(mDiffer))));
        }


        // The target line is shown for every row, built the same way from targetAmount whether or
        // not the project is complete.
        holder.mProjectTargetDetailTv.setText(matcherSearchText(mContext, R.color.color_theme, "目标" + decimalFormat(formatDouble(getItem(position).getTargetAmount())) + "元", decimalFormat(formatDouble(getItem(position).getTargetAmount()))));
        holder.mProgessBar.setProgress(mProgress);

        // Reset on each bind so the listener reports this row's current position and model.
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

        RoundedImageView mImageView;
        TextView mTipTv;
        TextView mStudentNameTv;
        TextView mLocationTv;
        TextView mTitleTv;
        TextView mProjectTimeTv;
        TextView mOrgNameTv;
        ProgressBar mProgessBar;
        TextView mProjectDetailTv;
        TextView mProjectTargetDetailTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.iv_main);
            mTipTv = itemView.findViewById(R.id.tv_tip);
            mStudentNameTv = itemView.findViewById(R.id.tv_student_name);
            mLocationTv = itemView.findViewById(R.id.tv_location);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mProjectTimeTv = itemView.findViewById(R.id.tv_project_time);
            mOrgNameTv = itemView.findViewById(R.id.tv_org_name);
            mProgessBar = itemView.findViewById(R.id.progress);
            mProjectDetailTv = itemView.findViewById(R.id.tv_project_detail);
            mProjectTargetDetailTv = itemView.findViewById(R.id.tv_project_target_detail);
        }
    }
}
