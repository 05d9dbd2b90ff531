/*
 * Binds sign-up entries into rows showing an avatar, a URL-decoded name, a mobile number and a
 * creation time. ConfirmModel items come from the caller's list, held by reference. Each bind sets
 * all four views, so a recycled row keeps nothing from the entry it showed before.
 */
package com.alvatix.yinuo.gy.project.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvatix.library.recycler.BaseAdapter;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ConfirmModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class SignUpAdapter extends BaseAdapter<SignUpAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ConfirmModel> mData;

    public SignUpAdapter(Context mContext, ArrayList<ConfirmModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    protected ConfirmModel getItem(int position) {
        return mData.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_up, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // setDefaultRequestOptions sets the crop and placeholder as defaults on the request
        // manager for mContext. Later loads through that same manager inherit them too, not just
        // this avatar.
        Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().centerCrop().placeholder(R.drawable.ic_user_center_default_head_portrait)).load(getItem(position).getHeadImgUrl()).into(holder.mImageView);
        // A null nickname skips decoding, since URLDecoder.decode throws on null; the name view is
        // then emptied, so a recycled row drops the name it showed before.
        if (getItem(position).getNickName()!=null){
            try {
                holder.mNameTv.setText(URLDecoder.decode(getItem(position).getNickName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            holder.mNameTv.setText("");
        }
        // The mobile number and creation time are shown as stored, with no trimming, unlike the
        // time in LoveRecordAdapter.
        holder.mPhoneTv.setText(getItem(position).getMobile());
        holder.mTimeTv.setText(getItem(position).getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mNameTv;
        TextView mPhoneTv;
        TextView mTimeTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The avatar uses the same view id as the donation record row, so item_sign_up has to
            // declare img_donation.
            this.mImageView=itemView.findViewById(R.id.img_donation);
            this.mNameTv = itemView.findViewById(R.id.tv_name);
            this.mPhoneTv = itemView.findViewById(R.id.tv_phone);
            this.mTimeTv = itemView.findViewById(R.id.tv_time);
        }
    }
}
