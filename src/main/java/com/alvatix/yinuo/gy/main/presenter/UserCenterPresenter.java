/*
 * Backs the user-center screen: fetches user info, an internal-letter count and bank-card data
 * through GetRequestUtil with the token from AccountManager, and turns menu taps into navigation.
 * Each request checks the view before sending and again in onSuccess, and casts the result to a
 * GYBaseResponse of the expected type. It acts only when isSuccess is true; the onError bodies are
 * empty. Four menu items pass through UserUtils.judgeLogin first. Help center opens directly.
 * Logout clears the account, resets the view, posts a RefreshMessageEvent and opens LoginActivity.
 */
package com.alvatix.yinuo.gy.main.presenter;

import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.login.activity.LoginActivity;
import com.alvatix.yinuo.gy.main.fragment.UserCenterFragment;
import com.alvatix.yinuo.gy.model.BankCardModel;
import com.alvatix.yinuo.gy.model.RefreshMessageEvent;
import com.alvatix.yinuo.gy.model.UserInfoModel;
import com.alvatix.yinuo.gy.usercenter.activity.BankCardActivity;
import com.alvatix.yinuo.gy.usercenter.activity.BindBankCardActivity;
import com.alvatix.yinuo.gy.usercenter.activity.HelpCenterActivity;
import com.alvatix.yinuo.gy.usercenter.activity.PublishedProjectActivity;
import com.alvatix.yinuo.gy.usercenter.activity.UserMessageActivity;
import com.alvatix.yinuo.gy.usercenter.activity.WithdrawalRecordActivity;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.LoginStateListener;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.alvatix.yinuo.gy.utils.UserUtils;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.misc.internet.GYBaseResponse;

import org.greenrobot.eventbus.EventBus;

public class UserCenterPresenter extends BasePresenter<UserCenterFragment> implements View.OnClickListener {
    @Override
    public void getData() {

    }

    /**
     * Requests user info with the stored token. The view is refreshed only for a non-null,
     * successful response while it is still attached. Network errors are ignored.
     */
    public void getUserInfo() {

        // The view is checked before sending and again in onSuccess, because the fragment can
        // detach while the request is in flight.
        if (getView() != null) {
            GetRequestUtil.getUserInfo(AccountManager.getInstance().getToken(), new RequestCallBack() {
                @Override
                public void onSuccess(Object model) {
                    if (model != null && getView() != null) {
                        // Unchecked cast: the callback delivers Object, and the code relies on
                        // getUserInfo returning a GYBaseResponse<UserInfoModel>; any other type
                        // throws ClassCastException here.
                        GYBaseResponse<UserInfoModel> response = (GYBaseResponse<UserInfoModel>) model;
                        if (response.isSuccess()) {
                            getView().reFreshData(response.getData());
                        }
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * When a card number is on file, isBankCard true opens BankCardActivity and false opens
     * WithdrawalRecordActivity. A failed response also leads to BindBankCardActivity. A null model,
     * a detached view or onError opens nothing.
     */
    private void selectBankInfo(final boolean isBankCard) {
        if (getView() != null) {
            GetRequestUtil.selectBankInfo(AccountManager.getInstance().getToken(), new RequestCallBack() {
                @Override
                public void onSuccess(Object model) {
                    if (model != null && getView() != null) {
                        GYBaseResponse<BankCardModel> response = (GYBaseResponse<BankCardModel>) model;
                        if (response.isSuccess()) {
                            // A card counts as on file only when data is non-null and getBankCard
                            // is non-empty by StringUtils.isEmpty. Data with a missing or empty
                            // card number goes to the bind screen, the same as a failed response.
                            if (response.getData() != null && !StringUtils.isEmpty(response.getData().getBankCard())) {
                                if (isBankCard) {
                                    IntentUtil.startActivity(getView().getActivity(), BankCardActivity.class);
                                } else {
                                    IntentUtil.startActivity(getView().getActivity(), WithdrawalRecordActivity.class);
                                }

                            } else {
                                IntentUtil.startActivity(getView().getActivity(), BindBankCardActivity.class);
                            }
                        } else {
                            IntentUtil.startActivity(getView().getActivity(), BindBankCardActivity.class);
                        }
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }


    /**
     * Fetches the internal-letter count as a String and passes it unchanged to setLetterData. A
     * null model, a non-success response or onError leaves the displayed value as it was.
     */
    public void countInternalLetter() {
        if (getView() != null) {
            GetRequestUtil.countInternalLetter(AccountManager.getInstance().getToken(), new RequestCallBack() {
                @Override
                public void onSuccess(Object model) {
                    if (model != null && getView() != null) {
                        GYBaseResponse<String> response = (GYBaseResponse<String>) model;
                        if (response.isSuccess()) {
                            getView().setLetterData(response.getData());
                        }
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Precondition: the view must be attached, since every branch calls getView() without a
        // null check.
        switch (v.getId()) {
            case R.id.layout_user_message:          //用户消息

                UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                    @Override
                    public void toNextPage() {
                        // The count is set to "0" on screen before the message list opens; this
                        // branch sends no request to change it elsewhere.
                        getView().setLetterData("0");
                        IntentUtil.startActivity(getView().getActivity(), UserMessageActivity.class);
                    }
                });

                break;

            case R.id.bank_card:                    //银行卡信息
                UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                    @Override
                    public void toNextPage() {
                        // Passing true means a card on file opens BankCardActivity; without one,
                        // BindBankCardActivity opens.
                        selectBankInfo(true);
                    }
                });


                break;

            case R.id.help_center:  //帮助中心
                // Opens without the login check, unlike the message, bank card, published project
                // and withdrawal record items.
                IntentUtil.startActivity(getView().getActivity(), HelpCenterActivity.class);
                break;

            case R.id.published_project:

                UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                    @Override
                    public void toNextPage() {

                        IntentUtil.startActivity(getView().getActivity(), PublishedProjectActivity.class);

                    }
                });

                break;

            case R.id.withdrawal_record:
                UserUtils.judgeLogin(getView().getContext(), new LoginStateListener() {
                    @Override
                    public void toNextPage() {

                        // Opens the record list directly, without the bank-card lookup that
                        // selectBankInfo(false) would perform first.
                        IntentUtil.startActivity(getView().getActivity(), WithdrawalRecordActivity.class);
                    }
                });

                break;

            case R.id.button:               //退出登录
                // Clearing comes first, so clearModel has already returned when the event is
                // posted and LoginActivity starts.
                AccountManager.getInstance().clearModel();
                this.getView().resetView("hid");
                // Goes to EventBus's default instance, so only subscribers registered there
                // receive the RefreshMessageEvent with type "loginout".
                EventBus.getDefault().post(new RefreshMessageEvent("loginout"));
                IntentUtil.startActivity(getView().getActivity(), LoginActivity.class);
                break;
        }
    }
}
