/*
 * Reads the connected device's firmware version, fetches the latest firmware description over the
 * network and, when it is newer, downloads any intermediate loader images and then the final
 * image. Each downloaded file is written in 512-byte blocks with writeBinaryFile, committed, and
 * the device is then disconnected and reconnected to move to the next step; urlIndex into
 * downloadUrls marks the current image and is shared by every callback. At each step the state
 * byte from ConnectInfo picks the branch: 2 starts writing, 4 clears the tag and reconnects, and 3
 * asks the device to activate and then prompts for a six-character auth code. Callbacks arrive on
 * timer, BLE and network threads, so results reach the UI through showMessageAsync and the
 * WeakHandler, and every result dialog calls exitAfterDisconnect when it is dismissed. A 30-second
 * timer armed by sendAuthCode reports a timeout unless a reconnect cancels it first.
 */
package com.calrenor.links.view.ble;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravidor.ble.BleManager;
import com.bravidor.device.BravidorDevice;
import com.bravidor.device.CardDevice;
import com.bravidor.device.ConnectInfo;
import com.clj.fastble.data.BleDevice;
import com.calrenor.links.R;
import com.calrenor.links.model.gsonbean.Firmware;
import com.calrenor.links.model.gsonbean.UpdatesResponse;
import com.calrenor.links.network.UpdatesApi;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.MainHandlerUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.okHttp.OkHttpUtils;
import com.calrenor.links.utils.okHttp.callback.FileCallBack;
import com.calrenor.links.view.dialog.BleProgressDialog;
import com.calrenor.links.view.dialog.MessageDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * @describe:固件升级
 */

public class BLEFirmwareUpgradeActivity extends BLEActivity implements Response.Listener<UpdatesResponse>, BleManager.StateListener {
    /**
     * Set by handleUpdates; startDownload, downloadFirmware and reconnectAndContinue read it, so
     * it must be set before any download starts.
     */
    private Firmware firmware;
    /**
     * Device version as major.minor, built in initView; compared as a double against the latest
     * version and each loader version.
     */
    private Double currentVersion;
    private BleProgressDialog progressDialog;
    private TextView errorText;
    /**
     * The image currently being written, assigned only after readFirmwareFile accepts the file;
     * writeFirstChunk and onBravidorStateChanged write from it.
     */
    private byte[] firmwareData;
    /**
     * 512 bytes per write; an image must be an exact multiple of this or readFirmwareFile rejects
     * it.
     */
    private static final int BLOCK_SIZE = 0x200;

    /**
     * Message codes for the handler below; they only need to differ from each other.
     */
    private static final int MSG_BOOT_LOADER_BACK = 0x8976;
    private static final int MSG_UPGRADE_SUCCESS = 0x8888;
    private static final int MSG_UPGRADE_FAILED = 0x8996;
    private static final int AUTH_CODE_LENGTH = 6;

    /**
     * Armed by sendAuthCode and cancelled by a reconnect that reports state 4 or succeeds, by
     * finish, or after it has fired once.
     */
    private Timer timeoutTimer;
    private String authCode;
    private Button doneButton;
    private EditText authCodeInput;
    /**
     * Filled by startDownload with keys 0..n and no gaps: loader images in list order, then the
     * full image last, so size() - 1 is the final step.
     */
    private Map<Integer, String> downloadUrls = new HashMap<>();
    /**
     * Advanced only in reconnectAndContinue, when the device reports state 4 and more images
     * remain.
     */
    private int urlIndex = 0;
    /**
     * Holds connection info, not a device; it is reread after each download because the device may
     * have been reconnected since initView.
     */
    private ConnectInfo bleDevice;
    /**
     * MAC used for every reconnect; initView sets it, verifyAndContinue refreshes it, and
     * sendAuthCode falls back to it when the device reports no address.
     */
    private String deviceAddress;
    /**
     * Not cancelable, so the user cannot close it while the device is being committed and
     * reconnected.
     */
    private Dialog waitDialog;

    /**
     * Lets BLE and timer callbacks, which are not on the UI thread, hand results back; success and
     * failure both end in a result dialog.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPGRADE_SUCCESS:
                    Logger.info("---------success----------->success");
                    showMessageAsync(R.string.firmware_upgrade_successful);
                    break;

                case MSG_UPGRADE_FAILED:
                    Logger.info("---------failed----------->failed");
                    showMessageAsync(R.string.firmware_upgrade_failed);
                    break;

                // Reached when a downloaded image is ready but the device reports state 4: the tag
                // is cleared, its result ignored, and the device is reconnected one second later.
                // urlIndex is not advanced here, so the reconnect downloads the same image again.
                case MSG_BOOT_LOADER_BACK:
                    BravidorDevice device = BleManager.getInstance().getDevice();
                    device.clearTag((status, resultCode, data) -> {
                    });
                    Logger.info("---------back_boot_loader_with_out_code----------->success");
                    handler.postDelayed(() -> reconnectAndContinue(device), 1000);
                    break;
            }
            return true;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_firmware_upgrade;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar((TitleBar) findViewById(R.id.title_ble_firmware_upgrade), R.string.firmware_upgrade);
        progressDialog = new BleProgressDialog(this);
        waitDialog = DialogUtils.createLoadingDialogWithText(this, getString(R.string.upgrade_not_arrive));
        waitDialog.setCancelable(false);
        doneButton = (Button) findViewById(R.id.button_ble_firmware_upgrade_done);
        doneButton.setOnClickListener(this::onBackClicked);
        errorText = (TextView) findViewById(R.id.text_ble_firmware_upgrade_error);
        authCodeInput = (EditText) findViewById(R.id.edit_text_ble_firmware_upgrade_auth_code);
        authCodeInput.setOnEditorActionListener(this::onAuthEditorAction);
        // Keeps the field to digits and letters without hyphens and ties the done button to the
        // code length.
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hyphen-free text is written back; setText fires this watcher again, but that
                // pass finds no hyphen and stops. E.g. "123-456" becomes "123456".
                if (s.toString().contains("-")) {
                    authCodeInput.setText(s.toString().replaceAll("-", ""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Done is enabled only at exactly six characters, e.g. "12345" disabled, "123456"
                // enabled; onBackClicked checks the length again after trimming.
                doneButton.setEnabled(authCodeInput.getText().toString().length() == AUTH_CODE_LENGTH);
            }
        });
        hideError();
    }

    private void onBackClicked(View button) {
        // The device must still be connected; otherwise an inline error is shown and the typed
        // code is kept.
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }

        authCode = authCodeInput.getText().toString().trim();
        if (authCode.length() != AUTH_CODE_LENGTH) {
            ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
            return;
        }

        sendAuthCode(BleManager.getInstance().getDevice(), authCode);
    }

    private boolean onAuthEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action acts like the done button; returning false leaves the
        // editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doneButton.callOnClick();
        }
        return false;
    }

    // 认证码校验
    private void sendAuthCode(BravidorDevice device, String authCode) {
        // verifyAndContinue passes null between images: no tag is written and the device is simply
        // reconnected.
        if (TextUtils.isEmpty(authCode)) {
            reconnectAndContinue(device);
            return;
        }

        progressDialog.setStatus(R.string.firmware_writing).setProgress(0).show();
        // The result goes to onAuthCodeResult, but the timers below are scheduled whatever that
        // result is.
        device.writeTag(authCode, this::onAuthCodeResult);
        // Two chained one-second timers: the first disconnects and the second reconnects on the UI
        // thread through runPendingTasks, whose state listener resumes the upgrade in
        // onBravidorStateChanged.
        final Timer disconnectTimer = new Timer();
        disconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                disconnectTimer.cancel();
                // The address is read before disconnecting; if it is empty, the saved
                // deviceAddress is used.
                String address = device.getDevice().getMac();
                device.selectAndDisconnect();

                final Timer connectTimer = new Timer();
                connectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        connectTimer.cancel();
                        runOnUiThread(() -> {
                            runPendingTasks(TextUtils.isEmpty(address) ? BLEFirmwareUpgradeActivity.this.deviceAddress : address);
                        });
                    }
                }, 1000);
            }
        }, 1000);

        // Any earlier timeout is cancelled first so only one is pending; if the device has not
        // come back within 30 s, a timeout dialog is shown.
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                showMessageAsync(R.string.error_operation_time_out);
                cancelTimeout();
            }
        }, 30000);
    }

    /**
     * Only the security-not-satisfied code counts as a wrong auth code and fails the upgrade;
     * success and any other code leave the disconnect and reconnect timers to carry on.
     */
    private void onAuthCodeResult(int context, int resultCode, Void data) {
        switch (resultCode) {
            case CardDevice.SW_SUCCESS:
                break;
            // 认证码错误
            case CardDevice.SW_SECURITY_NOT_SATISFIED:
                ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
                handler.sendEmptyMessage(MSG_UPGRADE_FAILED);
                break;
        }
    }

    @Override
    public void initView() {
        bleDevice = BleManager.getInstance().getConnectInfo();
        deviceAddress = BleManager.getInstance().getDevice().getDevice().getMac();
        // The first two hex characters become the major number and the rest the minor, each parsed
        // as decimal. E.g. bytes 0x01 0x05 give "0105", start 1, end 5, version 1.5.
        String quto_version = com.clj.fastble.utils.HexUtil.encodeHexStr(bleDevice.version);
        Logger.info("---------quto_version----------->" + quto_version);
        int start = Integer.valueOf(quto_version.substring(0, 2));
        Logger.info("---------start----------->" + start);
        int end = Integer.valueOf(quto_version.substring(2));
        Logger.info("---------end----------->" + end);
        currentVersion = Double.valueOf(String.valueOf(start) + "." + String.valueOf(end));
        Logger.info("---------currentVersion----------->" + currentVersion);
    }

    @Override
    public void initListener() {
        //请求网络版本
        showLoading("");
        UpdatesApi.getInstance().fetchUpdates(this, this, this::onVersionRequestError);
    }

    @Override
    public void onResponse(UpdatesResponse updatesResponse) {
        handleUpdates(updatesResponse);
    }

    private void onVersionRequestError(VolleyError error) {
        hideLoading();
        showMessageAsync(R.string.request_error);
    }

    /**
     * Called when the downloaded image is ready but the device is not in state 2. State 3 asks the
     * device to activate and then shows the auth code prompt, and state 4 goes through
     * MSG_BOOT_LOADER_BACK; any other state leaves only the loading indicator.
     */
    private void handleDeviceState(byte lastState) {
        if (!BleManager.getInstance().isReady()) {
            showMessageAsync(R.string.error_operation_time_out);
            return;
        }

        BravidorDevice device = BleManager.getInstance().getDevice();
        showLoading("");
        if (lastState == 3) {
            device.activate(this::onAuthResponse);
        } else if (lastState == 4) {
            handler.sendEmptyMessage(MSG_BOOT_LOADER_BACK);
        }
    }

    private void onAuthResponse(int context, int resultCode, Void data) {
        hideLoading();
        if (resultCode == CardDevice.SW_SUCCESS) {
            // The user's code then goes through onBackClicked and sendAuthCode.
            findViewById(R.id.layout_ble_firmware_upgrade_auth_code).setVisibility(View.VISIBLE);
            showKeyboardDelayed(authCodeInput);
        } else {
            handler.sendEmptyMessage(MSG_UPGRADE_FAILED);
        }
    }

    private void hideError() {
        errorText.setVisibility(View.GONE);
    }

    private void showError(@StringRes int errorText) {
        this.errorText.setText(errorText);
        this.errorText.setVisibility(View.VISIBLE);
    }

    //获取网络版本信息
    public void handleUpdates(UpdatesResponse updatesResponse) {
        // Hidden first so the loading indicator never stays up, whichever branch follows.
        hideLoading();
        //latestVersion   downloadUrl  changeLog
        String latestVersion = updatesResponse.getUpdates().getFirmware().getLatestVersion();
        String downloadUrl = updatesResponse.getUpdates().getFirmware().getDownloadUrl();
        String changeLog = updatesResponse.getUpdates().getFirmware().getChangeLog().getZh_CN();

        firmware = updatesResponse.getUpdates().getFirmware();
        Logger.info("-----latestVersion----->" + latestVersion + "-----downloadUrl----->" + downloadUrl + getString(R.string.space_text) + "-----changeLog----->" + changeLog);
        // If latestVersion is not a decimal number, nothing further happens and no dialog appears.
        // E.g. latest "2.0" against current 1.5 starts a download; "1.5" shows the up-to-date
        // toast.
        if (WalletUtils.isDecimalNumber(latestVersion)) {
            //最新版本 > 当前版本 下载，弹下载框，走下载流程，开始下载
            if (Double.valueOf(latestVersion) > currentVersion) {
                startDownload();
            } else {
                ToastUtils.showSimpleToastRes(this, R.string.version_is_new);
            }
        }
    }

    private void startDownload() {
        progressDialog.setStatus(R.string.firmware_downloading).setProgress(0).show();
        StringBuilder stringBuilder = new StringBuilder();
        // Keeps the URL up to and including its last hyphen; loader URLs are that prefix plus the
        // loader version plus ".bin".
        stringBuilder.append(firmware.getDownloadUrl().substring(0, firmware.getDownloadUrl().lastIndexOf("-") + 1));
        List<String> loaders = firmware.getLoader();
        int i = -1;
        // Worked example: a URL ending in fw-2.0.bin, loaders ["1.2", "1.8"] and current 1.5 give
        // 0 = fw-1.8.bin and 1 = fw-2.0.bin; "1.2" is skipped as not newer.
        for (int j = 0; j < loaders.size(); j++) {
            if (WalletUtils.isDecimalNumber(loaders.get(j))) {
                if (Double.valueOf(loaders.get(j)) > currentVersion) {
                    i++;
                    StringBuilder downloadStringBuilder = new StringBuilder();
                    downloadStringBuilder.append(stringBuilder);
                    downloadStringBuilder.append(loaders.get(j));
                    downloadStringBuilder.append(".bin");
                    downloadUrls.put(i, downloadStringBuilder.toString());
                }
            }
        }
        // Here i + 1 equals the map size, so the full image always lands right after the last
        // loader, or alone at key 0.
        if (downloadUrls.size() > 0) {
            downloadUrls.put(i + 1, firmware.getDownloadUrl());
        } else {
            downloadUrls.put(0, firmware.getDownloadUrl());
        }
        for (String down_url : downloadUrls.values()) {
            Logger.info("--------->" + down_url);
        }
        downloadFirmware(firmware, downloadUrls.get(urlIndex));
    }

    // 下载固件
    private void downloadFirmware(Firmware firmware, String down_url) {
        Logger.info("-------down_url------->" + down_url);
        // The random suffix gives each download its own file name in the firmwares cache folder; a
        // file with the same name is deleted first.
        String identify = firmware.getLatestVersion() + WalletUtils.generateRandomNumber();
        String filePath = identify + ".bin";
        File file = new File(getCacheDir() + File.separator + "/firmwares");
        if (!file.exists()) {
            file.mkdirs();
        }
        File cacheFile = new File(file, filePath);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        OkHttpUtils
                .get()
                .url(down_url)
                .build()
                .execute(new FileCallBack(file.getAbsolutePath(), filePath) {
                    @Override
                    public void onResponse(File response) {
                        onDownloaded(response);
                    }

                    @Override
                    public void inProgress(float total) {
                        progressDialog.setProgress(total);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        showMessageAsync(R.string.firmware_file_download_failed);
                    }

                    // Once the file is valid, the wait dialog from a previous step is closed and
                    // the image is written straight away in state 2; any other state goes to
                    // handleDeviceState.
                    public void onDownloaded(File cacheFile) {
                        if (canDismissDialog(waitDialog)) {
                            waitDialog.dismiss();
                        }
                        byte[] bytes = readFirmwareFile(firmware, cacheFile);
                        if (bytes != null) {
                            firmwareData = bytes;
                            progressDialog.dismiss();
                            bleDevice = BleManager.getInstance().getConnectInfo();
                            if (bleDevice != null) {
                                if (bleDevice.state == 2) {
                                    progressDialog.setStatus(R.string.firmware_writing).setProgress(0).show();
                                    writeFirstChunk();
                                } else {
                                    handleDeviceState(bleDevice.state);
                                }
                            } else {
                                showMessageAsync(R.string.firmware_upgrade_failed);
                                Logger.info("-------error-------->write error");
                            }
                        } else {
                            showMessageAsync(R.string.firmware_file_verification_failed);
                        }
                    }
                });
    }

    /**
     * Size comes from available() and the file is read once. E.g. 4096 bytes passes as eight
     * blocks, while 4100 leaves remainder 4 and returns null; an IOException also returns null,
     * and the caller reports both as a verification failure.
     */
    private byte[] readFirmwareFile(Firmware firmware, File cacheFile) {
        try (InputStream fileStream = new FileInputStream(cacheFile)) {
            byte[] fileBytes = new byte[fileStream.available()];
            fileStream.read(fileBytes);

            int remainder = fileBytes.length % BLOCK_SIZE;
            if (remainder != 0) {
                return null;
            }
            return fileBytes;
        } catch (
                IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 分块写入固件
    private void writeChunk(BravidorDevice device, int index, int sizeToWrite, byte[] bytes) {
        byte[] chunk = new byte[sizeToWrite];
        System.arraycopy(bytes, index * sizeToWrite, chunk, 0, sizeToWrite);

        device.writeBinaryFile(index, chunk, (context, resultCode, data) -> {
            if (resultCode == CardDevice.SW_SUCCESS) {
                // Shows blocks done over block count before this one: with four blocks this gives
                // 0, 0.25, 0.5 and 0.75, and then 1 after the last.
                progressDialog.setProgress((float) index / ((float) bytes.length / (float) sizeToWrite));
                final Timer chunkTimer = new Timer();
                // The next step runs on a new Timer thread 5 ms later, not inside the write
                // callback.
                chunkTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        chunkTimer.cancel();
                        // E.g. for 2048 bytes, block 3 gives (3 + 1) * 512 = 2048, which ends the
                        // chain.
                        if ((index + 1) * sizeToWrite >= bytes.length) {
                            progressDialog.setProgress(1);
                            verifyAndContinue(device);
                        } else {
                            writeChunk(device, index + 1, sizeToWrite, bytes);
                        }
                    }
                }, 5);
            } else {
                // Any non-success result stops the chain and fails the upgrade.
                handler.sendEmptyMessage(MSG_UPGRADE_FAILED);
            }
        });
    }

    // 提交固件并继续下一步
    private void verifyAndContinue(BravidorDevice device) {
        // The commit result is ignored. On the last image the device is disconnected and success
        // is reported; otherwise sendAuthCode(null) runs two seconds later and reconnects. An
        // empty address also reports success early.
        deviceAddress = device.getDevice().getMac();
        MainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (canShowDialog(waitDialog)) {
                    waitDialog.show();
                }
                device.commit((context, resultCode, data) -> {
                });

                // E.g. with two images, urlIndex 1 is the final step.
                if (urlIndex == downloadUrls.size() - 1) {
                    device.selectAndDisconnect();
                    Logger.info("-------upgrade------>success");
                    handler.sendEmptyMessage(MSG_UPGRADE_SUCCESS);
                } else {
                    if (TextUtils.isEmpty(deviceAddress)) {
                        handler.sendEmptyMessage(MSG_UPGRADE_SUCCESS);
                        return;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendAuthCode(device, null);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * The listener is registered before connecting so the state change is caught; the connect
     * callbacks only log, and the work continues in onBravidorStateChanged.
     */
    private void runPendingTasks(String address) {
        BleManager.getInstance().addStateListener(this);
        BleManager.getInstance().connect(address, new BleManager.ConnectCallback() {
            @Override
            public void onScanStarted() {

            }

            @Override
            public void onDeviceFound(BleDevice bleDevice) {

            }

            @Override
            public void onScanFinished(List<BleDevice> list) {

            }

            @Override
            public void onConnectFailed(int errorCode) {
                Logger.info("-------First_Connect_Failed---------->" + errorCode);
            }

            @Override
            public void onConnectSuccess(BravidorDevice device) {
                Logger.info("-------First_Connect_Success---------->" + device.getDevice().getMac());
            }
        });
    }

    /**
     * Disconnects, then connects to deviceAddress; error -2 retries with no limit, and any other
     * error fails the upgrade.
     */
    private void reconnectAndContinue(BravidorDevice device) {
        device.selectAndDisconnect();
        BleManager.getInstance().connect(deviceAddress, new BleManager.ConnectCallback() {
            @Override
            public void onScanStarted() {

            }

            @Override
            public void onDeviceFound(BleDevice bleDevice) {

            }

            @Override
            public void onScanFinished(List<BleDevice> list) {

            }

            @Override
            public void onConnectFailed(int errorCode) {
                Logger.info("-------Continuous_connect_failed---------->" + errorCode);
                if (errorCode == -2) {
                    reconnectAndContinue(device);
                } else {
                    handler.sendEmptyMessage(MSG_UPGRADE_FAILED);
                }
            }

            @Override
            public void onConnectSuccess(BravidorDevice device) {
                Logger.info("-------Continuous_connect_success---------->" + device.getDevice().getMac());
                // The timeout and state listener are removed so onBravidorStateChanged does not
                // also act on this connection.
                cancelTimeout();
                BleManager.getInstance().removeStateListener(BLEFirmwareUpgradeActivity.this);
                byte state = BleManager.getInstance().getConnectInfo().state;
                switch (state) {
                    // Downloads the image at urlIndex again on the main thread and writes it once
                    // the file is valid.
                    case 2: {
                        MainHandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadFirmware(firmware, downloadUrls.get(urlIndex));
                            }
                        });
                        break;
                    }

                    // E.g. with two images: image 0 is written and committed, the reconnect
                    // reports 4, urlIndex becomes 1, the tag is cleared, and the next reconnect
                    // downloads image 1 if the device reports state 2. After that commit,
                    // verifyAndContinue sees the last index and reports success.
                    case 4: {
                        if (urlIndex == downloadUrls.size() - 1) {
                            handler.sendEmptyMessage(MSG_UPGRADE_SUCCESS);
                        } else {
                            urlIndex++;
                            Logger.info("-------backToBootLoader------>" + urlIndex);
                            device.clearTag((context, resultCode, data) -> {
                            });
                            Logger.info("---------back_boot_loader_continuous----------->success");
                            handler.postDelayed(() -> reconnectAndContinue(device), 1000);
                        }
                        break;
                    }
                    default:
                        handler.sendEmptyMessage(MSG_UPGRADE_FAILED);
                        break;
                }
            }
        });
    }

    @Override
    public void onBravidorStateChanged(int state, boolean connected) {

        // Only state 4 is acted on, and only while registered by runPendingTasks; the branch then
        // follows the state in ConnectInfo.
        if (state == 4) {
            cancelTimeout();
            BleManager.getInstance().removeStateListener(this);

            byte lastState = BleManager.getInstance().getConnectInfo().state;
            switch (lastState) {
                case 2: {
                    Logger.info("-------First_Connect_and_write---------->");
                    // Writes the image already held in memory; there is no new download.
                    writeFirstChunk();
                    break;
                }

                // Unlike reconnectAndContinue, this branch does not advance urlIndex.
                case 4: {
                    BravidorDevice device = BleManager.getInstance().getDevice();
                    device.clearTag((context, resultCode, data) -> {
                    });
                    Logger.info("---------back_boot_loader_first----------->success");
                    handler.postDelayed(() -> reconnectAndContinue(device), 1000);
                    break;
                }
                default: {
                    handler.sendEmptyMessage(MSG_UPGRADE_FAILED);
                    break;
                }
            }
        }
    }

    @Override
    public void finish() {
        // Stops the timeout and removes the listener so callbacks stop once the screen is leaving.
        super.finish();
        cancelTimeout();
        BleManager.getInstance().removeStateListener(this);
    }

    private void writeFirstChunk() {
        // Always starts at block 0 on BleManager's current device, not on a device passed in.
        writeChunk(BleManager.getInstance().getDevice(), 0, BLOCK_SIZE, firmwareData);
    }

    private void showMessageAsync(@StringRes int message) {
        // Posting to the main thread lets timer and BLE threads show the dialog.
        MainHandlerUtils.post(() -> showResultDialog(message));
    }

    private void showResultDialog(@StringRes int message) {
        // Open wait and progress dialogs are closed first so the result is the only dialog shown.
        if (canDismissDialog(waitDialog)) {
            waitDialog.dismiss();
        }
        progressDialog.dismiss();
        MessageDialog dialog = new MessageDialog(this, message);
        dialog.setOnDismissListener(this::onResultDismissed);
        dialog.show();
    }

    private void onResultDismissed(DialogInterface dialog) {
        exitAfterDisconnect();
    }

    private void cancelTimeout() {
        // The null check makes repeated calls do nothing.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }
}
