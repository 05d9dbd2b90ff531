/*
 * Base screen that ties a presenter to the activity lifecycle, optionally reports lifecycle events
 * to Countly and the behaviour-statistics callback, and manages a title bar, status bar style,
 * paged loading and a progress dialog. onCreate registers the activity with the shared registry,
 * creates and attaches the presenter, and styles the status bar. The subclass's setContentView
 * then binds the TitleBar and runs init, initEvents and the presenter's getData, in that order.
 * onDestroy reverses the registration and detaches the presenter. Every report is gated on the
 * boolean preference "countly".
 */
package com.alvatix.yinuo.misc.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvatix.yinuo.misc.R;
import com.alvatix.yinuo.misc.application.ApplicationFactory;
import com.alvatix.yinuo.misc.callback.MiscCallBackManager;
import com.alvatix.yinuo.misc.utils.PrefUtils;
import com.alvatix.yinuo.misc.utils.StatusBarUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.view.TitleBar;
import com.misc.internet.ResponseManager;

import ly.count.android.sdk.Countly;

public abstract class BaseActivity<V extends ViewModelStoreOwner, T extends BasePresenter<V>> extends AppCompatActivity {
    protected int pageSize = 20;
    /**
     * Page last requested, starting at 1; the scroll listener advances it, so a subclass reloading
     * from the first page would reset it through setPageNum.
     */
    protected int pageNum = 1;
    protected int mMaxPage;
    protected T mPresenter;
    private Dialog mProgressDialog;
    private TitleBar mTitleBar;
    private Boolean isMain = false;

    /**
     * Read only when isMian() is true: then the start report in onStart and the exit report in
     * onDestroy are each sent once per instance.
     */
    private boolean isFirstOnstart = true;
    private boolean isFirstOnDestroy = true;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    private ApplicationFactory manager = ApplicationFactory.getActivityManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the registry holds only activities that have
        // not been destroyed.
        manager.putActivity(BaseActivity.this);
        mPresenter = createPresenter();

        if (null != mPresenter) {
            // The cast is unchecked, so it holds only if the concrete subclass is a V.
            mPresenter.attachView((V) this);
        }
        if (PrefUtils.getBoolean("countly", false)) {
            // Initialises Countly on every activity creation, passing the stored deviceId when one
            // exists and otherwise letting the SDK pick one.
            if (!StringUtils.isEmpty(PrefUtils.getString("deviceId", ""))) {
                Countly.sharedInstance().init(this, ResponseManager.getInstance().getCountlyURL(), ResponseManager.getInstance().getCountlyKey(), PrefUtils.getString("deviceId", ""));

            } else {
                Countly.sharedInstance().init(this, ResponseManager.getInstance().getCountlyURL(), ResponseManager.getInstance().getCountlyKey());

            }
        }
        initSystemBarTint();
    }

    /**
     * @return 创建presenter对象
     */
    protected abstract T createPresenter();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The TitleBar is optional: without a view of this id the field stays null, the
        // setTitleText methods throw, and getTitleText returns a fixed fallback.
        mTitleBar = findViewById(R.id.title);
        if (mTitleBar != null) {
            mTitleBar.setBackUseActivity(BaseActivity.this);
        }
        init();
        initEvents();
        if (mPresenter != null) {
            // Runs after init and initEvents, so data is requested only once the views exist.
            mPresenter.getData();
        }
    }

    protected void init() {

    }

    protected void initEvents() {

    }
    @Override protected void onStart() {
        super.onStart();
        if (PrefUtils.getBoolean("countly", false)) {
            Countly.sharedInstance().onStart(this);
            // && binds tighter than ||, so this reports every start of a non-main screen but only
            // the first start of a main one, e.g. main and already started gives false.
            if (isMian() && isFirstOnstart || !isMian()) {

                MiscCallBackManager.getInstance().userBehaviorStatisticsActivity(getTitleText(), "\u542f\u52a8");
                isFirstOnstart = false;
            }
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
        if (PrefUtils.getBoolean("countly", false)) {

            // Uses getItemTitle rather than getTitleText, so a subclass can report a different
            // name when returning to this page.
            MiscCallBackManager.getInstance().userBehaviorStatisticsActivity(getItemTitle(), "\u56de\u5230\u672c\u9875");
        }
    }

    protected TitleBar getTitleBarView() {

        return mTitleBar;
    }

    /**
     * 是否使用透明状态栏，子类可重写
     *
     * @return 不使用返回false
     */
    protected boolean translucentStatusBar() {
        // The default keeps content below the status bar; a subclass returning true draws under a
        // transparent bar.
        return false;
    }

    protected void initSystemBarTint() {
        // Computed before the branch, so it runs in both modes even though only the
        // non-translucent path reads it.
        int lightMode = StatusBarUtil.StatusBarLightMode(this);
        Window window = getWindow();
        if (translucentStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // On Lollipop and later the translucent flag is swapped for a transparent bar, and
                // the layout flags let content extend behind it.
                window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            // When StatusBarLightMode returns 2 the window is left untouched.
            if (lightMode == 2) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Unlike the translucent path, no layout-fullscreen flags are set here, so content
                // is not laid out behind the bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.removeActivity(BaseActivity.this);
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        if (PrefUtils.getBoolean("countly", false)) {

            // Same once-only rule for main screens as in onStart, using its own flag.
            if (isMian() && isFirstOnDestroy || !isMian()) {

                MiscCallBackManager.getInstance().userBehaviorStatisticsActivity(getTitleText(), "\u9000\u51fa");
                isFirstOnDestroy = false;
            }

        }

    }

    protected void setBackClickListener(View.OnClickListener listener) {
        // A null listener is ignored rather than clearing one already set.
        if (mTitleBar != null && listener != null) {
            mTitleBar.setOnBackClickListener(listener);
        }
    }

    protected void setTitleClickListener(TitleBar.OnTitleClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setOnTitleClickListener(listener);
        }
    }

    /**
     * 设置title文字
     *
     * @param resId 文字id
     */
    public void setTitleText(@StringRes int resId) {
        if (mTitleBar == null) {
            throw new NullPointerException("\u6ca1\u6709\u627e\u5230title\u9700\u8981\u5728xml\u4e2d\u6dfb\u52a0titleBar\u5e76\u8bbe\u7f6eid\u4e3atitle");
        }
        mTitleBar.setTitle(resId);
    }

    public void setTitleText(String text) {
        if (mTitleBar == null) {
            throw new NullPointerException("\u6ca1\u6709\u627e\u5230title\u9700\u8981\u5728xml\u4e2d\u6dfb\u52a0titleBar\u5e76\u8bbe\u7f6eid\u4e3atitle");
        }
        mTitleBar.setTitle(text);
    }
    /**
     * Hook called from setTitleScrollChanges when scrolling returns to the normal state; does
     * nothing by default.
     */
    protected void setHeadViewNormal() {

    }
    protected void setHeadViewShow() {

    }
    protected void setRightText(@StringRes int resId, @ColorRes int colorId) {
        if (mTitleBar != null) {
            // A zero id leaves that part of the right text unchanged.
            if (resId != 0) {
                mTitleBar.setRightText(resId);
            }
            if (colorId != 0) {
                mTitleBar.setRightTextColor(getResources().getColor(colorId));
            }
        }
    }

    protected void setLoadMoreRecyclerView(RecyclerView recyclerView){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // canScrollVertically(1) is false once the list cannot scroll further down, i.e.
                // it has reached the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    // pageNum grows only when the next page is asked for, so repeated bottom
                    // callbacks never carry it past mMaxPage. With pageNum 1 and mMaxPage 3, loads
                    // fire for pages 2 and 3 only. mMaxPage defaults to 0, so nothing loads until
                    // it is set.
                    if (pageNum < mMaxPage) {
                        pageNum++;
                        BaseActivity.this.onLoadMore(recyclerView);

                    }
                }

            }
        });
    }
    /**
     * Called with pageNum already advanced to the page to fetch.
     */
    protected void onLoadMore(RecyclerView recyclerView) {

    }
    public void showProgressDialog(String title) {

        // Each call makes a new dialog; the previous one is cancelled first, so only the latest
        // is ever showing.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(this);
        ((ProgressDialog) mProgressDialog).setTitle(title);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // The field keeps its reference after cancelling; the next showProgressDialog replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unlike start and exit, the background report has no once-only rule and is sent on every
        // stop.
        if (PrefUtils.getBoolean("countly", false)) {

            Countly.sharedInstance().onStop();
            MiscCallBackManager.getInstance().userBehaviorStatisticsActivity(getTitleText(), "\u8fd4\u56de\u540e\u53f0");
        }

    }

    protected String getTitleText() {
        // A fixed fallback label stands in when the layout has no title bar.
        if (mTitleBar == null) {
            return "\u65e0\u6807\u9898";
        }
        return mTitleBar.getTitle();
    }

    /**
     * Defaults to the title text; only onRestart reads it.
     */
    protected String getItemTitle() {
        return getTitleText();
    }

    protected boolean isMian() {

        return isMain;
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * 全局退出
     */
    public void exit() {
        // Delegates to the shared registry that onCreate and onDestroy keep current.
        manager.exit();
    }

    public Activity getActivity() {
        return BaseActivity.this;
    }
    public Context getContext() {
        return BaseActivity.this;
    }
    public void setTitleScrollChanges(NestedScrollView scrollView){

        // Both setBackWhite and setAlpha call setHeadViewShow and ignore the alpha value; up and
        // down scrolls do nothing.
        StatusBarUtil.setScrollChanges(this, scrollView, mTitleBar, new StatusBarUtil.OnScrollChangesListener() {
            @Override
            public void setScrollNormal() {
                setHeadViewNormal();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void setBackWhite() {
                setHeadViewShow();
            }

            @Override
            public void setAlpha(float alpha) {
                setHeadViewShow();
            }
        });
    }
}
