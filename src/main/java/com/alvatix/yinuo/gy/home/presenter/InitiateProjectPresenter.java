/*
 * Routes the publish menu to one of three creation screens by the clicked row's id, and loads no
 * data.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.InitiateActivitiesActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateFundraisingActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateInformationActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateProjectActivity;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class InitiateProjectPresenter extends BasePresenter<InitiateProjectActivity> implements View.OnClickListener {



    @Override
    public void getData() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (getView() != null) {
            switch (view.getId()) {
                case R.id.ll_initiate_fundraising://发布项目
                    IntentUtil.startActivity(getView().getActivity(), InitiateFundraisingActivity.class);
                    break;
                case R.id.ll_initiate_activity://发布活动
                    IntentUtil.startActivity(getView().getActivity(), InitiateActivitiesActivity.class);
                    break;
                case R.id.ll_initiate_information://发布资讯
                    IntentUtil.startActivity(getView().getActivity(), InitiateInformationActivity.class);
                    break;
            }
            // The menu screen is finished after every click while a view exists, even for ids not
            // listed above, so it is not left on the back stack.
            getView().getActivity().finish();
        }
    }

}
