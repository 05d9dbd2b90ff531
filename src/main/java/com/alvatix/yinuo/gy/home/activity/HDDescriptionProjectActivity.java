/*
 * Screen for writing a rich-text description that mixes typed text with pictures. Clicks on the
 * add-picture and commit buttons go to the presenter, which can call back addPic, setPic,
 * getEditData and getMap. addPic opens a picker; the picked images are converted on a background
 * thread, and each saved file path is handed to the presenter on the main thread. getEditData
 * turns the editor's blocks into one HTML-like string. init looks up the views that initEvents and
 * the other methods use, so it must run first.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.HDDescriptionProjectPresenter;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.widget.richtext.CommonUtil;
import com.alvatix.yinuo.gy.widget.richtext.ImageUtils;
import com.alvatix.yinuo.gy.widget.richtext.MyGlideEngine;
import com.alvatix.yinuo.gy.widget.richtext.RichTextEditor;
import com.alvatix.yinuo.gy.widget.richtext.SDCardUtil;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.mingle.widget.ShapeLoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDDescriptionProjectActivity extends BaseActivity<HDDescriptionProjectActivity, HDDescriptionProjectPresenter> {

    /**
     * Ties the picker launched by callGallery to the single branch handled in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private ShapeLoadingDialog mLoadingDialog;
    private TextView mCommitTv;
    private TextView mAddPicTv;
    private RichTextEditor et_new_content;
    /**
     * Copied from the intent extra "map" in init and returned as-is by getMap; it is null when the
     * extra is absent.
     */
    private Map<String, String> map;

    /**
     * Read once in init and used as the bounds each picked image is scaled down to before it is
     * saved.
     */
    private int screenWidth;
    private int screenHeight;


    @Override
    protected HDDescriptionProjectPresenter createPresenter() {
        return new HDDescriptionProjectPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_description_project);
    }

    @Override
    protected void init() {
        super.init();
        // The cast fails with ClassCastException if the extra holds another Serializable type.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        mAddPicTv = findViewById(R.id.tv_add_pic);
        mCommitTv = findViewById(R.id.tv_commit);
        et_new_content = findViewById(R.id.et_new_content);

        screenWidth = CommonUtil.getScreenWidth(this);
        screenHeight = CommonUtil.getScreenHeight(this);

    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Both buttons are handled by the presenter through ClickRepeat; the activity has no click
        // logic of its own.
        mAddPicTv.setOnClickListener(new ClickRepeat(mPresenter));
        mCommitTv.setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    @Override
    protected void onStop() {
        super.onStop();
        // Disposing stops a running image conversion, so no further paths reach the presenter once
        // the screen is stopped.
        try {
            if (null != subsInsert && !subsInsert.isDisposed()) {
                subsInsert.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard before opening the picker; the picked images come back through
     * onActivityResult with REQUEST_CODE_CHOOSE.
     */
    public void addPic() {
        closeSoftKeyInput();
        callGallery();
    }

    private void callGallery() {
        // Allows up to two JPEG, PNG or GIF images in numbered order, plus camera capture stored
        // through the given FileProvider authority.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))//只显示JPEG、PNG、GIF图片
                .countable(true)//有序选择图片 123456...
                .maxSelectable(2)//最大选择数量为2
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120_gy))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向-未指定
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())//图片加载方式
                .capture(true) //是否提供拍照功能
                .captureStrategy(
                        new CaptureStrategy(true, "com.alvatix.yinuo.gy.provider"))//存储到哪里
                .forResult(REQUEST_CODE_CHOOSE);//回调onActivityResult code
    }

    /**
     * 隐藏软键盘
     */
    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so hiding needs an active input method and
        // a focused view.
        if (imm != null && imm.isActive() && null != this.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Holds only the latest insert's subscription; a second pick overwrites it, so onStop can
     * dispose only the newest one.
     */
    private Disposable subsInsert;

    /**
     * 同步插入图片
     */
    private void insertImagesSync(final Intent data) {
        // Only onError below dismisses this dialog; on success it stays up until
        // dismissLoadingDialog is called elsewhere.
        showLoadingDialog("正在插入图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emmit) {
                try {
                    // Passing 0 for both specs measures the editor as UNSPECIFIED, which updates
                    // the measured width that setPic reads.
                    et_new_content.measure(0, 0);
                    List<Uri> uris = Matisse.obtainResult(data);
                    // Each image goes from path to downscaled bitmap to saved copy, emitting one
                    // path per image in picked order; two picks give two uploadImage calls.
                    for (Uri uri : uris) {
                        String imagePath = SDCardUtil.getFilePathFromUri(HDDescriptionProjectActivity.this, uri);
                        Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath, screenWidth, screenHeight);
                        imagePath = SDCardUtil.saveToSdCard(bitmap);
                        emmit.onNext(imagePath);
                    }
                    emmit.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emmit.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Toaster.toast("图片插入失败:" + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        subsInsert = d;
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(String imagePath) {
                        // Only uploads the saved path; nothing is inserted into the editor here.
                        mPresenter.uploadImage(imagePath);
                    }
                });
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void dismissLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(String message) {
        // A single dialog is reused; each call replaces its text and keeps it from closing on an
        // outside touch.
        if (null == mLoadingDialog) {
            mLoadingDialog = new ShapeLoadingDialog(this);
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setLoadingText(message);
        mLoadingDialog.show();
    }

    /**
     * Walks the editor's blocks in order. A text block is appended as-is, and if it has none, its
     * image path is wrapped as an img tag. Text "Hi" followed by image "/a.jpg" gives Hi<img
     * src="/a.jpg"/>. After an exception, the text built so far is returned.
     */
    public String getEditData() {
        StringBuilder contentSbf = new StringBuilder();
        try {
            List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
            for (RichTextEditor.EditData itemData : editList) {
                if (itemData.inputStr != null) {
                    contentSbf.append(itemData.inputStr);
                } else if (itemData.imagePath != null) {
                    contentSbf.append("<img src=\"").append(itemData.imagePath).append("\"/>");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentSbf.toString();

    }

    public void setPic(String url) {
        // The image is sized to the editor's last measured width.
        et_new_content.insertImage(url,et_new_content.getMeasuredWidth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are ignored, and only REQUEST_CODE_CHOOSE is handled.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    insertImagesSync(data);
                    break;
            }
        }
    }
}
