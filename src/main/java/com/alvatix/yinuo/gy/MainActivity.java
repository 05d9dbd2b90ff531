/*
 * Main screen with three tabs of fragments in a ViewPager, driven by a RadioLayoutGroup. onCreate
 * requests camera permission and sets the layout. init builds the fragment list in tab order,
 * wires the adapter and radio group, and writes two preferences. onResume asks the presenter for
 * app info each time the screen returns. Tabs can be switched from outside through onNewIntent or
 * the OnTabCheckListener callback, and both paths go through check. Back must be pressed twice
 * within two seconds to finish.
 */
package com.alvatix.yinuo.gy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.alvatix.library.RequestPermissionUtil;
import com.alvatix.yinuo.gy.main.MainPresenter;
import com.alvatix.yinuo.gy.main.adapter.FragmentAdapter;
import com.alvatix.yinuo.gy.main.fragment.LaunchProjectFragment;
import com.alvatix.yinuo.gy.main.fragment.ProjectFragment;
import com.alvatix.yinuo.gy.main.fragment.UserCenterFragment;
import com.alvatix.yinuo.gy.utils.OnTabCheckListener;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.utils.AppUtil;
import com.alvatix.yinuo.misc.utils.PrefUtils;
import com.alvatix.yinuo.misc.utils.StatusBarUtil;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.alvatix.yinuo.misc.view.RadioLayoutGroup;

import java.util.ArrayList;

/**
 * Hosts three fragments in a ViewPager. Tab 0 is the only one that takes a child position.
 */
public class MainActivity extends BaseActivity<MainActivity, MainPresenter> implements OnTabCheckListener {
    private FragmentAdapter mHomeAdapter;
    private ArrayList<BaseFragment> mFragments;
    private ViewPager mViewPager;
    private RadioLayoutGroup mRadioGroup;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable. A second back
     * press while it is true finishes the activity.
     */
    private boolean mIsExit;


    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RequestPermissionUtil.requestCameraRuntimePermissions(this);
    }

    @Override
    protected void init() {
        super.init();
        mFragments = new ArrayList<>();
        mViewPager = findViewById(R.id.viewpager);
        // List order is tab order. Index 0 must stay ProjectFragment, because check forwards
        // childPosition to mFragments.get(0).
        mFragments.add(ProjectFragment.newInstance(0));
        mFragments.add(LaunchProjectFragment.newInstance(this));
        mFragments.add(UserCenterFragment.newInstance());
        mHomeAdapter = new FragmentAdapter(getSupportFragmentManager(), this, mFragments);
        mViewPager.setAdapter(mHomeAdapter);
        mRadioGroup = findViewById(R.id.radio_content);
        mRadioGroup.setCheckWithViewPager(mViewPager);
        mRadioGroup.setScrollAnimal(false);
        PrefUtils.putString("key_base_url", "https://api.service.example");
        // The key embeds the package code from AppUtil, so each installed version gets its own
        // flag, and every init sets it to true.
        PrefUtils.putBoolean("isShowAdd" + AppUtil.getPackageCode(this), true);
        StatusBarUtil.setLightStatusBar(this,true);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards the call in case the base class left no presenter.
        if (mPresenter != null){
            mPresenter.getAppInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes entirely to RequestPermissionUtil, matching the camera request made in
        // onCreate.
        RequestPermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Missing extras default to 0, so an intent with neither "type" nor "child" selects
            // tab 0 with child 0.
            check(intent.getIntExtra("type", 0), intent.getIntExtra("child", 0));
        }
    }

    /**
     * position must be a valid tab index. childPosition is forwarded only when position is 0 and
     * is ignored otherwise.
     */
    public void check(int position, int childPosition) {
        mRadioGroup.setCheckItem(position);
        if (position == 0) {
            mFragments.get(0).check(childPosition);
        }
    }

    @Override
    public void onTabCheck(int position, int childPosition) {
        check(position, childPosition);
    }

    /**
     * 点击返回两次退出应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                ToastUtil.showToast(getString(R.string.back_confirm));
                mIsExit = true;
                // The Handler is created on the main thread, so the reset Runnable also runs on
                // the UI thread, 2000 ms after the first press.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            // Back is consumed in both branches, so the default back handling never runs for this
            // key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
