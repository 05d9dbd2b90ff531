/*
 * Home tab that inflates its layout once, pads the header by the status bar height and routes taps
 * on three entries to its presenter through ClickRepeat.
 */
package com.alvatix.yinuo.gy.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.main.presenter.LaunchProjectPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.OnTabCheckListener;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.utils.StatusBarUtil;

/**
 * 首页：立即筹款这页
 */

public class LaunchProjectFragment extends BaseFragment<LaunchProjectFragment, LaunchProjectPresenter> {

    private View rootView;
    /**
     * Set only through the one-argument constructor; an instance built by the no-argument
     * constructor keeps it null.
     */
    private OnTabCheckListener listener;

    @Override
    protected LaunchProjectPresenter createPresenter() {
        return new LaunchProjectPresenter();
    }

    public LaunchProjectFragment() {

    }

    /**
     * Lint's ValidFragment check is suppressed because the system recreates fragments only through
     * the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public LaunchProjectFragment(OnTabCheckListener listener) {
        this.listener = listener;
    }


    public static LaunchProjectFragment newInstance(OnTabCheckListener listener) {
        return new LaunchProjectFragment(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreations; a reused view is detached from its old
        // parent first, since a view can belong to only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, so the header height and click listeners are reapplied even
        // to the reused view.
        init();
        return rootView;
    }

    private void init() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        View offsetHeader = rootView.findViewById(R.id.view_offset_header);
        ViewGroup.LayoutParams layoutParams = offsetHeader.getLayoutParams();
        // The spacer takes exactly the status bar height, so the content below starts under the
        // status bar.
        layoutParams.height = statusBarHeight;
        offsetHeader.setLayoutParams(layoutParams);

        rootView.findViewById(R.id.tv_ck).setOnClickListener(new ClickRepeat(mPresenter));
        rootView.findViewById(R.id.tv_hd).setOnClickListener(new ClickRepeat(mPresenter));
        rootView.findViewById(R.id.tv_zx).setOnClickListener(new ClickRepeat(mPresenter));

    }


}
