/*
 * Binds confirmer entries into rows with an avatar and, unless the list type is 1, a URL-decoded
 * name. The type is fixed at construction and decides on each bind whether the name view shows.
 * The entry list is held by reference and read by getItem and getItemCount.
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

public class ProjectConfirmAdapter extends BaseAdapter<ProjectConfirmAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ConfirmModel> mDatas;
    private int mType;
    public ProjectConfirmAdapter(Context context, ArrayList<ConfirmModel> datas,int mType) {
        this.mContext=context;
        this.mDatas=datas;
        this.mType=mType;
    }

    @Override
    protected ConfirmModel getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_portrait, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With type 1 or a null nickname the name view is hidden. It has to be hidden explicitly
        // because recycled rows keep the visibility they had before.
        if (mType!=1&&getItem(position).getNickName()!=null){
            holder.mNameTextView.setVisibility(View.VISIBLE);
            try {
                holder.mNameTextView.setText(URLDecoder.decode(getItem(position).getNickName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            holder.mNameTextView.setVisibility(View.GONE);
        }
        // setDefaultRequestOptions changes the defaults of the request manager that Glide returns
        // for mContext. The center crop and placeholder therefore also carry over to later loads
        // made through that manager. LoveRecordAdapter applies the same options to one request
        // instead.
        Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().centerCrop().placeholder(R.drawable.ic_user_center_default_head_portrait)).load(getItem(position).getHeadImgUrl()).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImageView;
        TextView mNameTextView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mImageView=itemView.findViewById(R.id.img_confirm);
            this.mNameTextView=itemView.findViewById(R.id.tv_name);
        }
    }
}
