/*
 * A title bar built entirely in code: a FrameLayout holding a top spacer of zero height and an
 * inner bar frame pinned to the bottom. The inner frame holds a back icon, a centered single-line
 * title, a right-hand text and a bottom divider. The constructor builds these views, then applies
 * the XML attributes to them. onMeasure fixes the height at the bar height, plus the status bar
 * height when the offset header is enabled, matching the spacer. The style methods switch between
 * white content on transparent and dark content on white, and set the status bar icon mode for the
 * activity given to setBackUseActivity.
 */
package com.alvatix.yinuo.misc.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvatix.yinuo.misc.R;
import com.alvatix.yinuo.misc.utils.StatusBarUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;

/**
 * 自定义透明bar
 */
public class TitleBar extends FrameLayout {

    private Context mContext;
    private FontIcon mFontIcon;
    /**
     * Bar height in pixels, without the status bar. It sizes the inner frame, the square back icon
     * and the title and right text heights.
     */
    private int mHeight;
    private OnTitleClickListener onTitleClickListener;
    private TextView mTitleTextView;
    /**
     * Null until setBackUseActivity. The back icon finishes it when no back listener is set, and
     * the style methods pass it to StatusBarUtil.
     */
    private Activity mUseActivity;
    private TextView mRightTextView;
    private View mDivider;
    /**
     * Set only from the include_offset_header attribute and read by onMeasure.
     */
    private boolean isHaveStatusBar;
    private View mHeaderView;
    private OnClickListener onBackClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }


    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // initHeight must run before init, because init sizes every child from mHeight.
        initHeight();

        init();

        // Attributes are read after init because every branch below writes to views that init
        // creates.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TitleBar, defStyleAttr, 0);
        if (a != null) {

            setTitle(a.getString(R.styleable.TitleBar_title));

            int title_color = a.getColor(R.styleable.TitleBar_title_color,
                    this.getResources().getColor(R.color.color_title));
            mTitleTextView.setTextColor(title_color);
            // back_icon_show defaults to true; the icon color and drawable are read only when the
            // icon is shown.
            boolean isBackIconShow = a.getBoolean(R.styleable.TitleBar_back_icon_show, true);
            if (!isBackIconShow) {
                mFontIcon.setVisibility(View.GONE);
            } else {
                mFontIcon.setVisibility(View.VISIBLE);

                int icon_color = a.getColor(R.styleable.TitleBar_icon_color,
                        this.getResources().getColor(R.color.color_title));
                mFontIcon.setIconColor(icon_color);

                Drawable icon = a.getDrawable(R.styleable.TitleBar_back_icon);
                if (icon != null) {
                    mFontIcon.setIconResource(icon);
                }
            }

            boolean showDivider = a.getBoolean(R.styleable.TitleBar_showDivider,
                    true);
            if (showDivider) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }

            isHaveStatusBar = a.getBoolean(R.styleable.TitleBar_include_offset_header,
                    false);
            // The spacer takes the status bar height and onMeasure adds the same amount, so the
            // bottom-pinned inner bar sits just below it. With mHeight 100 and a status bar of 60,
            // the bar measures 160 and the inner frame spans 60 to 160.
            if (isHaveStatusBar) {
                LayoutParams layoutParams = (LayoutParams) mHeaderView.getLayoutParams();
                layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
                mHeaderView.setLayoutParams(layoutParams);
            }

            String rightText = a.getString(R.styleable.TitleBar_right_text);
            if (!StringUtils.isEmpty(rightText)) {
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText(StringUtils.formatString(rightText));
            } else {
                mRightTextView.setVisibility(View.GONE);
            }

            // The right text color is applied only when right_text was given; text set later
            // through setRightText keeps color_title from init.
            if (mRightTextView.getVisibility() == View.VISIBLE) {
                int right_text_color = a.getColor(R.styleable.TitleBar_right_text_color,
                        this.getResources().getColor(R.color.color_title));
                mRightTextView.setTextColor(right_text_color);
            }

            // backgroundTransparent defaults to true; when false, any background from the layout
            // or theme is left alone.
            boolean isBackgroundTransparent = a.getBoolean(R.styleable.TitleBar_backgroundTransparent,
                    true);
            if (isBackgroundTransparent) {
                setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

            // Returns the TypedArray to the system, so it must come after the last attribute read.
            a.recycle();
        }
    }

    private void initHeight() {
        mHeight = mContext.getResources().getDimensionPixelSize(
                R.dimen.title_bar_height);
    }

    private void init() {
        /*
         * 顶部放置一个高度为0的占位View，包含状态栏时再设为状态栏高度；
         * 其下为标题栏布局，放置FontIcon、标题、右侧文字和分割线
         */
        mHeaderView = new View(mContext);
        // Zero height means there is no top offset unless include_offset_header resizes this
        // spacer.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        addView(mHeaderView, params);

        FrameLayout child = new FrameLayout(mContext);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                mHeight);
        // Bottom gravity keeps the inner bar below the spacer when the measured height includes
        // the status bar.
        params.gravity = Gravity.BOTTOM;
        addView(child, params);

        mFontIcon = new FontIcon(mContext);
        mFontIcon.setId(R.id.title_bar_back_icon);
        // The back icon is an mHeight by mHeight square at the top-left of the inner frame.
        LayoutParams childParams = new LayoutParams(mHeight,
                mHeight);
        mFontIcon.setForeground(true);
        child.addView(mFontIcon, childParams);

        // An explicit back listener takes priority; otherwise the activity from setBackUseActivity
        // is finished. With neither set, a tap does nothing.
        mFontIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onClick(mFontIcon);
                } else if (mUseActivity != null) {
                    mUseActivity.finish();
                }
            }
        });

        mTitleTextView = new TextView(mContext);
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setTextColor(this.getResources().getColor(
                R.color.color_title));
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.title_text_size));
        mTitleTextView.setSingleLine();
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);

        int font_icon_left_margin = mContext.getResources()
                .getDimensionPixelSize(R.dimen.font_icon_left_margin);
        childParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                mHeight);
        childParams.gravity = Gravity.CENTER;
        // Equal margins on both sides keep the title centered in the bar while leaving space at
        // each edge.
        childParams.leftMargin = font_icon_left_margin;
        childParams.rightMargin = font_icon_left_margin;
        child.addView(mTitleTextView, childParams);

        mRightTextView = new TextView(mContext);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_normal));
        mRightTextView.setTextColor(getResources().getColor(R.color.color_title));
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setPadding(0,
                0,
                getResources().getDimensionPixelSize(R.dimen.title_right_text_right_margin), 0);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, mHeight);
        layoutParams.gravity = Gravity.RIGHT;
        child.addView(mRightTextView, layoutParams);
        // Hidden until text arrives through the right_text attribute or setRightText.
        mRightTextView.setVisibility(View.GONE);
        mRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onRightTextClicked(mRightTextView);
                }
            }
        });

        mDivider = new View(mContext);
        mDivider.setBackgroundColor(mContext.getResources().getColor(R.color.color_e6));
        LayoutParams dividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.divider_height));
        dividerParams.gravity = Gravity.BOTTOM;
        // Added last, so the divider draws over the other children along the bottom edge.
        child.addView(mDivider, dividerParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Covers a zero mHeight by re-reading the dimension; super has already measured the
        // children.
        if (mHeight == 0) {
            initHeight();
        }

		/* 根据是否包含状态栏设置合适的高度 */
        if (isHaveStatusBar) {
            // The height ignores heightMeasureSpec and is always exact: mHeight plus the status
            // bar height when the offset header is on.
            setMeasuredDimension(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                            mHeight + StatusBarUtil.getStatusBarHeight(mContext),
                            MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setTitle(int title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitle(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(StringUtils.formatString(title));
        }
    }

    /**
     * mTitleTextView is created in init, so it is non-null here.
     */
    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    /**
     * Unlike the attribute path, this always makes the right text visible.
     */
    public void setRightText(int rightText) {
        if (mRightTextView != null) {
            mRightTextView.setText(rightText);
            mRightTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        if (mRightTextView != null) {
            mRightTextView.setTextColor(color);
        }
    }

    public void setBackUseActivity(Activity activity) {
        this.mUseActivity = activity;
    }

    /**
     * Gives a transparent background with white icon and text, hides the divider and turns light
     * status bar mode off. super.setAlpha is used so the override does not reapply the white
     * style.
     */
    public void setNormal() {
        setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mFontIcon.setIconColor(mContext.getResources().getColor(R.color.white));
        mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mRightTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        mDivider.setVisibility(GONE);
        super.setAlpha(1);
        StatusBarUtil.setLightStatusBar(mUseActivity, false);
    }

    /**
     * Calls super.setAlpha for the same reason as setNormal: the override would restyle again and
     * might turn light mode off.
     */
    public void setBackWhite() {
        setWhiteStyle();
        super.setAlpha(1);
    }

    private void setWhiteStyle() {
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        mFontIcon.setIconColor(mContext.getResources().getColor(R.color.black));
        mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.color_title));
        mRightTextView.setTextColor(mContext.getResources().getColor(R.color.color_title));
        mDivider.setVisibility(VISIBLE);
        StatusBarUtil.setLightStatusBar(mUseActivity, true);
    }

    /**
     * Each alpha change reapplies the white style, then picks the status bar mode by a 0.5
     * threshold: 0.7 keeps light mode on, while 0.3 turns it off right after setWhiteStyle turned
     * it on.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // View's constructor applies an alpha from the layout before this bar's views exist.
        if (mDivider == null) {
            return;
        }
        setWhiteStyle();
        if (alpha >= 0.5) {
            StatusBarUtil.setLightStatusBar(mUseActivity, true);
        } else {
            StatusBarUtil.setLightStatusBar(mUseActivity, false);
        }
    }

    public void setOnTitleClickListener(
            OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * 是否显示左上角的后退键,默认显示，设置false不显示
     */
    public void setBackIconShow(boolean show) {
        if (!show) {
            mFontIcon.setVisibility(View.GONE);
        } else {
            mFontIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null view leaves the bar unchanged. The given params apply within the inner bar frame,
     * which the divider's parent locates.
     */
    public void setTitleLayoutView(View titleLayoutView, LayoutParams layoutParams) {
        if (titleLayoutView != null) {
            // The title sits in the inner bar frame, with the back icon, right text and divider.
            ViewGroup bar = (ViewGroup) mDivider.getParent();
            bar.removeView(mTitleTextView);
            bar.addView(titleLayoutView, layoutParams);
        }
    }

    public interface OnTitleClickListener {
        /**
         * Receives mRightTextView as the clicked view.
         */
        void onRightTextClicked(View view);
    }
}
