/*
 * Lists a project's detail images, one row per Image1Bean, loading each bean's URL with Glide
 * after passing it through StringUtils.formatString.
 */
package com.alvatix.yinuo.gy.project.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvatix.library.recycler.BaseAdapter;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ProjectDetailModel;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.util.ArrayList;

public class ProjectDetailImgAdapter extends BaseAdapter<ProjectDetailImgAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ProjectDetailModel.Image1Bean> mDatas;

    /**
     * Keeps the caller's list by reference, so changes to it are shown once the adapter is
     * notified.
     */
    public ProjectDetailImgAdapter(Context mContext, ArrayList<ProjectDetailModel.Image1Bean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    protected ProjectDetailModel.Image1Bean getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_project_img, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide ties the request to the image view, so binding a recycled row replaces the load
        // started for the image that row showed earlier.
        Glide.with(mContext).load(StringUtils.formatString(getItem(position).getUrl())).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mImageView=itemView.findViewById(R.id.img_project);
        }
    }
}
