/*
 * Lays out one chip per option in rows that wrap at the available width and lets the user check
 * one. setArray copies the options and rebuilds the chips in the same order, so child i always
 * shows option i, which onClick relies on to find the code. Checking is shown through each chip's
 * selected state, which the chips' colour list and background list turn into accent fill with
 * white text; getCheckId reports the checked code. onMeasure and onLayout use the same wrapping
 * rule, the first to size the view and the second to place the chips.
 */
package com.alvatix.yinuo.gy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.IntelligentModel;

import java.util.ArrayList;

/**
 * 单选项视图：每个选项一个标签，按宽度自动换行；点中一个即选中它的编码，默认不选
 */
public class IntelligentItemView extends ViewGroup implements View.OnClickListener {

    /**
     * Options in the same order as the child views; replaced by a copy on every setArray.
     */
    private ArrayList<IntelligentModel> mArray = new ArrayList<>();
    /** Code of the checked option, "" while none is checked. */
    private String mCheckId = "";
    private float mDensity;
    /**
     * Gap in px between chips in a row and between rows.
     */
    private int mSpacing;
    /**
     * Fill colour of checked chips, read once at construction.
     */
    private int mAccentColor;

    public IntelligentItemView(Context context) {
        this(context, null);
    }

    public IntelligentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // 10dp, e.g. 30px at density 3.
        mSpacing = (int) (10 * mDensity);
        // Checked options take the theme's accent colour.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        // Falls back to the default red when the theme has no colorAccent.
        mAccentColor = a.getColor(0, 0xFFF43531);
        a.recycle();
    }

    /**
     * @description 设置选项（按name显示，code为选中值）；已选的code仍在新选项中时保持选中
     */
    public void setArray(ArrayList<IntelligentModel> array) {
        // A copy, since callers clear and refill their own list.
        mArray = array == null ? new ArrayList<IntelligentModel>() : new ArrayList<>(array);
        removeAllViews();
        boolean found = false;
        for (IntelligentModel model : mArray) {
            TextView item = createItem(model.getName());
            // An empty mCheckId means nothing is checked, so it is never compared with an option's
            // code.
            boolean checked = !mCheckId.isEmpty() && mCheckId.equals(model.getCode());
            item.setSelected(checked);
            found |= checked;
            addView(item);
        }
        // With "B" checked, a new list A, B keeps B checked, while a list A, C clears the choice.
        if (!found) {
            mCheckId = "";
        }
    }

    /**
     * @description 选中项的code，未选时为""
     */
    public String getCheckId() {
        return mCheckId;
    }

    @Override
    public void onClick(View v) {
        // Child index equals option index because setArray adds one child per option, in order.
        String code = mArray.get(indexOfChild(v)).getCode();
        // A null code is stored as "", which reads as nothing checked.
        mCheckId = code == null ? "" : code;
        // Only the tapped chip ends up selected; tapping the checked chip again keeps it checked.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == v);
        }
    }

    private TextView createItem(String name) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setGravity(Gravity.CENTER);
        item.setSingleLine();
        int h = (int) (14 * mDensity);
        int v = (int) (6 * mDensity);
        item.setPadding(h, v, h, v);
        // Selected chips get white text, all others grey.
        item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, 0xFF666666}));
        GradientDrawable checked = new GradientDrawable();
        checked.setCornerRadius(4 * mDensity);
        checked.setColor(mAccentColor);
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(4 * mDensity);
        // A 1dp border cut to whole pixels, e.g. 1px at density 1.5.
        normal.setStroke((int) mDensity, 0xFFDDDDDD);
        StateListDrawable background = new StateListDrawable();
        // The selected entry must come first, since the empty state set matches every chip.
        background.addState(new int[]{android.R.attr.state_selected}, checked);
        background.addState(new int[]{}, normal);
        item.setBackground(background);
        item.setOnClickListener(this);
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width never wraps, so all chips land in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each chip is measured against the parent's specs, so it sizes to its own text.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // An item that does not fit starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                // The x > 0 test keeps a chip wider than the row from leaving an empty row above
                // it; it then overflows a row of its own.
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // Taken before the spacing is added, so a trailing gap never counts: chips 120, 120,
            // 120 with width 300 and spacing 30 give rows ending at 120 then 270, the third wraps,
            // and usedWidth is 270.
            usedWidth = Math.max(usedWidth, x);
            x += mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // resolveSize keeps an exact spec size, caps the wanted size under AT_MOST and takes it as
        // is when unspecified.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same rows as onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        // When the view is laid out at its measured width, every measured row still fits, so no
        // chip wraps here that did not wrap in onMeasure.
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            // Advancing by width plus spacing leaves the spacing gap between neighbours in a row.
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
