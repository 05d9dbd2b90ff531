/*
 * Confirmation screen that shows the title passed in the "title_text" extra. Both the go-home
 * button and the title bar's back action close this screen and open the main activity through
 * IntentUtil. It uses no presenter, so createPresenter returns null.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.DrawableUtil;
import com.alvatix.yinuo.misc.view.TitleBar;

public class PublishSuccessActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private Button mGHhomeBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
    }

    @Override
    protected void init() {
        super.init();
        String title = getIntent().getStringExtra("title_text");
        mTitleBar = findViewById(R.id.title);
        mGHhomeBtn = findViewById(R.id.btn_go_home);
        // The button background is built by DrawableUtil from a dimension resource and a colour
        // resource.
        mGHhomeBtn.setBackground(DrawableUtil.getShapeDrawable(getResources().getDimensionPixelSize(R.dimen.dp_22_gy),
                getResources().getColor(R.color.color_FF502D)));
        mTitleBar.setTitle(title);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mGHhomeBtn.setOnClickListener(new ClickRepeat(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only marks the screen to close, so the next line still runs and starts
                // the main activity from this context. The back listener repeats the same two
                // steps, so both exits behave alike.
                PublishSuccessActivity.this.finish();
                IntentUtil.startMainActivity(PublishSuccessActivity.this, 0, 0);
            }
        }));
        mTitleBar.setOnBackClickListener(new ClickRepeat(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishSuccessActivity.this.finish();
                IntentUtil.startMainActivity(PublishSuccessActivity.this, 0, 0);
            }
        }));

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
