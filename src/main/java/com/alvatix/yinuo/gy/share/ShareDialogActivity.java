/*
 * Shows a share panel that sends a web page link to WeChat, either to a chat or to moments.
 * onCreate creates and registers the WeChat API object. init reads the title, description and URL
 * from the intent and wires the click targets. A tap on an option builds a webpage message with a
 * rounded app icon as its thumbnail and sends it. Replies that reach onResp map to onComplete,
 * onError or onCancel, and each of these finishes the activity. Tapping the backdrop also closes
 * the panel.
 */
package com.alvatix.yinuo.gy.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.utils.ClickRepeat;
import com.alvatix.yinuo.misc.base.BaseActivity;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareDialogActivity extends BaseActivity implements View.OnClickListener, IUiListener, IWXAPIEventHandler {
    private View mWeChatView;
    private View mPengYouView;
    /**
     * Created in onCreate and set to null in onDestroy, so sharing works only while the activity
     * is alive.
     */
    private IWXAPI api;
    private FrameLayout mParentView;
    private String title;
    private String detail;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        api = WXAPIFactory.createWXAPI(ShareDialogActivity.this, "YOUR_WECHAT_APP_ID", true);
        // The app is registered with WeChat before any sendReq call is made.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return "分享";
    }

    @Override
    protected void init() {
        // 分享的 标题   详情  URL地址
        try {
            // A missing extra leaves the field null, and the share is still sent with that null
            // value.
            title = getIntent().getStringExtra("title");
            detail = getIntent().getStringExtra("detail");
            url = getIntent().getStringExtra("url");
        } catch (Exception e) {
            e.printStackTrace();
        }


        mWeChatView = findViewById(R.id.ll_wechat);
        mPengYouView = findViewById(R.id.ll_pengyou);
        mParentView = findViewById(R.id.parent_view);
        // Each listener wraps this activity in ClickRepeat, so taps end up in onClick below.
        mParentView.setOnClickListener(new ClickRepeat(this));
        mWeChatView.setOnClickListener(new ClickRepeat(this));
        mPengYouView.setOnClickListener(new ClickRepeat(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api = null;
    }


    public void shareUrl(String title, String detail, String gyActivityUrl, int scene) {

        // The launcher icon is decoded again on every share and rounded by BitmapUtil before it
        // becomes the thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        /**
         * 调用分享方法
         *
         * url：      分享所要用到的url链接，点击分享到微信的内容则跳转至这个链接
         * title：    分享到微信后所显示出的标题
         * description：分享到微信后所显示出的内容简介
         * bitmap：   分享到微信后所显示出的图片
         * scene：    分享到好友还是分享到朋友圈（0好友，1朋友圈）
         */

        shareToWeixin(BitmapUtil.getRoundCornerImage(bitmap), gyActivityUrl, title, detail, scene);
    }


    private void shareToWeixin(Bitmap bitmap, String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;// 点击分享到微信的内容则跳转至这个链接

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;                                  //分享到微信后所显示出的标题
        msg.description = description;                      //分享到微信后所显示出的内容简介
        msg.setThumbImage(bitmap);///分享到微信后所显示出的图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that marks this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only 0 selects a chat; any other value, such as 1 from the moments option, selects the
        // timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;//分享到好友还是分享到朋友圈（WXSceneSession:好友，WXSceneTimeline:朋友圈）
        api.sendReq(req);

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null reply is ignored, and the panel stays open.
        if (baseResp == null) return;

        // Every reply code ends in finish(). Cancel and any unrecognised code go through onCancel,
        // and a denied request goes through onError.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                onCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                onError(null);
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意，回调
                onComplete(null);
                break;
            default:
                onCancel();
        }
    }

    @Override
    public void onComplete(Object o) {
        finish();
    }

    @Override
    public void onError(UiError e) {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    //接收微信发来的请求
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleIntent hands the returned data to onReq or onResp with this activity as handler,
        // and the panel then closes whether or not api exists.
        if (api != null) {
            api.handleIntent(data, ShareDialogActivity.this);
        }
        finish();
    }

    @Override
    public void onClick(View v) {

        // The backdrop closes the panel, while the two options share with scene 0 (chat) and scene
        // 1 (moments).
        switch (v.getId()) {
            case R.id.parent_view:
                finish();
                break;
            case R.id.ll_wechat:    //分享微信
                shareUrl(title, detail, url, 0);
                break;

            case R.id.ll_pengyou:   //分享朋友圈
                shareUrl(title, detail, url, 1);

                break;
            default:
                break;
        }
    }
}
