/*
 * Both the return button and the title close the completion screen and post a "returnLogin"
 * MessageEvent through the default EventBus, so that subscribers elsewhere can react to the
 * return.
 */
package com.alvatix.yinuo.gy.login.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.activity.SubmitCompleteActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class SubmitCompletePresenter extends BasePresenter<SubmitCompleteActivity> implements View.OnClickListener {
    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        if (getView() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_return_login:
                // The event is posted after finish(). finish() only schedules the close, so the
                // post still runs.
                getView().finish();
                EventBus.getDefault().post(new MessageEvent("returnLogin"));
                break;
            case R.id.title:
                getView().finish();
                EventBus.getDefault().post(new MessageEvent("returnLogin"));
                break;
        }
    }
}
