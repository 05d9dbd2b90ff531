/*
 * Routes taps on three launch options to their creation screens, each behind a login check.
 * onClick runs only while a view is attached. It matches the tapped view's id against R.id.tv_ck,
 * R.id.tv_hd and R.id.tv_zx and gives UserUtils.judgeLogin a LoginStateListener. That listener's
 * toNextPage opens InitiateFundraisingActivity, InitiateActivitiesActivity or
 * InitiateInformationActivity. getData is empty, so the presenter keeps no state and fetches
 * nothing.
 */
package com.alvatix.yinuo.gy.main.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.InitiateActivitiesActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateFundraisingActivity;
import com.alvatix.yinuo.gy.home.activity.InitiateInformationActivity;
import com.alvatix.yinuo.gy.main.fragment.LaunchProjectFragment;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.LoginStateListener;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BasePresenter;

public class LaunchProjectPresenter extends BasePresenter<LaunchProjectFragment> implements View.OnClickListener {


    @Override
    public void getData() {

    }


    @Override
    public void onClick(View v) {


        // A detached presenter ignores taps; without this check, getView().getContext() below
        // would throw a NullPointerException.
        if (getView() != null) {
            // Any id not listed falls through the switch and does nothing.
            switch (v.getId()) {

                case R.id.tv_ck:
                    // The activity starts only when judgeLogin calls toNextPage; the same pattern
                    // repeats for the other two cases.
                    UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                        @Override
                        public void toNextPage() {
                            // getView() is read again when the callback runs, not at the moment of
                            // the tap.
                            IntentUtil.startActivity(getView().getActivity(), InitiateFundraisingActivity.class);
                        }
                    });
                    break;
                case R.id.tv_hd:
                    UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                        @Override
                        public void toNextPage() {
                            IntentUtil.startActivity(getView().getActivity(), InitiateActivitiesActivity.class);
                        }
                    });
                    break;

                case R.id.tv_zx:
                    UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                        @Override
                        public void toNextPage() {
                            IntentUtil.startActivity(getView().getActivity(), InitiateInformationActivity.class);
                        }
                    });

                    break;

            }
        }


    }
}
