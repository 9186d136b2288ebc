/*
 * Runs the launch screen: it fades in the root layout, plays the logo animation once, and at the
 * last frame either checks the server for a newer build or moves on. Moving on means posting
 * message 1 to the handler, which posts message 2 one second later; message 2 opens the next
 * screen and finishes this one. An update is a chain of steps: version check, update dialog,
 * storage permission, APK download, signature check, the unknown-sources permission on Android O
 * and later, and finally the system installer. The fields mode, downloadUrl and apkFile carry
 * state between these asynchronous steps.
 */
package com.calrenor.links.view.login;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Version;
import com.calrenor.links.utils.ApiConstants;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.NetworkHelper;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.StringUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.okHttp.OkHttpUtils;
import com.calrenor.links.utils.okHttp.callback.Callback;
import com.calrenor.links.utils.okHttp.callback.FileCallBack;
import com.calrenor.links.utils.progress.NumberProgressBar;
import com.calrenor.links.view.login.index.IndexActivity;
import com.calrenor.links.view.views.UpdateView;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Listens for clicks on the update dialog's buttons and receives storage permission results from
 * EasyPermissions; the UpdateView methods only show an error or do nothing.
 */
public class MyStartActivity extends BaseActivity implements View.OnClickListener
        , UpdateView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.start_root)
    RelativeLayout mRoot;

    @BindView(R.id.start_progress_tv)
    TextView tvProgress;

    @BindView(R.id.start_leaf_loading)
    NumberProgressBar progressBar;

    @BindView(R.id.start_progress_group)
    RelativeLayout mProgressGroup;

    @BindView(R.id.start_animation_view)
    LottieAnimationView mAnim;

    private AlphaAnimation alphaAnimation;

    private Dialog dialog;
    /**
     * The APK chosen for install, either an existing verified file or a fresh download;
     * onActivityResult reads it again after the user returns from the install-sources settings
     * screen.
     */
    private File apkFile;
    /**
     * Set from the server's version data in handleVersion and read only after storage permission
     * is granted.
     */
    private String downloadUrl;
    //0 非强制更新 1强制更新
    private int mode = 1;

    /**
     * Leaving the screen takes two messages: 1 schedules 2 after 1000 ms, so every path that posts
     * 1 waits one second before the next screen opens.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1://进入
                    handler.sendEmptyMessageDelayed(2, 1 * 1000);
                    break;
                case 2:
                    // A first launch goes to IndexActivity, later launches go to MainActivity.
                    if (!AppConfig.getInstance().isFirst()) {
                        startActivity(new Intent(context, MainActivity.class));
                    } else {
                        startActivity(new Intent(context, IndexActivity.class));
                    }
                    // Finishing removes the launch screen, so Back from the next screen does not
                    // return here.
                    finish();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Every path in this class that ends the launch screen posts to this handler instead of
     * starting an activity directly.
     */
    public Handler handler = new WeakHandler(handlerCallback);

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_start;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils2.setTranslucentStatus(this);
        // The view's own alpha is set back to 1 straight away. The AlphaAnimation then draws the
        // fade from 0 to 1 over 2000 ms, and fillAfter keeps the final fully visible frame.
        mRoot.setAlpha(0f);
        alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        mRoot.setAlpha(1.0f);
        mRoot.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    @Override
    public void initView() {
        // If the caller did not supply the extra, mode becomes 0 (optional update).
        mode = getIntent().getIntExtra("mode", 0);
    }

    @Override
    public void initListener() {
        // Read once here and captured by the animation listener below and by the analytics events.
        final String channel = WalletUtils.getChannel(this);
        mAnim.loop(false);
        mAnim.setAnimation("GLLogo.json");
        mAnim.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The update listener runs on every frame; only a frame whose fraction is exactly
                // 1.0 starts the routing.
                if (animation.getAnimatedFraction() == 1.0f) {
                    // With a non-empty channel, "google" or no network skips the check; for
                    // example, channel "google" while online posts 1 with no request. With an
                    // empty channel, being online runs the check, and being offline shows a toast
                    // and moves on.
                    if (!TextUtils.isEmpty(channel)) {
                        if (channel.equals("google") || !NetworkHelper.isNetworkConnected()) {
                            Logger.info("-----google----->");
                            handler.sendEmptyMessage(1);
                        } else {
                            checkVersion();
                        }
                    } else {
                        if (NetworkHelper.isNetworkConnected()) {
                            checkVersion();
                        } else {
                            ToastUtils.showSimpleToastRes(context, R.string.no_net_error);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        });
        mAnim.playAnimation();
        // A first launch reports an "activity" event and later launches report "sw_open".
        if (AppConfig.getInstance().isFirst()) {
            //登陆打点
            UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "activity", getString(R.string.first_activity) + channel);
        } else {
            //启动app打点
            UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "sw_open", getString(R.string.sw_open) + WalletUtils.getPrefixedKey());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is dismissed first; the download itself starts only once the storage
            // permission is held.
            case R.id.update_dialog_sure: {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                requestStoragePermission();
            }
            break;
            case R.id.update_dialog_cancel:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // In forced mode (1) cancel posts nothing, so the launch screen stays where it is.
                if (mode == 0) {
                    handler.sendEmptyMessage(1);
                }
                break;
            default:
                break;

        }
    }


    /**
     * Left empty; the version data arrives through checkVersion's callback instead.
     */
    @Override
    public void setVersion(Version bean) {

    }

    @Override
    protected boolean isPinRequired() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 29 is the unknown-sources settings request. The install is retried when the permission
        // is now granted; otherwise the user goes on to the next screen.
        if (requestCode == 29) {
            // Below Android O there is no per-app install permission, so the install is retried
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || getPackageManager().canRequestPackageInstalls()) {
                launchInstaller(apkFile);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkVersion() {
        String url = ApiConstants.UPDATE_ANDROID_URL_SELECTED;
        // Sends a GET request to the update endpoint; the body is parsed into a Version in
        // parseNetworkResponse and handed to handleVersion as an Object.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseVersionResponse(response);
                    }

                    public Version parseVersionResponse(Response response) throws Exception {
                        Gson gson = new Gson();
                        // The response body is read once into a string, which is then logged and
                        // parsed.
                        String dataJson = response.body().string();
                        Logger.info("-----url----->" + response.request().url() + "-----JSON----->" + dataJson);
                        return gson.fromJson(dataJson, Version.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Logger.info("---------version------------>" + e.getMessage());
                        // A failed check does not stop startup; the user moves on to the next
                        // screen.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleVersion((Version) response);
                    }

                    // A null version goes straight on to the next screen.
                    public void handleVersion(final Version version) {
                        if (version != null) {
                            boolean hasUpload = false;
                            if (version.getLatest_version() != null) {
                                String latest_version = version.getLatest_version();
                                // A dotted value is compared by WalletUtils.isNewerVersion. An
                                // all-digit value is compared with the installed version code, so
                                // "215" against code 210 gives true. Any other string leaves
                                // hasUpload false.
                                if (latest_version.contains(".")) {
                                    hasUpload = WalletUtils.isNewerVersion(context, latest_version);
                                } else {
                                    if (StringUtils.isNumber(latest_version)) {
                                        long l = Long.parseLong(latest_version);
                                        hasUpload = WalletUtils.getVersionCode(context) < l;
                                    }
                                }
                                // The server's latest version is stored even when no update is
                                // offered.
                                AppConfig.getInstance().setVersionName(latest_version);
                            }
                            if (hasUpload) {
                                downloadUrl = version.getDownload_url();
                                String changeLog = "";
                                // The changelog follows the app language: tw and zh both use the
                                // zh_CN text, en uses en_US and kr uses ko_KR. Any other language,
                                // or empty text, falls back to the update_message string.
                                if (version.getChangelog() != null) {
                                    if (AppConfig.getInstance().getLanguage().equals(getString(R.string.tw)) || AppConfig.getInstance().getLanguage().equals(getString(R.string.zh))) {
                                        if (!TextUtils.isEmpty(version.getChangelog().getZh_CN())) {
                                            changeLog = WalletUtils.stripHtmlParagraphs(version.getChangelog().getZh_CN());
                                        }
                                    } else if (AppConfig.getInstance().getLanguage().equals(getString(R.string.en))) {
                                        if (!TextUtils.isEmpty(version.getChangelog().getEn_US())) {
                                            changeLog = WalletUtils.stripHtmlParagraphs(version.getChangelog().getEn_US());
                                        }
                                    } else if (AppConfig.getInstance().getLanguage().equals(getString(R.string.kr))) {
                                        if (!TextUtils.isEmpty(version.getChangelog().getKo_KR())) {
                                            changeLog = WalletUtils.stripHtmlParagraphs(version.getChangelog().getKo_KR());
                                        }
                                    }
                                }
                                // The server's force flag replaces the mode given by the intent.
                                mode = version.getForce() ? 1 : 0;
                                dialog = DialogUtils.createUpdateDialog(MyStartActivity.this,
                                        MyStartActivity.this,
                                        TextUtils.isEmpty(changeLog) ? getString(R.string.update_message) : changeLog,
                                        R.string.update_right_now,
                                        R.string.update_late_text,
                                        mode
                                );

                                if (dialog != null) {
                                    dialog.show();
                                }
                                // Dismissing the dialog through Back or an outside touch follows
                                // the same rule as the cancel button, except that a forced update
                                // closes all activities.
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (mode == 0) {
                                            handler.sendEmptyMessage(1);
                                        } else {
                                            BaseApplication.instance.finishAllActivities();
                                        }
                                    }
                                });
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            handler.sendEmptyMessage(1);
                        }

                    }
                });
    }

    public void downloadApk(String url) {
        // Without mounted external storage the update is dropped with a toast and the user moves
        // on to the next screen.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final String version;
            // For "GoldLinks_v1.2.3_release.apk" the substring starts 2 characters after the first
            // "_", skipping "_v", and ends at the last "_", giving "1.2.3". Otherwise it runs from
            // after the last "-" to the last "."; for example "app-1.2.3.apk" also gives "1.2.3".
            if (url.contains("GoldLinks")) {
                version = url.substring(url.indexOf("_") + 2, url.lastIndexOf("_"));
            } else {
                version = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
            }
            final String destDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Download";
            final File destFile = new File(destDir, "GoldLinks_" + version + ".apk");
            // A file left from an earlier download is reused only if its package name and
            // signatures match this app; otherwise it is deleted and downloaded again.
            if (destFile.exists() && isSignedLikeThisApp(destFile)) {
                apkFile = destFile;
                checkInstallPermissionAndInstall();
            } else {
                if (destFile.exists()) {
                    destFile.delete();
                }
                // Shows the progress area, which onApkDownloaded hides again.
                mProgressGroup.setVisibility(View.VISIBLE);
                OkHttpUtils
                        .get()
                        .url(url)
                        .build()
                        .execute(
                                new FileCallBack(destDir, "GoldLinks_" + version + ".apk") {
                                    @Override
                                    public void onResponse(File response) {
                                        onApkDownloaded(response);
                                    }

                                    @Override
                                    public void onBefore(Request request) {
                                        super.onBefore(request);
                                    }

                                    @Override
                                    public void inProgress(float progress) {

                                        tvProgress.setText(getString(R.string.download_progress_text));
                                        // Progress arrives as a fraction from 0 to 1 and is scaled
                                        // to percent; for example, 0.42 becomes 42.
                                        progressBar.setProgress((int) (100 * progress));
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showSimpleToast(context, context.getString(R.string.download_fail_text));
                                        Logger.info("----------Exception---------->" + e.toString());
                                        // After a download failure the app shows a toast and moves
                                        // on to the next screen.
                                        handler.sendEmptyMessage(1);
                                    }

                                    public void onApkDownloaded(File fileName) {
                                        mProgressGroup.setVisibility(View.GONE);
                                        apkFile = fileName;
                                        checkInstallPermissionAndInstall();
                                    }
                                });
            }

        } else {
            ToastUtils.showSimpleToast(context, context.getString(R.string.sdcard_error_text));
            handler.sendEmptyMessage(1);
        }
    }

    private void checkInstallPermissionAndInstall() {
        // On Android O and later, installing needs the per-app unknown-sources permission. Without
        // it, the settings page opens with request code 29, and onActivityResult decides what to
        // do once the user returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (BaseApplication.getInstance().getPackageManager().canRequestPackageInstalls()) {
                launchInstaller(apkFile);
            } else {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 29);
            }
        } else {
            launchInstaller(apkFile);
        }
    }

    private void launchInstaller(File apkFile) {
        // The signature is checked again just before installing. On failure, any file present is
        // deleted, the progress area is hidden, a toast is shown and startup continues.
        if (apkFile == null || !isSignedLikeThisApp(apkFile)) {
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
            mProgressGroup.setVisibility(View.GONE);
            ToastUtils.showSimpleToast(context, context.getString(R.string.download_fail_text));
            handler.sendEmptyMessage(1);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, the file is shared through a FileProvider content URI instead of a
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(
                    this,
                    "com.calrenor.links.fileprovider", //与清单文件中 provider 的 authorities 属性要一致
                    apkFile);
            //添加临时读取权限，否则安装的时候会找不到该文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //设置数据类型
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Request code 30 gets no handling in onActivityResult, so returning from the installer
        // leaves this screen as it is.
        startActivityForResult(intent, 30);
    }

    /**
     * Returns true only if the archive parses, has this app's package name, and has a non-empty
     * signature array equal, element by element, to the installed app's signatures. An unparseable
     * file or a missing installed package gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void showError(BasicResponse response, String message) {
        // A server error is shown to the user, and then the user moves on to the next screen.
        WalletUtils.showResponseError(this, response, message);
        handler.sendEmptyMessage(1);
    }

    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is missing, the request uses code 19. Results come back through
        // onRequestPermissionsResult to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            downloadApk(downloadUrl);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_file_text),
                    19, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the storage request code starts the download.
        if (requestCode == 19) {
            downloadApk(downloadUrl);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        // When the permission is denied, an optional update lets the user go on to the next
        // screen, while a forced update closes every activity.
        if (mode == 0) {
            handler.sendEmptyMessage(1);
        } else {
            BaseApplication.instance.finishAllActivities();
        }
    }



}
