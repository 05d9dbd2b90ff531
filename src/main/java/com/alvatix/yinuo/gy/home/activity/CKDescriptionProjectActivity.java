/*
 * Lets the user write a rich-text description that mixes typed text with pictures. Clicks on the
 * add-picture, commit and reference-example views go to the presenter through ClickRepeat
 * listeners. The presenter can call addPic to open the Matisse picker. Picked images are
 * compressed and saved on an IO thread, and each saved path is handed to the presenter's
 * uploadImage. setPic puts a returned image URL into the editor, and getEditData turns the editor
 * contents back into one text string.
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
import com.alvatix.yinuo.gy.home.presenter.CKDescriptionProjectPresenter;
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

public class CKDescriptionProjectActivity extends BaseActivity<CKDescriptionProjectActivity, CKDescriptionProjectPresenter> {

    private TextView mAddPicTv;
    private TextView mCommitTv;
    private TextView mReferenceExampleTv;
    /**
     * Serializable extra "map" from the launching intent, read once in init and exposed unchanged
     * through getMap; null if the extra is absent.
     */
    private Map<String, String> map;
    private ShapeLoadingDialog mLoadingDialog;
    private RichTextEditor et_new_content;
    /**
     * Request code for the Matisse picker; onActivityResult only handles results that carry this
     * value.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Screen size in pixels, read in init; used as the target bounds when compressing picked
     * images.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Subscription of the image insert currently running; onStop disposes it so unfinished work
     * stops delivering paths once the activity is no longer visible.
     */
    private Disposable subsInsert;

    @Override
    protected CKDescriptionProjectPresenter createPresenter() {
        return new CKDescriptionProjectPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ck_description_project);
    }

    @Override
    protected void init() {
        super.init();
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        mAddPicTv = findViewById(R.id.tv_add_pic);
        mCommitTv = findViewById(R.id.tv_commit);
        mReferenceExampleTv = findViewById(R.id.tv_reference_example);
        et_new_content = findViewById(R.id.et_new_content);
        screenWidth = CommonUtil.getScreenWidth(this);
        screenHeight = CommonUtil.getScreenHeight(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // All three listeners wrap the same presenter, so the presenter tells the clicked views
        // apart.
        mAddPicTv.setOnClickListener(new ClickRepeat(mPresenter));
        mCommitTv.setOnClickListener(new ClickRepeat(mPresenter));
        mReferenceExampleTv.setOnClickListener(new ClickRepeat(mPresenter));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (subsInsert != null && !subsInsert.isDisposed()) {
                subsInsert.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPic() {
        // The keyboard is hidden first so it does not stay open over the picker.
        closeSoftKeyInput();
        callGallery();
    }

    /**
     * 调用图库选择图片和拍照
     */
    private void callGallery() {
        // Allows JPEG, PNG and GIF, at most two per pick, and lets the user take a photo through
        // the given file provider authority; the chosen URIs come back to onActivityResult with
        // REQUEST_CODE_CHOOSE.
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

    /**
     * 关闭软键盘输入法
     */
    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with no focus there is nothing to hide
        // and the call is skipped.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 插入图片
     */
    private void insertImagesSync(final Intent data) {

        // The dialog stays up while each compressed image is uploaded; only the error path here
        // dismisses it.
        showLoadingDialog("正在插入图片...");

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the editor a
                    // measured width that setPic later uses as the image width.
                    et_new_content.measure(0, 0);
                    //可以同时插入多张图片
                    for (Uri imageUri : Matisse.obtainResult(data)) {
                        String imagePath = SDCardUtil.getFilePathFromUri(CKDescriptionProjectActivity.this, imageUri);
                        // The image is decoded down to fit within the screen size and saved again
                        // as a new file, so the upload gets the smaller copy, not the original.
                        Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath, screenWidth, screenHeight);//压缩图片
                        imagePath = SDCardUtil.saveToSdCard(bitmap);
                        emitter.onNext(imagePath);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure ends the whole stream, so images after the failing one are not
                    // emitted.
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onStop can cancel the stream.
                        subsInsert = d;
                    }

                    @Override
                    public void onNext(String imagePath) {
                        //imagePath - 选择的图片的本地路径
                        mPresenter.uploadImage(imagePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Toaster.toast("图片插入失败:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(String message) {
        // One dialog is created lazily and reused; each call only updates its text and shows it
        // again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ShapeLoadingDialog(this);
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setLoadingText(message);
        mLoadingDialog.show();
    }

    /**
     * 生成编辑器可解析的编辑数据
     *
     * @return 文字与图片标签拼接成的内容
     */
    public String getEditData() {
        StringBuilder content = new StringBuilder();
        try {
            // Each block adds its text if it has any, otherwise an img tag for its image path, and
            // a block with neither adds nothing. For example, a text block "Hi" followed by an
            // image at /a.jpg gives Hi<img src="/a.jpg"/>. If building fails, the text collected
            // so far is returned.
            List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
            for (RichTextEditor.EditData itemData : editList) {
                if (itemData.inputStr != null) {
                    content.append(itemData.inputStr);
                } else if (itemData.imagePath != null) {
                    content.append("<img src=\"" + itemData.imagePath + "\"/>");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    public void setPic(String qiniuPicUrl) {
        // The image is sized to the editor width measured in insertImagesSync.
        et_new_content.insertImage(qiniuPicUrl, et_new_content.getMeasuredWidth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == RESULT_OK) {
            if (data == null)
                return;
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    insertImagesSync(data);
                    break;
                default:
                    break;
            }
        }
    }
}
