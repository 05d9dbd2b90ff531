/*
 * A clickable FrameLayout that holds a checked flag and pushes it to every descendant: FontIcon
 * children get setChecked, nested ViewGroups are walked recursively, and other views are enabled
 * only while checked. A click goes through toggle, which either flips the state or, when a
 * listener is set, only reports this layout's id so an outside group can decide what to check. In
 * radio mode a checked layout stops being clickable so a click cannot uncheck it, while in
 * checkbox mode it stays clickable.
 */
package com.alvatix.yinuo.misc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.alvatix.yinuo.misc.R;

public class RadioLayout extends FrameLayout implements Checkable, View.OnClickListener {
    private boolean mChecked;
    private OnTouchCheckListener onTouchCheckListener;
    private boolean isCheckBox;

    public interface OnTouchCheckListener {
        void onTouchChecked(int id);
    }

    public RadioLayout(Context context) {
        this(context, null);
    }

    public RadioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RadioLayout, defStyleAttr, 0);
        if (array != null) {
            mChecked = array.getBoolean(R.styleable.RadioLayout_check, false);
            isCheckBox = array.getBoolean(R.styleable.RadioLayout_checkBox, false);
            array.recycle();
        }
        setOnClickListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Re-applies the state so children added after construction, including inflated ones, take
        // the current state; onViewAdded does the same, so each add applies it twice.
        setChecked(mChecked);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        setChecked(mChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (!isCheckBox) {
            if(mChecked){
                setClickable(false);
            }else{
                setClickable(true);
            }
        } else {
            setClickable(true);
        }
        checkAllChildren(this);
    }

    private void checkAllChildren(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // FontIcon is tested before ViewGroup because it is itself a FrameLayout, so its inner
            // image view is never walked.
            if (parent.getChildAt(i) instanceof FontIcon) {
                ((FontIcon) parent.getChildAt(i)).setChecked(mChecked);
            } else if (parent.getChildAt(i) instanceof ViewGroup) {
                checkAllChildren((ViewGroup) parent.getChildAt(i));
            } else {
                parent.getChildAt(i).setEnabled(mChecked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // With a listener the state is not changed here; the listener must call setChecked itself.
        if (onTouchCheckListener != null) {
            onTouchCheckListener.onTouchChecked(getId());
        } else {
            setChecked(!mChecked);
        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    public void setOnTouchCheckListener(OnTouchCheckListener onTouchCheckListener) {
        this.onTouchCheckListener = onTouchCheckListener;
    }

    public boolean isCheckBox() {
        return isCheckBox;
    }

    public void setCheckBox(boolean isCheckBox) {
        // Does not call setChecked, so clickability changes only on the next setChecked call.
        this.isCheckBox = isCheckBox;
    }
}
