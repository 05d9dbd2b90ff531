/*
 * Shows a swipeable guide of three image pages that leads into the login screen. init first writes
 * false to the "first_start_app" preference, so any later read of that flag sees false. It then
 * attaches the inner adapter, which inflates one page per entry of images. Only a throttled tap on
 * the last page opens LoginActivity and finishes this activity, and the back key does nothing
 * here.
 */
package com.alvatix.yinuo.gy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.gy.main.GuidePresenter;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.OnClickThrottleListener;
import com.alvatix.yinuo.gy.utils.SPUtil;
import com.alvatix.yinuo.misc.base.BaseActivity;

public class GuideActivity extends BaseActivity<GuideActivity,GuidePresenter>{

    /**
     * Drawable ids for the pages, in display order. getCount and instantiateItem both index this
     * array, so init must fill it before the adapter is attached.
     */
    private int images[];
    private ViewPager viewPager;

    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void init() {

        SPUtil.setBoolean(GuideActivity.this, "first_start_app", false);

        images = new int[]{R.drawable.iv_guide_one, R.drawable.iv_guide_two, R.drawable.iv_guide_three};

        viewPager = findViewById(R.id.viewpager);

        viewPager.setAdapter(new ViewPagerAdapter());
    }

    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the view that instantiateItem returned, so removing it
            // undoes that method's addView.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the inflated view itself, so a page matches only
            // when the view and the object are the same.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(GuideActivity.this, R.layout.activity_guide_list_item, null);

            ImageView imageView = view.findViewById(R.id.iv_guide);
            imageView.setImageResource(images[position]);

            container.addView(view, 0);

            // Only the last index gets a click listener; with three images that is position 2, so
            // taps on pages 0 and 1 do nothing.
            if (position == images.length - 1) {
                imageView.setOnClickListener(new OnClickThrottleListener() {
                    @Override
                    protected void onThrottleClick(View view) {
                        IntentUtil.startActivity(GuideActivity.this,LoginActivity.class);
                        finish();
                    }
                });
            }
            return view;
        }
    }

    /**
     * 不让返回
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
