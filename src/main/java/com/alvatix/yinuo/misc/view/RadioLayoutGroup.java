/*
 * A LinearLayout that treats the RadioLayout views found in its children, and in nested
 * LinearLayout children, as one single-choice set, tracked by the checked view's id. Each added
 * child triggers a rescan of the tree. Every RadioLayout found gets this group as its touch
 * listener and is added once to a list whose order defines each item's position. Touches,
 * setCheckItem calls and page changes from a bound ViewPager all go through onTouchChecked. That
 * method updates the checked states, reports the id and position to the listener and moves the
 * pager.
 */
package com.alvatix.yinuo.misc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 可以自定义View的radiolayout,适用于tab切换的效果
 */
public class RadioLayoutGroup extends LinearLayout implements RadioLayout.OnTouchCheckListener {

    /**
     * RadioLayouts in depth-first child order, so index i is the position passed to the listener
     * and the ViewPager. This stays null until the first addView; onTouchChecked and setCheckItem
     * check for that, getCheckPositon does not.
     */
    private ArrayList<RadioLayout> mRadioLayouts;

    /**
     * Id of the checked RadioLayout; 0 until a checked one is scanned or selected.
     */
    private int checkId;

    private OnCheckedChangeListener onCheckedChangeListener;
    private ViewPager mViewPager;
    private boolean isAnimal = true;

    public RadioLayoutGroup(Context context) {
        this(context, null);
    }

    public RadioLayoutGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioLayoutGroup(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * 重写addView方法，从而得到包含多个RadioButton的RadioGroup。
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mRadioLayouts == null) {
            mRadioLayouts = new ArrayList<>();
        }
        // The whole tree is rescanned on every add, so earlier RadioLayouts are seen again; the
        // contains check in initChildren keeps each listed once.
        initChildren(this);
    }

    /**
     * 初始化RadioLayout的子View,并且添加到数组当中
     */
    private void initChildren(ViewGroup linearLayout) {
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = linearLayout.getChildAt(i);

            if (childAt instanceof RadioLayout) {
                RadioLayout radiolayout = ((RadioLayout) childAt);
                radiolayout.setOnTouchCheckListener(this);
                if (!mRadioLayouts.contains(radiolayout)) {
                    mRadioLayouts.add(radiolayout);
                }
                // If several scanned items are checked, the last one in scan order sets checkId.
                if (radiolayout.isChecked()) {
                    checkId = radiolayout.getId();
                }
            } else if (childAt instanceof LinearLayout) {
                // Only LinearLayout containers are searched, so RadioLayouts inside other
                // ViewGroup types are never collected.
                initChildren((LinearLayout) childAt);
            }
        }
    }

    @Override
    public void onTouchChecked(int checkId) {
        if (mRadioLayouts == null) {
            return;
        }
        // Touching the already-checked id only toggles entries marked as checkboxes and reports
        // them; a plain radio entry stays checked, and nothing is reported or scrolled.
        if (checkId == this.checkId) {
            for (int i = 0; i < mRadioLayouts.size(); i++) {
                if (mRadioLayouts.get(i).getId() == checkId && mRadioLayouts.get(i).isCheckBox()) {
                    mRadioLayouts.get(i).setChecked(!mRadioLayouts.get(i).isChecked());
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(checkId, i);
                    }
                }
            }
        } else {
            // A new id checks its entry and unchecks all others. With ids [a, b, c] and a checked,
            // touching c sets c true and a, b false, reports (c, 2) and scrolls the pager to page
            // 2.
            for (int i = 0; i < mRadioLayouts.size(); i++) {
                if (mRadioLayouts.get(i).getId() == checkId) {
                    mRadioLayouts.get(i).setChecked(true);
                    // checkId is updated before the listener and pager calls. If the pager calls
                    // back for the same position, the repeat takes the toggle branch and does not
                    // move the pager again.
                    this.checkId = checkId;
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(checkId, i);
                    }
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(i, isAnimal);
                    }
                } else {
                    mRadioLayouts.get(i).setChecked(false);
                }
            }
        }
    }

    public int getCheckViewId() {
        return this.checkId;
    }

    /**
     * Linear search that returns 0 when no entry matches, so "nothing checked" looks the same as
     * position 0.
     */
    public int getCheckPositon() {
        for (int i = 0; i < mRadioLayouts.size(); i++) {
            if (mRadioLayouts.get(i).getId() == this.checkId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Out-of-range positions are ignored. Because this goes through onTouchChecked, picking the
     * already-checked position only toggles checkbox entries.
     */
    public void setCheckItem(int itemPositon) {
        if (mRadioLayouts != null && mRadioLayouts.size() > itemPositon
                && itemPositon >= 0) {
            onTouchChecked(mRadioLayouts.get(itemPositon).getId());
        }
    }

    public void setScrollAnimal(boolean isAnimal) {
        this.isAnimal = isAnimal;
    }

    public void setOnCheckedChangeListener(
            OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * The pager must be non-null, and its page indices are taken to match list positions.
     */
    public void setCheckWithViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab; the resulting setCurrentItem call targets the
                // page already being shown.
                setCheckItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public interface OnCheckedChangeListener {

        /**
         * checkPosition is the entry's index in the collected list, not a child index.
         */
        void onCheckedChanged(int checkId, int checkPosition);
    }


}
