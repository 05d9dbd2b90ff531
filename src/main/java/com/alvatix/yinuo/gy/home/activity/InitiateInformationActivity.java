/*
 * Builds and submits an article form: a title capped at 25 characters, an author line filled from
 * the account's organisation name, one cover image, an article type picker and a set of linked
 * projects. The presenter, wrapped in ClickRepeat, is the click listener for the project-linking
 * row and the submit button. Activity results either carry the linked project list (result code
 * 888) or go to the cover image view. After a cover result, the cover is compressed with Luban on
 * background threads into multipart parts that upLoadImg hands to the presenter. Public getters
 * expose the form values and the parts.
 */
package com.alvatix.yinuo.gy.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.library.image.RecyclerImageView;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.InitiateInfomationPresenter;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.model.InfoTypeAllModel;
import com.alvatix.yinuo.gy.model.IntelligentModel;
import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.gy.utils.EmojiUtil;
import com.alvatix.yinuo.gy.utils.FilePartUtil;
import com.alvatix.yinuo.gy.utils.Toaster;
import com.alvatix.yinuo.gy.view.IntelligentItemView;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class InitiateInformationActivity extends BaseActivity<InitiateInformationActivity, InitiateInfomationPresenter> {
    private Button mSubmitBt;
    private EditText mInfoTitleEt;
    private TextView mAuthorTv;
    private TextView mRelationNum;
    private RecyclerImageView mCoverImageView;
    /**
     * Holds the compressed cover image as multipart parts. It is replaced and rebuilt each time an
     * image result comes back or the image is removed.
     */
    private ArrayList<MultipartBody.Part> mCoverFilePartList = new ArrayList<>();
    private ArrayList<MultipartBody.Part> mContentFilePartList = new ArrayList<>();
    /**
     * Projects chosen on the linking screen. It is replaced by each result with code 888.
     */
    private ArrayList<FundraisingModel> mData = new ArrayList<>();
    /**
     * Image kind last passed to upLoadImg. It starts at 1, and only 1 leads to a cover upload.
     */
    private int mImgType = 1;
    private IntelligentItemView mArticleType;
    /**
     * Rebuilt by reFreshData and handed to the article type picker as its options.
     */
    private ArrayList<IntelligentModel> mArticleTypeList = new ArrayList<>();

    @Override
    protected InitiateInfomationPresenter createPresenter() {
        return new InitiateInfomationPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_infomation);
    }

    @Override
    protected void init() {
        super.init();
        mArticleType = findViewById(R.id.item_article_type);
        mSubmitBt = findViewById(R.id.btn_submit);
        mInfoTitleEt = findViewById(R.id.et_info_title);
        mAuthorTv = findViewById(R.id.tv_author);
        mRelationNum = findViewById(R.id.tv_establish_date);
        mCoverImageView = findViewById(R.id.cover_img_view);
        mInfoTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The trimmed text is measured, so a 26-character paste keeps its first 25
                // characters. Leading and trailing spaces are dropped when it is cut. The setText
                // call fires this watcher again, but the text is then at most 25 long, so it does
                // not loop.
                String MsgContent = charSequence.toString().trim();
                if (MsgContent.length() > 25) {
                    Toaster.toast("输入字符过长！");
                    mInfoTitleEt.setText(MsgContent.substring(0, 25));
                    mInfoTitleEt.requestFocus();
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // shortened title.
                    mInfoTitleEt.setSelection(mInfoTitleEt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shows a count of 0 until a result with code 888 brings linked projects.
        mRelationNum.setText(getResources().getString(R.string.relation_project_num, "0"));
        EmojiUtil.setEmojiFilter(mInfoTitleEt);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.ll_relation_project).setOnClickListener(new ClickRepeat(mPresenter));
        mSubmitBt.setOnClickListener(new ClickRepeat(mPresenter));
        mCoverImageView.attachActivity(this);
        // Allows a single cover image. upLoadImg only uploads when exactly one path is present.
        mCoverImageView.setMax(1);
        mAuthorTv.setText(StringUtils.formatString(AccountManager.getInstance().getOrgName()));
        mCoverImageView.setOnImageItemClickListener(new RecyclerImageView.OnImageItemClickListener() {
            @Override
            public void onAddImage(RecyclerImageView which, int imgId, ArrayList<String> immutablePaths) {
                // Remembers which image view asked for a picture, so later results and rebuilds
                // act only when it was the cover view.
                mRecyclerId = imgId;
            }

            @Override
            public void onDeleteImage(RecyclerImageView which, int imgId, ArrayList<String> immutablePaths) {
                // Rebuilds the parts from the remaining paths. After the only cover is removed,
                // the list ends up empty.
                setFilePartList();
            }
        });
    }

    /**
     * Id of the image view that last asked to add an image. It is 0 until the first add.
     */
    private int mRecyclerId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 888 with data means the linking screen returned. Every other result, including a
        // cancelled pick, falls to the image branch.
        if (resultCode == 888 && data != null) {
            mData.clear();
            mData.addAll((ArrayList<FundraisingModel>) data.getSerializableExtra("fundraisingModel"));
            if (mData != null) {
                // For three linked projects the count text is filled with "3".
                mRelationNum.setText(getResources().getString(R.string.relation_project_num, StringUtils.formatString(mData.size())));
            }
        } else {
            // The result is forwarded only when the cover view started the request. The parts are
            // then rebuilt from whatever paths the view now holds.
            if (mRecyclerId == R.id.cover_img_view) {
                mCoverImageView.onActivityResult(requestCode, resultCode, data);
            }
            setFilePartList();
        }
    }

    /**
     * Starts one thread per cover path. Each thread runs Luban and appends a part named "file"
     * when it succeeds. Parts arrive asynchronously and in completion order, so the list fills up
     * some time after this method returns.
     */
    private void setFilePartList() {
        if (mRecyclerId == R.id.cover_img_view) {
            // A new list, so compressions of an earlier run still running add to the old one.
            final ArrayList<MultipartBody.Part> parts = mCoverFilePartList = new ArrayList<>();
            for (int i = 0; i < mCoverImageView.getStrings().size(); i++) {
                final File file = new File(mCoverImageView.getStrings().get(i));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // ignoreBy(10) leaves files under 10 KB as they are. The filter passes
                        // GIFs and empty paths through without compressing them.
                        Luban.with(InitiateInformationActivity.this)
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
                                        // A failed compression adds no part for that file, so the
                                        // list holds fewer parts than paths.
                                        Toaster.toast("图片压缩失败，请重新选择");
                                    }
                                }).launch();
                    }
                }).start();
            }
        }
    }

    /**
     * Stores the type. Only type 1 with exactly one cover path sends mCoverFilePartList to the
     * presenter; with no cover, nothing is sent.
     */
    public void upLoadImg(int type) {
        mImgType = type;
        if (mPresenter != null && mImgType == 1) {
            if (mCoverImageView.getStrings().size() == 1) {
                mPresenter.uploadImage(mCoverFilePartList);// 上传文章封面图片
            }
        }
    }

    /**
     * true restores full opacity and the idle label; false dims the button to 0.3 and shows the
     * in-progress label.
     */
    public void setButtonClick(boolean isSubmitting) {
        if (isSubmitting) {
            mSubmitBt.setAlpha((float) 1);
            mSubmitBt.setText("提交");
        } else {
            mSubmitBt.setAlpha((float) 0.3);
            mSubmitBt.setText("提交中");
        }

    }

    /**
     * Wraps the title in a paragraph and adds one img tag per URL. For example, title "Hi" and one
     * image "a.jpg" give <p>Hi</p><img src=a.jpg style="max-width:100%;"/>. A null list yields
     * only the paragraph.
     */
    public String appendToHtml(String title, ArrayList<ImageModel> imageType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<p>");
        stringBuilder.append(title);
        stringBuilder.append("</p>");
        if (imageType != null) {
            for (int i = 0; i < imageType.size(); i++) {
                stringBuilder.append("<img src=");
                stringBuilder.append(imageType.get(i).getUrl());
                stringBuilder.append(" style=\"max-width:100%;\"/>");
            }
        }

        return stringBuilder.toString();
    }

    public int getImgType() {
        return mImgType;
    }

    public ArrayList<MultipartBody.Part> getmCoverFilePartList() {
        return mCoverFilePartList;
    }

    public ArrayList<MultipartBody.Part> getmContentFilePartList() {
        return mContentFilePartList;
    }

    public String getInfoTitle() {
        return StringUtils.formatString(mInfoTitleEt.getText());
    }

    public String getAuthor() {
        return StringUtils.formatString(mAuthorTv.getText());
    }

    /**
     * Joins the linked project ids with commas. For ids 5 and 9 it builds "5,9," and cuts at the
     * last comma to give "5,9". With no linked projects it returns "".
     */
    public String getRelationId() {
        String id = "";
        if (mData.size() != 0) {
            for (int i = 0; i < mData.size(); i++) {
                id = id + mData.get(i).getId() + ",";
            }
            return StringUtils.formatString(id.substring(0, id.lastIndexOf(",")));
        }
        return "";
    }

    public String getArticleCode() {
        return StringUtils.formatString(mArticleType.getCheckId());
    }

    /**
     * Replaces the picker options. Each type's id becomes the option code and its info name the
     * label.
     */
    public void reFreshData(ArrayList<InfoTypeAllModel> infoTypeAllModels) {
        mArticleTypeList.clear();
        for (InfoTypeAllModel infoTypeAllModel : infoTypeAllModels) {
            IntelligentModel intelligentModel = new IntelligentModel();
            intelligentModel.setCode(infoTypeAllModel.getId());
            intelligentModel.setName(infoTypeAllModel.getInfoName());
            mArticleTypeList.add(intelligentModel);
        }

        mArticleType.setArray(mArticleTypeList);
    }
}
