/*
 * Lists confirmation entries showing an avatar, a real name, a creation time, a relationship label
 * and the content text, with a divider between rows. The numeric relationship code from the model
 * is turned into a fixed label during binding. No click handling is set up in this adapter.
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
import com.alvatix.library.recycler.BaseAdapter;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.ConfirmModel;

import java.util.ArrayList;

import static com.alvatix.yinuo.misc.utils.StringUtils.formatInteger;
import static com.alvatix.yinuo.misc.utils.StringUtils.formatString;

public class ConfirmAdapter extends BaseAdapter<ConfirmAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ConfirmModel> mDatas;

    public ConfirmAdapter(Context context, ArrayList<ConfirmModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    protected ConfirmModel getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_confirm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(mContext).load(getItem(position).getHeadImgUrl()).into(holder.mConfirmImg);
        holder.mConfirmName.setText(formatString(getItem(position).getRealityName()));
        // The creation time is shown as given, without the 10-character trimming used for dates
        // elsewhere.
        holder.mConfirmTime.setText(formatString(getItem(position).getCreatedAt()));
        // Codes 1 to 7 map to relative, friend, neighbor, teacher, classmate, volunteer and other;
        // any other value matches no case.
        int relationShip = formatInteger(getItem(position).getRelationShip());
        // Starts empty, so an unmatched code sets an empty label instead of leaving a recycled
        // holder's old text.
        String mRelation = "";
        switch (relationShip) {
            case 1:
                mRelation = "亲人";
                break;
            case 2:
                mRelation = "朋友";
                break;
            case 3:
                mRelation = "邻居";
                break;
            case 4:
                mRelation = "老师";
                break;
            case 5:
                mRelation = "同学";
                break;
            case 6:
                mRelation = "志愿者";
                break;
            case 7:
                mRelation = "其他";
                break;
            default:
                break;
        }
        holder.mConfirmRelation.setText(formatString(mRelation));
        holder.mConfirmDesc.setText(formatString(getItem(position).getContent()));

        // Hides the divider under the last row only. The else branch is needed because holders are
        // recycled, and a former last row must show its line again. Example: with 3 entries,
        // positions 0 and 1 show the line and position 2 hides it.
        if (position == mDatas.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mConfirmImg;
        private TextView mConfirmName;
        private TextView mConfirmTime;
        private TextView mConfirmRelation;
        private TextView mConfirmDesc;
        private View mLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mConfirmImg = itemView.findViewById(R.id.img_confirm);
            mConfirmName = itemView.findViewById(R.id.tv_confirm_name);
            mConfirmTime = itemView.findViewById(R.id.tv_confirm_time);
            mConfirmRelation = itemView.findViewById(R.id.tv_confirm_relation);
            mConfirmDesc = itemView.findViewById(R.id.tv_confirm_desc);
            mLine = itemView.findViewById(R.id.item_line);

        }
    }
}
