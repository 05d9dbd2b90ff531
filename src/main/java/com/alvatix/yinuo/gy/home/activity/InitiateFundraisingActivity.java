/*
 * Screen offering three fundraising project types as buttons. The presenter handles their clicks
 * and supplies the labels through reFreshData.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.InitiateFundraisingPresenter;
import com.alvatix.yinuo.gy.model.ProTypeAllModel;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;

import java.util.ArrayList;

public class InitiateFundraisingActivity extends BaseActivity<InitiateFundraisingActivity, InitiateFundraisingPresenter> {
    private Button mAXButton;
    private Button mDBButton;
    private Button mQTButton;

    @Override
    protected InitiateFundraisingPresenter createPresenter() {
        return new InitiateFundraisingPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_fundraising);
    }

    @Override
    protected void init() {
        super.init();
        mAXButton = findViewById(R.id.btn_ax);
        mDBButton = findViewById(R.id.btn_db);
        mQTButton = findViewById(R.id.btn_qt);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // All three buttons report to the presenter through ClickRepeat.
        mAXButton.setOnClickListener(new ClickRepeat(mPresenter));
        mDBButton.setOnClickListener(new ClickRepeat(mPresenter));
        mQTButton.setOnClickListener(new ClickRepeat(mPresenter));
    }

    /**
     * Needs at least three entries, or get throws IndexOutOfBoundsException. Entries 0, 1 and 2
     * label the three buttons in order, and any further entries are ignored.
     */
    public void reFreshData(ArrayList<ProTypeAllModel> data) {
        mAXButton.setText(data.get(0).getProjectType());
        mDBButton.setText(data.get(1).getProjectType());
        mQTButton.setText(data.get(2).getProjectType());
    }
}
