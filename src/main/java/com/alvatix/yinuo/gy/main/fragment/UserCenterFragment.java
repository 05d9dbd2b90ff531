/*
 * User centre tab showing the avatar, mobile number, project count, total money and an
 * unread-letter badge, with entries whose taps go to the presenter. The view is inflated and wired
 * once, and each onResume asks the presenter for user info and the letter count. reFreshData and
 * setLetterData write given values into the views, and resetView switches between a shown state
 * and a placeholder state.
 */
package com.alvatix.yinuo.gy.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.main.presenter.UserCenterPresenter;
import com.alvatix.yinuo.gy.model.UserInfoModel;
import com.alvatix.yinuo.gy.usercenter.view.UserCenterItemView;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseFragment;
import com.alvatix.yinuo.misc.utils.DrawableUtil;
import com.alvatix.yinuo.misc.view.CircleImage;

/**
 * 首页：个人中心这页
 */

public class UserCenterFragment extends BaseFragment<UserCenterFragment, UserCenterPresenter> {
    /**
     * Kept across view recreations, so init runs once per fragment instance.
     */
    private View rootView;
    private CircleImage mHeaderImageView;
    private TextView mUserNameTv;
    private TextView mNumberTv;
    private TextView mMoneyTv;
    private FrameLayout mSetting;
    private UserCenterItemView mHelpCenter;
    private Button button;
    private UserCenterItemView mBankCard;
    private UserCenterItemView mUserCenterMessageView;
    private UserCenterItemView mWithdrawalRrecord;
    private UserCenterItemView mPublishedProject;

    @Override
    protected UserCenterPresenter createPresenter() {
        return new UserCenterPresenter();
    }

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user, null);
            init();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void init() {
        button = rootView.findViewById(R.id.button);
        mMoneyTv = rootView.findViewById(R.id.tv_money);
        mNumberTv = rootView.findViewById(R.id.tv_number);
        mUserNameTv = rootView.findViewById(R.id.tv_username);
        mHeaderImageView = rootView.findViewById(R.id.iv_header);
        // The avatar gets a white border and shows the default icon until a server image is
        // loaded.
        mHeaderImageView.setBorderWidthColor(getResources().getDimensionPixelSize(R.dimen.stroke_width), getResources().getColor(R.color.white));
        mHeaderImageView.setImageResource(R.drawable.iv_usericon_default);
        mSetting = rootView.findViewById(R.id.fl_setting);
        mHelpCenter = rootView.findViewById(R.id.help_center);
        mBankCard = rootView.findViewById(R.id.bank_card);
        mUserCenterMessageView = rootView.findViewById(R.id.layout_user_message);
        mWithdrawalRrecord = rootView.findViewById(R.id.withdrawal_record);
        mPublishedProject = rootView.findViewById(R.id.published_project);
        mSetting.setOnClickListener(new ClickRepeat(mPresenter));
        mHelpCenter.setOnClickListener(new ClickRepeat(mPresenter));
        mBankCard.setOnClickListener(new ClickRepeat(mPresenter));
        mWithdrawalRrecord.setOnClickListener(new ClickRepeat(mPresenter));
        mUserCenterMessageView.setOnClickListener(new ClickRepeat(mPresenter));
        mPublishedProject.setOnClickListener(new ClickRepeat(mPresenter));
        button.setOnClickListener(new ClickRepeat(mPresenter));
        button.setBackground(DrawableUtil.getShapeDrawable(22,Color.WHITE,2,
                getActivity().getResources().getColor(R.color.color_top_gray)));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes account data every time the tab resumes, not only on first creation.
        if (mPresenter != null) {
            mPresenter.getUserInfo();
            mPresenter.countInternalLetter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Ignores a null model. Otherwise it shows the button and overwrites each field only when its
     * new value is non-empty, so an empty total money keeps the previous text, e.g. "0" from the
     * hidden state.
     */
    public void reFreshData(UserInfoModel userInfoModel) {
        if (userInfoModel == null) return;
        resetView("show");
        if (!TextUtils.isEmpty(userInfoModel.getHeadImgUrl())) {
            // Glide loads the image into the circular view, replacing the default icon.
            Glide.with(getActivity()).load(userInfoModel.getHeadImgUrl()).into(mHeaderImageView);
        }
        // The displayed name is the stored mobile number from AccountManager, not a field of the
        // model.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getMobile())) {
            mUserNameTv.setText(AccountManager.getInstance().getMobile());
        }
        if (!TextUtils.isEmpty(userInfoModel.getHavaProject())) {
            mNumberTv.setText(userInfoModel.getHavaProject());
        }
        if (!TextUtils.isEmpty(userInfoModel.getTotalMoney())) {
            mMoneyTv.setText(userInfoModel.getTotalMoney());
        }
    }

    /**
     * Non-numeric text is caught and logged; e.g. "3" sets the badge to 3, "abc" leaves it
     * unchanged, and empty or null input does nothing.
     */
    public void setLetterData(String data) {
        if (!TextUtils.isEmpty(data))
            try {
                mUserCenterMessageView.setRedPoint(Integer.valueOf(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * type must not be null, since a switch on a null String throws NullPointerException. "hid"
     * hides the button and resets the texts to placeholders, while "show" and any other value only
     * show the button.
     */
    public void resetView(String type) {
        switch (type) {
            case "show":
                button.setVisibility(View.VISIBLE);
                break;
            case "hid":
                button.setVisibility(View.GONE);
                mUserNameTv.setText("---");
                mNumberTv.setText("0");
                mMoneyTv.setText("0");
                break;
            default:
                button.setVisibility(View.VISIBLE);
                break;
        }
    }
}
