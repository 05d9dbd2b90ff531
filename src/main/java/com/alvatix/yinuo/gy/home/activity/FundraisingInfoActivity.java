/*
 * Collects the details of a new fundraising project: title, number, amount, start and end time,
 * project type and one cover image. The "map" and "class_type" extras are read in init. class_type
 * picks which of the two JSON type lists fills the type selector. Clicks on the submit button, the
 * time rows and the guide links go to the presenter, which reads the form back through the public
 * getters. Cover images are compressed on background threads into multipart parts, and upLoadImg
 * sends those parts through the presenter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.library.image.RecyclerImageView;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.home.presenter.FundraisingInfoPresenter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 筹款项目：立即筹款 - 项目信息
 */

public class FundraisingInfoActivity extends BaseActivity<FundraisingInfoActivity, FundraisingInfoPresenter> {

    private EditText mProjectTitleEt;
    private EditText mBianhaoEt;
    private EditText mMoneyEt;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private LinearLayout mStartTimeLl;
    private LinearLayout mEndTimeLl;
    private Button mSubmitBt;
    private IntelligentItemView mProjectTypeItem;
    private RecyclerImageView mCoverRecyclerView;
    private Map<String, String> map;
    /**
     * Gson parses this JSON into IntelligentModel items in initEvents when class_type is "1". The
     * list in mProjectTypeStrSecd has the same codes 3 and 4 with shorter names.
     */
    private String mProjectTypeStr = "[{"+"\"code\":\"3\",\"name\":\"多对一助学\"},"
                    + "{"+"\"code\":\"4\",\"name\":\"一对一助学\"}]";
    private String mProjectTypeStrSecd = "[{"+"\"code\":\"3\",\"name\":\"多对一\"},"
                    + "{"+"\"code\":\"4\",\"name\":\"一对一\"}]";
    private ArrayList<IntelligentModel> mProjectTypeList = new ArrayList<>();

    private String classType = "";

    /**
     * View id of the image list whose add action fired last. It decides whether onActivityResult
     * forwards to the cover list, whether setFilePartList rebuilds the parts, and which list
     * getFilePartList returns. It stays 0 until an add happens.
     */
    private int mRecyclerId;
    private ArrayList<MultipartBody.Part> mCoverFilePartList = new ArrayList<>();
    private ArrayList<MultipartBody.Part> mPersonFilePartList = new ArrayList<>();

    /**
     * Upload kind set by upLoadImg; only 1 triggers an upload. It starts at 1.
     */
    private int mImgType = 1;

    @Override
    protected FundraisingInfoPresenter createPresenter() {
        return new FundraisingInfoPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundraising_info);
    }

    @Override
    protected void init() {
        super.init();
        map = (HashMap<String, String>)getIntent().getSerializableExtra("map");
        classType = getIntent().getStringExtra("class_type");
        mProjectTitleEt = findViewById(R.id.et_project_title);
        mBianhaoEt = findViewById(R.id.et_bianhao);
        mMoneyEt = findViewById(R.id.et_money);
        mStartTimeTv = findViewById(R.id.tv_start_time);
        mEndTimeTv = findViewById(R.id.tv_end_time);
        mStartTimeLl = findViewById(R.id.ll_start_time);
        mEndTimeLl = findViewById(R.id.ll_end_time);
        mProjectTypeItem = findViewById(R.id.item_project_type);
        mCoverRecyclerView = findViewById(R.id.cover_recycler_view);
        mSubmitBt = findViewById(R.id.btn_submit);
        // 限制输入20字符
        mProjectTitleEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses trimmed text, so on overflow the field is replaced by the first
                // 20 trimmed characters. For example, a 25-character paste keeps its first 20. The
                // setText call fires this watcher again, but 20 characters pass the check, so it
                // stops there.
                String content = s.toString().trim();
                if (content.length() > 20) {
                    Toaster.toast("输入字符过长！");
                    mProjectTitleEt.setText(content.substring(0, 20));
                    mProjectTitleEt.requestFocus();
                    // Puts the cursor at the end of the shortened text.
                    mProjectTitleEt.setSelection(mProjectTitleEt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        EmojiUtil.setEmojiFilter(mProjectTitleEt);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mSubmitBt.setOnClickListener(new ClickRepeat(mPresenter));
        mStartTimeLl.setOnClickListener(new ClickRepeat(mPresenter));
        mEndTimeLl.setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.tv_reference_example_one).setOnClickListener(new ClickRepeat(mPresenter));
        findViewById(R.id.tv_upload_guide).setOnClickListener(new ClickRepeat(mPresenter));

        Gson gson = new Gson();
        Type type = new TypeToken<List<IntelligentModel>>(){}.getType();
        if (classType.equals("1")) {
            mProjectTypeList = gson.fromJson(mProjectTypeStr, type);
        } else {
            mProjectTypeList = gson.fromJson(mProjectTypeStrSecd, type);
        }

        mProjectTypeItem.setArray(mProjectTypeList);


        mCoverRecyclerView.attachActivity(this);
        // Limits the cover to a single image.
        mCoverRecyclerView.setMax(1);

        mCoverRecyclerView.setOnImageItemClickListener(new RecyclerImageView.OnImageItemClickListener() {
            @Override
            public void onAddImage(RecyclerImageView recyclerImageView, int id, ArrayList<String> data) {
                // Records which list is adding an image so the coming picker result can be sent to
                // it.
                mRecyclerId = id;
            }

            @Override
            public void onDeleteImage(RecyclerImageView recyclerImageView, int id, ArrayList<String> data) {
                // Deleting an image rebuilds the parts from the paths that are left.
                setFilePartList();
            }
        });
    }

    /**
     * 时间选择器 --- 开始、结束
     */
    public void setDate(String year, String month, String day, String hour, String min, int type) {
        // type is the id of the row that was tapped; any other id leaves both fields unchanged.
        switch (type) {
            case R.id.ll_start_time:
                // The seconds come from the current clock, not from the picker. For example, hour
                // "09" and min "30" picked when the clock's seconds read 07 give "09:30:07" after
                // the formatted day.
                mStartTimeTv.setText(StringUtils.formatDay(StringUtils.formatInteger(year),
                        StringUtils.formatInteger(month), StringUtils.formatInteger(day)) + " " + hour + ":" + min + ":"
                        + new SimpleDateFormat("ss").format(new Date()));
                break;
            case R.id.ll_end_time:
                mEndTimeTv.setText(StringUtils.formatDay(StringUtils.formatInteger(year),
                        StringUtils.formatInteger(month), StringUtils.formatInteger(day)) + " " + hour + ":" + min + ":"
                        + new SimpleDateFormat("ss").format(new Date()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cover list gets the result, and only when it started the pick.
        if (mRecyclerId == R.id.cover_recycler_view) {
            mCoverRecyclerView.onActivityResult(requestCode, resultCode, data);
        }

        // 设置文件资料列表
        setFilePartList();
    }

    /**
     * 设置文件资料列表
     */
    private void setFilePartList() {

        if (mRecyclerId == R.id.cover_recycler_view) {
            // A new list is built from every current path, so compressions of an earlier run
            // still running add to the old one. Each file compresses on its own thread, so parts
            // are added later and their order can differ from the picker's order. Reading the list
            // right after this call may find it incomplete.
            final ArrayList<MultipartBody.Part> parts = mCoverFilePartList = new ArrayList<>();
            // Each current path gets its own thread, so with several images the compressions run
            // at the same time.
            for (int i = 0; i < mCoverRecyclerView.getStrings().size(); i++) {
                final File file = new File(mCoverRecyclerView.getStrings().get(i));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Luban.with(FundraisingInfoActivity.this)
                                .load(file)//传人要压缩的图片
                                .ignoreBy(10)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Empty paths and GIF files are filtered out of
                                        // compression.
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }
                                    @Override
                                    public void onSuccess(File file) {
                                        // Adds to the list captured when this rebuild started, not
                                        // to whatever mCoverFilePartList holds at that moment.
                                        parts.add(FilePartUtil.prepareFilePart("file", file));
                                    }

                                    // A file that fails to compress is left out of the list, and
                                    // the user is told.
                                    @Override
                                    public void onError(Throwable e) {
                                        Toaster.toast("图片压缩失败，请重新选择");
                                    }
                                }).launch();//启动压缩
                    }
                }).start();
            }
        }

    }

    /**
     * 文件资料列表
     */
    public ArrayList<MultipartBody.Part> getFilePartList() {
        // Returns the cover parts only while the cover list was the last one used; otherwise it
        // returns the personal list.
        if (mRecyclerId == R.id.cover_recycler_view) {
            return mCoverFilePartList;
        } else  {
            return mPersonFilePartList;
        }
    }

    /**
     * 上传图片
     */
    public void upLoadImg(int imgType) {
        this.mImgType = imgType;
        // Uploads happen only for type 1, and only the cover parts are sent. More than one cover
        // path uses uploadImageList; one path or none uses uploadImage. For example, a single
        // cover goes through uploadImage.
        if (mPresenter != null && mImgType == 1) {
            if (mCoverRecyclerView.getStrings().size() > 1) {
                mPresenter.uploadImageList(mCoverFilePartList);
            } else {
                mPresenter.uploadImage(mCoverFilePartList);
            }
        }
    }

    /**
     * 按钮恢复点击
     */
    public void setButtonClick(boolean isEnabled) {
       // Only the button's alpha and label change: true gives full opacity with the submit label,
       // false gives 0.3 alpha with the in-progress label.
       if (isEnabled) {
           mSubmitBt.setAlpha(1.0f);
           mSubmitBt.setText("发起项目");
       } else {
           mSubmitBt.setAlpha(0.3f);
           mSubmitBt.setText("发布中");
       }
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * 项目标题
     */
    public String getProjectTitle() {
        return StringUtils.formatString(mProjectTitleEt.getText());
    }

    /**
     * 活动编号
     */
    public String getBianhao() {
        return StringUtils.formatString(mBianhaoEt.getText());
    }

    /**
     * 筹款金额
     */
    public String getMoney() {
        return StringUtils.formatString(mMoneyEt.getText());
    }

    /**
     * 开始时间
     */
    public String getStartTime() {
        return StringUtils.formatString(mStartTimeTv.getText().toString().trim());
    }

    /**
     * 结束时间
     */
    public String getEndTime() {
        return StringUtils.formatString(mEndTimeTv.getText().toString().trim());
    }

    /**
     * 项目类型
     */
    public String getProjectType() {
        // Comes from the selected entry of the type selector filled from the parsed JSON list.
        return StringUtils.formatString(mProjectTypeItem.getCheckId());
    }

    /**
     * 封面资料列表
     */
    public ArrayList<MultipartBody.Part> getCoverFilePartList() {
        // This is the list last built by setFilePartList, and compressions still running may not
        // have added their parts yet.
        return mCoverFilePartList;
    }

    /**
     * 个人介绍资料列表
     */
    public ArrayList<MultipartBody.Part> getPersonFilePartList() {
        return mPersonFilePartList;
    }

    /**
     * 获取图片类型
     */
    public int getImgType() {
        return mImgType;
    }
}
