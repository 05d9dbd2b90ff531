/*
 * Binds donation records into RecyclerView rows showing an avatar, a donor name, a colored amount,
 * a shortened time and an optional message. The caller's list is held by reference, so
 * getItemCount and getItem read its current contents. onBindViewHolder fills the views that
 * ViewHolder found once per inflated row, and it runs again whenever a row is recycled.
 */
package com.alvatix.yinuo.gy.project.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvatix.library.recycler.BaseAdapter;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.LoveRecordModel;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class LoveRecordAdapter extends BaseAdapter<LoveRecordAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<LoveRecordModel> mData;

    public LoveRecordAdapter(Context mContext, ArrayList<LoveRecordModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    protected LoveRecordModel getItem(int position) {
        return mData.get(position);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_love_record, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // centerCrop and the placeholder apply to this load only, not to the context's shared
        // Glide request manager.
        Glide.with(mContext).load(getItem(position).getHeadImgUrl()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_user_center_default_head_portrait)).into(holder.mImageView);
        // Comparing from the literal keeps a null anonymity flag from throwing; any other value,
        // null included, shows the decoded nickname instead.
        if ("1".equals(getItem(position).getIsAnonymity())) {
            holder.donationNickNameTv.setText("匿名用户");
        } else {
            String nickName = null;
            try {
                // The nickname is URL-decoded as UTF-8, so '+' turns into a space and %XX
                // sequences turn into characters.
                nickName = URLDecoder.decode(StringUtils.formatString(getItem(position).getNickName()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.donationNickNameTv.setText(nickName);
        }
        //设置文本颜色
        String formatMoney = StringUtils.decimalFormat(Double.valueOf(StringUtils.formatDouble(Double.valueOf(getItem(position).getMoney()))));
        String formatString = mContext.getResources().getString(R.string.love_record_donation_amount, formatMoney);
        // The formatted amount is passed with the theme color as the text to search for inside the
        // full sentence, so that the amount can be colored within it.
        holder.donationAmountTv.setText(StringUtils.matcherSearchText(mContext, R.color.color_theme, formatString, formatMoney));
        // Keeps the text after the first '-' and before the last ':', so a time shaped like
        // YYYY-MM-DD hh:mm:ss shows as MM-DD hh:mm. A time with no ':' makes lastIndexOf return -1
        // and substring throw.
        holder.donationTimeTv.setText(StringUtils.formatString(getItem(position).getMakeTime().substring(getItem(position).getMakeTime().indexOf("-") + 1, getItem(position).getMakeTime().lastIndexOf(":"))));
        // Both branches set the visibility because a recycled row still has the state of the
        // record it showed before.
        if (StringUtils.isEmpty(getItem(position).getContent())) {
            holder.donationMessageLl.setVisibility(View.GONE);
        } else {
            holder.donationMessageLl.setVisibility(View.VISIBLE);
            holder.donationMessageTv.setText(StringUtils.formatString(getItem(position).getContent()));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView donationNickNameTv;
        TextView donationAmountTv;
        TextView donationTimeTv;
        TextView donationMobileTv;
        TextView donationMessageTv;
        LinearLayout donationMessageLl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mImageView=itemView.findViewById(R.id.img_donation);
            this.donationNickNameTv = itemView.findViewById(R.id.tv_donation_nick_name);
            this.donationAmountTv = itemView.findViewById(R.id.tv_donation_amount);
            this.donationTimeTv = itemView.findViewById(R.id.tv_donation_time);
            this.donationMobileTv = itemView.findViewById(R.id.tv_donation_mobile);
            this.donationMessageTv = itemView.findViewById(R.id.tv_donation_message);
            this.donationMessageLl = itemView.findViewById(R.id.ll_donation_message);
        }
    }
}
