/*
 * Reacts to clicks on the share page and takes every value it needs from that page. It can copy
 * the page's short link to the clipboard, save the picture in the QR code view through
 * SavePictureUtil, or go back to the main page. It holds no fields, and getData loads nothing.
 */
package com.alvatix.yinuo.gy.home.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.activity.ActivityShareActivity;
import com.alvatix.yinuo.gy.utils.IntentUtil;
import com.alvatix.yinuo.gy.utils.SavePictureUtil;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.ToastUtil;

/**
 * Presenter for the share page: it copies the short link, saves the QR code picture and returns
 * to the main page.
 */
public class ActivitySharePresenter extends BasePresenter<ActivityShareActivity> implements View.OnClickListener {


    @Override
    public void getData() {

    }

    /**
     * 复制url
     */
    private void copyUrl() {
        ClipboardManager cmb = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever clip the clipboard held, and "label" becomes the clip's
        // description.
        cmb.setPrimaryClip(ClipData.newPlainText("label", getView().getShortUrl()));
        ToastUtil.showToast(getView().getResources().getString(R.string.copy_success));
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the page is gone are ignored.
        if (getView() == null) return;

        switch (v.getId()) {
            case R.id.tv_copy:
                copyUrl();
                break;
            case R.id.bt_return:
                IntentUtil.startMainActivity(getView().getActivity(), 0, 0);
                break;
            case R.id.bt_save_qr_code:
                SavePictureUtil.getInstance().savePic(getView(), getView().findViewById(R.id.img_qr_code));
                break;
        }
    }

}
