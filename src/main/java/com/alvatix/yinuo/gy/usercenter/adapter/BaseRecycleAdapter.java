/*
 * Generic RecyclerView adapter that keeps its rows in its own list and leaves row layout and
 * binding to subclasses. Callers replace rows with reFreshData or append them with loadMoreData,
 * and each change redraws the whole list. Every bind runs the subclass's bindView. Unless a
 * subclass opts out, it then attaches a click handler that passes the row's item, view and
 * position to the registered listener.
 */
package com.alvatix.yinuo.gy.usercenter.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.yinuo.gy.utils.OnClickThrottleListener;
import com.alvatix.yinuo.gy.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter {
    protected ArrayList<T> mDataList = new ArrayList<>();

    /**
     * A null list is ignored, while an empty list clears every row.
     */
    public void reFreshData(List<T> dataList){
        if (null != dataList){
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyDataSetChanged(); //刷新页面
        }
    }

    /**
     * A null or empty page is ignored, so no redraw runs when there is nothing to append.
     */
    public void loadMoreData(List<T> dataList){
        if (null != dataList && dataList.size() > 0){
            mDataList.addAll(dataList);
            notifyDataSetChanged(); //刷新页面
        }
    }

    /**
     * Returns the adapter's own list, so edits made through it change the rows without triggering
     * a redraw.
     */
    public List<T> getData() {
        return mDataList;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Null is ignored, so a listener that is already set cannot be cleared here. The click handler
     * reads the listener at click time, so a listener set after binding still gets clicks.
     */
    public void setmOnItemClickListener(OnItemClickListener clickListener){
        if (null != clickListener){
            this.mOnItemClickListener = clickListener;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(View.inflate(parent.getContext(), getLayout(), null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final T itemEntity = mDataList.get(position);
        bindView(position, holder.itemView, itemEntity);
        if(!isNeedSetSonViewClick()){
            holder.itemView.setOnClickListener(new OnClickThrottleListener() {
                @Override
                protected void onThrottleClick(View view) {
                    if(null != mOnItemClickListener){
                        mOnItemClickListener.onItemClick(itemEntity, view, position);
                    }
                }
            });
        }
    }

    @LayoutRes
    protected abstract int getLayout();

    protected abstract void bindView(int position, View convertView, T itemEntity);

    protected boolean isNeedSetSonViewClick(){
        return false;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder{

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
