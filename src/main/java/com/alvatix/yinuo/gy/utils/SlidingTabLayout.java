/*
 * Shows one equal-width tab per page title above a ViewPager and draws an accent bar that follows
 * the pager as it scrolls. setViewPager must run first: it sets the pager's adapter, registers
 * this view as its page listener and builds the tabs, each a RelativeLayout whose child 0 is the
 * title and child 1 the MsgView badge, an order that getMsgView and updateTabSelection index by.
 * Page callbacks update the tab being drawn, its offset and the selected tab, and onDraw turns
 * them into the bar; taps go through onClick to the pager and the optional OnTabSelectListener.
 */
package com.alvatix.yinuo.gy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.main.adapter.FragmentAdapter;

import java.util.ArrayList;

/**
 * 与ViewPager联动的标签栏：标签等分宽度，下方指示条随翻页滑动，每个标签可带未读标记（MsgView）
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final int SELECT_COLOR = 0xFF333333;
    private static final int UNSELECT_COLOR = 0xFF999999;

    private LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once and used for every dp size below.
     */
    private float mDensity;
    /** Indicator width in px; 0 makes it as wide as the tab. */
    private float mIndicatorWidth;
    private float mIndicatorHeight;
    /** Tab the indicator is over (left page while scrolling) and how far toward the next. */
    private int mCurrentTab;
    private float mCurrentOffset;
    /**
     * Tab drawn in the selected colour; unlike mCurrentTab it changes as soon as the pager picks a
     * page, before the scroll ends.
     */
    private int mSelectedTab;
    /**
     * Last pager scroll state, read by onPageSelected to decide whether the bar moves at once or
     * follows onPageScrolled.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the strip's width, which lets the weight-1 tabs split
        // that width equally.
        setFillViewport(true);
        // Needed so that onDraw, which paints the bar, is called for this ViewGroup.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mDensity = getResources().getDisplayMetrics().density;
        // Bar height of 2dp, e.g. 6px at density 3.
        mIndicatorHeight = 2 * mDensity;
        // The indicator takes the theme's accent colour.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        // Falls back to the same red as MsgView when the theme has no colorAccent.
        mIndicatorPaint.setColor(a.getColor(0, 0xFFF43531));
        a.recycle();
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @description 指示条宽度（dp）
     */
    public void setIndicatorWidth(float indicatorWidthDp) {
        // Example: 20dp at density 3 gives 60px, so the bar reaches 30px either side of the tab
        // centre.
        mIndicatorWidth = indicatorWidthDp * mDensity;
        invalidate();
    }

    /**
     * @description 绑定ViewPager：以fragments为页面设置适配器，按titles生成标签（两者顺序一一对应）
     */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity, ArrayList<Fragment> fragments) {
        mViewPager = viewPager;
        viewPager.setAdapter(new FragmentAdapter(activity.getSupportFragmentManager(), activity, fragments));
        // Removing first stops a second setViewPager call from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Tabs are rebuilt on every call, so badges shown earlier are cleared as well.
        mTabsContainer.removeAllViews();
        int pad = (int) (10 * mDensity);
        for (String title : titles) {
            RelativeLayout tab = new RelativeLayout(getContext());
            tab.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(getContext());
            // A generated id is needed because the badge's RIGHT_OF and ALIGN_TOP rules refer to
            // the title by id.
            titleView.setId(View.generateViewId());
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setSingleLine();
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(titleView, titleLp);
            // The badge sits at the title's top right, hidden until showMsg.
            MsgView msgView = new MsgView(getContext());
            msgView.setVisibility(GONE);
            RelativeLayout.LayoutParams msgLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            msgLp.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
            msgLp.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
            tab.addView(msgView, msgLp);
            tab.setOnClickListener(this);
            // Zero width with weight 1 gives each tab an equal share of the container.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts the bar and the colours on the pager's current page, with no scroll offset.
        mCurrentTab = mSelectedTab = viewPager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * @description 在第position个标签上显示未读数，num<=0时为圆点
     */
    public void showMsg(int position, int num) {
        // Only valid after setViewPager, since the tab at position must already exist.
        UnreadMsgUtils.show(getMsgView(position), num);
    }

    private MsgView getMsgView(int position) {
        // Relies on the badge being added second in each tab.
        return (MsgView) ((ViewGroup) mTabsContainer.getChildAt(position)).getChildAt(1);
    }

    @Override
    public void onClick(View v) {
        // Tabs are the container's direct children in page order, so the child index is the page
        // number.
        int position = mTabsContainer.indexOfChild(v);
        int current = mViewPager.getCurrentItem();
        // A tap on the page already shown only reports a reselect and leaves the pager alone.
        if (position == current) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
            return;
        }
        // Callbacks run in this order: unselect of the old page, then the pager moves and fires
        // onPageSelected here, then select of the new page.
        if (mListener != null) {
            mListener.onTabUnselected(current);
        }
        mViewPager.setCurrentItem(position);
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the viewport and positionOffset runs 0 to 1 toward
        // the next; halfway from page 1 to 2 gives 1 and 0.5.
        mCurrentTab = position;
        mCurrentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Title colours switch at selection time, even while the bar is still mid-scroll.
        mSelectedTab = position;
        // While the pager settles, onPageScrolled moves the indicator; otherwise move it here.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentTab = position;
            mCurrentOffset = 0;
        }
        updateTabSelection();
        // Keeps the selected tab in view when the tabs are wider than the strip.
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a 360px tab at left 720 in a 1080px strip asks for 720 - 360 = 360,
            // which HorizontalScrollView clamps to its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = (TextView) ((ViewGroup) mTabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(i == mSelectedTab ? SELECT_COLOR : UNSELECT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Skips drawing when there are no tabs or mCurrentTab falls outside them.
        if (count == 0 || mCurrentTab < 0 || mCurrentTab >= count) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves both edges toward the next tab: tabs at 0-360 and 360-720 with offset 0.25 give
        // 90-450.
        if (mCurrentOffset > 0 && mCurrentTab < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        float center = (left + right) / 2;
        // With mIndicatorWidth 0 the bar spans the moved tab; otherwise it keeps its fixed width
        // around the centre, e.g. 60px around 270 gives 240-300.
        float half = mIndicatorWidth > 0 ? mIndicatorWidth / 2 : (right - left) / 2;
        // Painted along the bottom edge, mIndicatorHeight tall.
        canvas.drawRect(center - half, getHeight() - mIndicatorHeight, center + half, getHeight(), mIndicatorPaint);
    }
}
