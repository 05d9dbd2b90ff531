/*
 * Collects a recipient's name (at most 15 characters), age, school name (at most 20 characters)
 * and up to two photos. It also fills three pickers, for relationship, gender and grade, whose
 * options are parsed from JSON strings held in fields. Every activity result goes to the photo
 * view, after which the photos are compressed with Luban on background threads into multipart
 * parts. upLoadImg sends those parts through the presenter and picks the call by photo count.
 * Getters expose each field for submission.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.library.image.RecyclerImageView;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.RecipientsInfoPresenter;
import com.alvatix.yinuo.gy.model.IntelligentModel;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.EmojiUtil;
import com.alvatix.yinuo.gy.utils.FilePartUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.view.IntelligentItemView;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RecipientsInfoActivity extends BaseActivity<RecipientsInfoActivity, RecipientsInfoPresenter> {
    private EditText mNameEt;
    private EditText mAgeEt;
    private IntelligentItemView mRelationshipItem;
    private IntelligentItemView mGenderItem;
    private IntelligentItemView mGradeItem;
    private EditText mSchoolNameEt;
    private RecyclerImageView mImageRecyclerView;
    // 关系
    private String mRelationshipStr = "[{\"code\":\"1\",\"name\":\"师生\"},{\"code\":\"2\",\"name\":\"朋友\"},{\"code\":\"3\",\"name\":\"亲属\"},{\"code\":\"4\",\"name\":\"其它\"}]";
    /**
     * Replaced in init by the four entries parsed from mRelationshipStr, with codes 1 to 4, then
     * handed to the relationship picker.
     */
    private ArrayList<IntelligentModel> mRelationshipList = new ArrayList<>();
    // 性别
    private String mGenderStr = "[{\"code\":\"1\",\"name\":\"男\"},{\"code\":\"2\",\"name\":\"女\"}]";
    /**
     * Replaced in init by the two entries, codes 1 and 2, parsed from mGenderStr.
     */
    private ArrayList<IntelligentModel> mGenderList = new ArrayList<>();
    // 年级
    private String mGradeStr = "[{\"code\":\"1\",\"name\":\"小学\"},{\"code\":\"2\",\"name\":\"初中\"},{\"code\":\"3\",\"name\":\"高中\"}]";
    /**
     * Replaced in init by the three entries, codes 1 to 3, parsed from mGradeStr.
     */
    private ArrayList<IntelligentModel> mGradeList = new ArrayList<>();
    /**
     * Compressed photo parts. It is replaced and rebuilt after every activity result and every
     * removed photo.
     */
    private ArrayList<MultipartBody.Part> filePartList = new ArrayList<>();

    @Override
    protected RecipientsInfoPresenter createPresenter() {
        return new RecipientsInfoPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipients_info);
    }

    @Override
    protected void init() {
        super.init();
        mNameEt = findViewById(R.id.et_recipients_name);
        mAgeEt = findViewById(R.id.et_recipients_age);
        mSchoolNameEt = findViewById(R.id.et_school_name);
        mRelationshipItem = findViewById(R.id.item_relationship);
        mGenderItem = findViewById(R.id.item_gender);
        mGradeItem = findViewById(R.id.item_grade);
        mImageRecyclerView = findViewById(R.id.recycler_image_view);
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String MsgContent = s.toString().trim();
                // The trimmed name is measured, so a 16-character entry is cut to its first 15.
                // Re-running this watcher after setText does not loop, since the text is then
                // short enough. The cursor is moved back to the end because setText resets it.
                if (MsgContent.length() > 15) {
                    Toaster.toast("输入字符过长！");
                    mNameEt.setText(MsgContent.substring(0, 15));
                    mNameEt.requestFocus();
                    mNameEt.setSelection(mNameEt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSchoolNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String MsgContent = s.toString().trim();
                // Same rule as the name field, with a limit of 20.
                if (MsgContent.length() > 20) {
                    Toaster.toast("输入字符过长！");
                    mSchoolNameEt.setText(MsgContent.substring(0, 20));
                    mSchoolNameEt.requestFocus();
                    mSchoolNameEt.setSelection(mSchoolNameEt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        EmojiUtil.setEmojiFilter(mNameEt);
        EmojiUtil.setEmojiFilter(mSchoolNameEt);
        Gson gson = new Gson();
        // A TypeToken keeps the generic List<IntelligentModel> type, which a plain class literal
        // would lose, so Gson can build IntelligentModel elements.
        Type type = new TypeToken<List<IntelligentModel>>() {
        }.getType();
        mRelationshipList = gson.fromJson(mRelationshipStr, type);
        mGenderList = gson.fromJson(mGenderStr, type);
        mGradeList = gson.fromJson(mGradeStr, type);
        mRelationshipItem.setArray(mRelationshipList);
        mGenderItem.setArray(mGenderList);
        mGradeItem.setArray(mGradeList);
        mImageRecyclerView.attachActivity(this);
        // Allows up to two photos. upLoadImg branches on whether more than one is present.
        mImageRecyclerView.setMax(2);
        mImageRecyclerView.setOnImageItemClickListener(new RecyclerImageView.OnImageItemClickListener() {
            // This screen has a single image view, so no id is tracked when an image is added.
            @Override
            public void onAddImage(RecyclerImageView view, int id, ArrayList<String> paths) {
            }

            @Override
            public void onDeleteImage(RecyclerImageView view, int id, ArrayList<String> paths) {
                // Rebuilds the parts from the remaining photos after one is removed.
                setFilePartList();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.btn_submit).setOnClickListener(new ClickRepeat(mPresenter));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, and the parts are rebuilt from the
        // paths the view now holds. A cancelled pick therefore also recompresses the existing
        // photos.
        mImageRecyclerView.onActivityResult(requestCode, resultCode, data);
        setFilePartList();
    }

    /**
     * Starts one thread per photo path. Each thread compresses the photo with Luban and appends a
     * part named "file" to the list created at the top. Parts arrive asynchronously and in
     * completion order.
     */
    private void setFilePartList() {
        // A new list, so compressions of an earlier run still running add to the old one.
        final ArrayList<MultipartBody.Part> parts = filePartList = new ArrayList<>();
        for (int i = 0; i < mImageRecyclerView.getStrings().size(); i++) {
            final File file = new File(mImageRecyclerView.getStrings().get(i));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Files under 10 KB are left as they are, and GIFs and empty paths pass
                    // through without compression.
                    Luban.with(RecipientsInfoActivity.this)
                            .load(file)
                            .ignoreBy(10)
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File zipFile) {
                                    parts.add(FilePartUtil.prepareFilePart("file", zipFile));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure no part is added for that photo, so the list can
                                    // hold fewer parts than paths.
                                    Toaster.toast("图片压缩失败，请重新选择");
                                }
                            }).launch();
                }
            }).start();
        }
    }

    public ArrayList<MultipartBody.Part> getFilePartList() {
        return filePartList;
    }

    /**
     * With two photos the whole list goes to uploadImageList. With one or none, the same list goes
     * to uploadImage.
     */
    public void upLoadImg() {
        if (mPresenter != null) {
            if (mImageRecyclerView.getStrings().size() > 1) {
                mPresenter.uploadImageList(filePartList);
            } else {
                mPresenter.uploadImage(filePartList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public String getRecipientsName() {
        return StringUtils.formatString(mNameEt.getText());
    }

    public String getRecipientsAge() {
        return StringUtils.formatString(mAgeEt.getText());
    }

    /**
     * Each picker getter returns the id currently checked in its IntelligentItemView, formatted by
     * StringUtils.
     */
    public String getRelationship() {
        return StringUtils.formatString(mRelationshipItem.getCheckId());
    }

    public String getGender() {
        return StringUtils.formatString(mGenderItem.getCheckId());
    }

    public String getGrade() {
        return StringUtils.formatString(mGradeItem.getCheckId());
    }

    public String getSchoolName() {
        return StringUtils.formatString(mSchoolNameEt.getText());
    }
}
