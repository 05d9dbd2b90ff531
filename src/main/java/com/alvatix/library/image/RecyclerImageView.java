package com.alvatix.library.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of picked images, three a row, each with a delete badge, followed by an add cell while
 * fewer than max are picked. The add cell opens {@link ImageUtil#startChooseImage}; the host
 * activity hands its results to {@link #onActivityResult}.
 */
public class RecyclerImageView extends RecyclerView {

    private static final int SPAN_COUNT = 3;

    private Activity mActivity;
    private int mMax = 9;
    private ArrayList<String> mStrings = new ArrayList<>();
    private OnImageItemClickListener mOnImageItemClickListener;
    private ImageAdapter mAdapter = new ImageAdapter();

    public RecyclerImageView(Context context) {
        this(context, null);
    }

    public RecyclerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        // Scrolls with the form around it.
        setNestedScrollingEnabled(false);
        setAdapter(mAdapter);
    }

    /**
     * The activity that starts the picker and receives its result.
     */
    public void attachActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The most images that can be picked; extra ones of a pick are dropped.
     */
    public void setMax(int max) {
        mMax = max;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        mOnImageItemClickListener = listener;
    }

    /**
     * The picked image paths in grid order; the live list.
     */
    public ArrayList<String> getStrings() {
        return mStrings;
    }

    /**
     * Adds the images of a picker result; other results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ImageUtil.onActivityResult(mActivity, requestCode, resultCode, data, null, mStrings, mMax) != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addImage() {
        if (mOnImageItemClickListener != null) {
            mOnImageItemClickListener.onAddImage(this, getId(), mStrings);
        }
        ImageUtil.startChooseImage(mActivity, mMax - mStrings.size());
    }

    private void deleteImage(int position) {
        mStrings.remove(position);
        mAdapter.notifyDataSetChanged();
        if (mOnImageItemClickListener != null) {
            mOnImageItemClickListener.onDeleteImage(this, getId(), mStrings);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Told before the picker opens and after an image is removed. id is this view's id, so one
     * listener can tell several grids apart; paths is the live path list.
     */
    public interface OnImageItemClickListener {

        void onAddImage(RecyclerImageView view, int id, ArrayList<String> paths);

        void onDeleteImage(RecyclerImageView view, int id, ArrayList<String> paths);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        private static final int TYPE_IMAGE = 0;
        private static final int TYPE_ADD = 1;

        @Override
        public int getItemCount() {
            return mStrings.size() < mMax ? mStrings.size() + 1 : mStrings.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < mStrings.size() ? TYPE_IMAGE : TYPE_ADD;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // A square cell: its height follows its width.
            FrameLayout cell = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setPadding(dp(4), dp(4), dp(4), dp(4));
            FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (viewType == TYPE_ADD) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                add.setTextColor(0xFFBBBBBB);
                add.setGravity(Gravity.CENTER);
                GradientDrawable border = new GradientDrawable();
                border.setColor(0xFFF7F7F7);
                border.setStroke(dp(1), 0xFFDDDDDD);
                add.setBackground(border);
                cell.addView(add, fill);
                return new ImageHolder(cell, null, null);
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, fill);
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0x99000000);
            delete.setBackground(circle);
            cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
            return new ImageHolder(cell, image, delete);
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
            if (holder.mImageView == null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addImage();
                    }
                });
                return;
            }
            Glide.with(getContext()).load(new File(mStrings.get(position)))
                    .apply(RequestOptions.centerCropTransform()).into(holder.mImageView);
            holder.mDeleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position, as earlier deletions may have moved it.
                    int current = holder.getAdapterPosition();
                    if (current != NO_POSITION && current < mStrings.size()) {
                        deleteImage(current);
                    }
                }
            });
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {

        final ImageView mImageView;
        final TextView mDeleteView;

        ImageHolder(View itemView, ImageView imageView, TextView deleteView) {
            super(itemView);
            mImageView = imageView;
            mDeleteView = deleteView;
        }
    }
}
