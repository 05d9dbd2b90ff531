/*
 * Edits the body of an information post as a mix of text and images, then hands it to the
 * presenter to publish along with the form fields passed in the "map" extra. The picker result
 * comes back through onActivityResult. From there insertImagesSync downsizes each image off the
 * main thread and passes the saved copy to the presenter to upload, and setPic inserts the
 * returned URL into the editor. getEditData flattens the editor into one HTML-like string.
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
import com.alvatix.yinuo.gy.home.presenter.ZXDescriptionProjectPresenter;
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

/**
 * 编写资讯详情：the information post's body as rich text. The "map" extra holds the fields of the
 * publish form; the presenter adds the content to it and publishes.
 */
public class ZXDescriptionProjectActivity extends BaseActivity<ZXDescriptionProjectActivity, ZXDescriptionProjectPresenter> {

    /**
     * Lets onActivityResult tell the picker's result apart from other results.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    private TextView mAddPicTv;
    private TextView mCommitTv;
    private RichTextEditor mContentEditor;
    private ShapeLoadingDialog mLoadingDialog;
    /**
     * Form fields from the previous screen; null if the extra is absent, and the presenter gets it
     * through getMap.
     */
    private Map<String, String> mMap;
    /**
     * Screen size, read once in init, bounds the size of the scaled copies of picked images.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Subscription of the current insert, cancelled in onStop.
     */
    private Disposable mInsertDisposable;

    @Override
    protected ZXDescriptionProjectPresenter createPresenter() {
        return new ZXDescriptionProjectPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zx_description_project);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("资讯详情");
        mMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        mAddPicTv = findViewById(R.id.tv_add_pic);
        mCommitTv = findViewById(R.id.tv_commit);
        mContentEditor = findViewById(R.id.et_new_content);
        mScreenWidth = CommonUtil.getScreenWidth(this);
        mScreenHeight = CommonUtil.getScreenHeight(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mAddPicTv.setOnClickListener(new ClickRepeat(mPresenter));
        mCommitTv.setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A pending insert stops once the screen is hidden.
        if (mInsertDisposable != null && !mInsertDisposable.isDisposed()) {
            mInsertDisposable.dispose();
        }
    }

    /**
     * Opens the picker with a camera tile; picks come back to onActivityResult under
     * REQUEST_CODE_CHOOSE. The keyboard is closed first so it does not cover the picker.
     */
    public void addPic() {
        closeSoftKeyInput();
        // 最多选两张 JPEG、PNG 或 GIF 图片
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(2)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120_gy))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.alvatix.yinuo.gy.provider"))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // No focused view means no keyboard window to hide.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Scales each picked image to the screen on an IO thread, saves a copy and hands the copies'
     * paths to the presenter to upload, in pick order.
     */
    private void insertImagesSync(final Intent data) {
        // On failure this dialog is dismissed in onError.
        showLoadingDialog("正在插入图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // Gives setPic a measured width to insert at.
                    mContentEditor.measure(0, 0);
                    // Uris come back in the order they were picked, which sets the upload order.
                    List<Uri> uris = Matisse.obtainResult(data);
                    for (Uri uri : uris) {
                        String imagePath = SDCardUtil.getFilePathFromUri(ZXDescriptionProjectActivity.this, uri);
                        Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath, mScreenWidth, mScreenHeight);
                        // Each saved path is emitted as soon as it is ready, so the first upload
                        // can start before the second image is decoded.
                        emitter.onNext(SDCardUtil.saveToSdCard(bitmap));
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored here so onStop can cancel the insert.
                        mInsertDisposable = d;
                    }

                    @Override
                    public void onNext(String imagePath) {
                        mPresenter.uploadImage(imagePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // The toast shows the exception's message, which may be the text "null".
                        Toaster.toast("图片插入失败:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    public void showLoadingDialog(String message) {
        // Created lazily once, then reused for later messages.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ShapeLoadingDialog(this);
        }
        // Touching outside does not close it; only dismissLoadingDialog does.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setLoadingText(message);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Text blocks as they are and images as img tags, in order: text "a" then image u gives
     * a<img src="u"/>.
     */
    public String getEditData() {
        StringBuilder content = new StringBuilder();
        for (RichTextEditor.EditData itemData : mContentEditor.buildEditData()) {
            // Text is checked first, so an entry with both text and image adds only the text, and
            // an entry with neither adds nothing.
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }
        return content.toString();
    }

    /**
     * Inserts an uploaded image, by its URL, at the editor's width.
     */
    public void setPic(String url) {
        // The width comes from the editor's last measure, such as the measure(0, 0) call made
        // before decoding.
        mContentEditor.insertImage(url, mContentEditor.getMeasuredWidth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, inserts nothing.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            insertImagesSync(data);
        }
    }
}
