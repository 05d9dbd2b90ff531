/*
 * Checks the server for a newer app build, shows an update dialog, and on a tap downloads,
 * verifies and opens the new APK. getAppInfo compares the installed version code with the
 * server's. When the server's is higher, it stores the model and inflates the dialog, whose
 * confirm button routes back to onClick. onClick starts one background download thread at a time,
 * guarded by isDownLoad; that thread posts progress to the handler, which updates the dialog's
 * views on the handler's thread. A finished file is opened for installation only when its package
 * name and signatures match the running app; otherwise it is deleted.
 */
package com.alvatix.yinuo.gy.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.library.image.ImageUtil;
import com.alvatix.yinuo.gy.MainActivity;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.AppInfoModel;
import com.alvatix.yinuo.gy.utils.ApiService;
import com.alvatix.yinuo.gy.utils.FileUtils;
import com.alvatix.yinuo.gy.utils.HttpDownloader;
import com.alvatix.yinuo.gy.utils.ProgressListener;
import com.alvatix.yinuo.misc.base.BasePresenter;
import com.alvatix.yinuo.misc.utils.AppUtil;
import com.alvatix.yinuo.misc.utils.LogUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.misc.internet.DataObserver;
import com.misc.internet.InternetUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class MainPresenter extends BasePresenter<MainActivity> implements View.OnClickListener {

    private Dialog mAdsDialog;
    private Dialog mUpdateDialog;
    /**
     * Latest server config with a higher version code; the download thread reads its update
     * address, so it must be set before onClick runs.
     */
    AppInfoModel mAppInfoModel;
    /**
     * True while a download thread is running; extra taps on the confirm button do nothing while
     * it is set.
     */
    private boolean isDownLoad;
    /**
     * Created with the no-arg constructor, so progress updates run on the looper of the thread
     * that constructs the presenter.
     */
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before each progress update is applied to the dialog.
     */
    private int time = 500;
    /**
     * The dialog views below are kept as fields so the progress runnables posted from the download
     * thread can update them.
     */
    private Button mConformButton;
    private View mDownLoadDetail;
    private TextView mDownLoadCount;
    private ProgressBar mProgressBar;

    /**
     * 获取app配置信息
     */
    public void getAppInfo() {
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getAppInfo("1"), new DataObserver<AppInfoModel>() {
            @Override
            public void onNext(AppInfoModel value) {
                if (value == null) return;
                // Only a strictly higher server version code prompts an update; e.g. installed 12
                // and server "13" shows the dialog, while "12" does nothing.
                if (getView() != null && AppUtil.getPackageCode(getView()) < StringUtils.formatInteger(value.getVersionCode())) {
                    mAppInfoModel = value;
                    // Avoids stacking a second dialog while one is still showing; a dismissed or
                    // never-built dialog is rebuilt with fresh views.
                    if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
                        if (getView() == null) return;
                        View dialogView = LayoutInflater.from(getView()).inflate(R.layout.dialog_update, null);
                        TextView mMessageTextView = dialogView.findViewById(R.id.tv_detail);
                        mConformButton = dialogView.findViewById(R.id.btn_conform);
                        mDownLoadDetail = dialogView.findViewById(R.id.ll_download_detail);
                        mDownLoadCount = dialogView.findViewById(R.id.tv_download_count);
                        // Confirm taps go to this presenter's onClick, which starts the download.
                        mConformButton.setOnClickListener(MainPresenter.this);
                        mProgressBar = dialogView.findViewById(R.id.pb_detail_progress);
                        mMessageTextView.setText(StringUtils.formatString(value.getContent()));
                        // The dialog is centred, and its width comes from the dialog_update_width
                        // dimension.
                        mUpdateDialog = DialogUtils.showDialog(getView(), dialogView, Gravity.CENTER, false, getView().getResources().getDimensionPixelSize(R.dimen.dialog_update_width));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }, true);
    }


    @Override
    public void onClick(View view) {
        if (isDownLoad) {
            return;
        }
        isDownLoad = true;
        new downloadFileThread().start();
    }


    /**
     * Runs the whole download on a worker thread: size lookup, download into the yinuo folder,
     * signature check, then install or delete.
     */
    class downloadFileThread extends Thread {
        @Override
        public void run() {
            int fileSize = 0;
            FileUtils mFileUtil = new FileUtils();
            try {
                // If the size lookup fails, fileSize stays 0 and the download still starts.
                fileSize = mFileUtil.getSize(mAppInfoModel.getUpdateAddr());
            } catch (IOException e) {
                e.printStackTrace();
            }

            HttpDownloader httpDownloader = new HttpDownloader();
            // Progress callbacks arrive on this worker thread and are re-posted to the handler, so
            // the view updates run on the handler's thread instead.
            int result = httpDownloader.downloadFiles(fileSize, mAppInfoModel.getUpdateAddr(), "yinuo", "yq-new-apk.apk", new ProgressListener() {

                @Override
                public void onProgress(int progress) {
                    mHandler.postDelayed(new DownRunnable(progress), time);

                }
            });
            // A result of 0 is the only one that leads to verification and install; any other
            // result just logs and clears the busy flag.
            if (result == 0) {
                // Rebuilds the path from the same folder and file name passed to downloadFiles,
                // rooted at external storage.
                String apkPath = Environment.getExternalStorageDirectory() + File.separator + "yinuo/yq-new-apk.apk";
                if (isSignedAsThisApp(apkPath)) {
                    openAPK(apkPath);
                } else {
                    // A file that fails the signature check is removed rather than left on
                    // storage.
                    new File(apkPath).delete();
                }
            }
            LogUtil.e("path", result + "");
            // Cleared after either a success or a failure result, so another tap can start a new
            // download.
            isDownLoad = false;
        }
    }

    /**
     * Applies one progress value to the dialog; a new instance is made per callback so each post
     * carries its own number.
     */
    class DownRunnable implements Runnable {

        private int progress;

        public DownRunnable(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            // Dropped once the main screen is gone.
            if (getView() == null) return;
            // The first update swaps the confirm button for the progress row.
            if (mDownLoadDetail.getVisibility() == View.GONE) {
                mDownLoadDetail.setVisibility(View.VISIBLE);
                mConformButton.setVisibility(View.GONE);
            }
            // At 100 or more the button returns and the progress row hides; e.g. progress 100
            // restores the button, while 99 keeps the row visible.
            if (progress >= 100) {
                mConformButton.setVisibility(View.VISIBLE);
                mDownLoadDetail.setVisibility(View.GONE);

            }
            mProgressBar.setProgress(progress);
            mDownLoadCount.setText(getView().getString(R.string.download_count, progress + "%"));
        }
    }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name and carries the same signature array as the installed app.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        if (getView() == null) return false;
        Context context = getView();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] ownSignatures = own.signatures;
            // Arrays.equals compares element by element, so both arrays must have the same length
            // and order.
            return ownSignatures != null && Arrays.equals(ownSignatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openAPK(String fileSavePath) {
        // For a plain path with no scheme, Uri.parse(...).getPath() yields the same path back.
        File file = new File(Uri.parse(fileSavePath).getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = ImageUtil.getUri(getView().getActivity(), file);
        // 授予安装程序读取该Uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The package-archive MIME type is what routes this view intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getView().startActivity(intent);

    }

    @Override
    public void getData() {

    }
}
