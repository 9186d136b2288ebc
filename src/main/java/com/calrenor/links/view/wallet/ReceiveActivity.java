/*
 * Shows a coin's receive address and its QR code in a dialog, and lets the user copy the address,
 * save the QR bitmap to the media store, or close the screen. initView reads the Coin from the
 * intent, builds the dialog through showReceiveDialog, then encodes a bitmap from whatever text
 * the address view holds. The dialog's dismiss listener starts a fade on the root layout, and the
 * end of that fade finishes the activity. The close button, the back key and an upward swipe on
 * the QR image all work by dismissing the dialog. Saving goes through a confirm dialog and then an
 * EasyPermissions storage check, and request code 19 ties the permission request to
 * onPermissionsGranted.
 */
package com.calrenor.links.view.wallet;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.CustomDialog;
import com.calrenor.links.view.wallet.qr.Qr;
import com.calrenor.links.view.wallet.qr.QrCodeImageView;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ReceiveActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    LinearLayout rootLayout;
    ImageView closeButton;
    TextView titleView;
    QrCodeImageView qrImage;
    TextView addressView;
    TextView copyView;
    TextView coinTypeView;
    private CustomDialog dialog;

    /**
     * This is a half-second fade that keeps its final state; its end callback finishes the
     * activity, so it plays only after the dialog has closed.
     */
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    private Coin coin;
    /**
     * The QR touch listener shares these positions between the ACTION_DOWN and ACTION_UP events to
     * detect an upward swipe.
     */
    private float downY = 0.0f;
    private float upY = 0.0f;
    private Dialog saveDialog;
    /**
     * The bitmap is encoded in initView and recycled in onDestroy; while it is null, a save
     * attempt shows the failure toast.
     */
    private Bitmap qrBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_bg;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        rootLayout = (LinearLayout) findViewById(R.id.receive_root);
        closeButton = (ImageView) findViewById(R.id.receive_close);
        // Touches outside the window do not finish the activity, so closing always goes through
        // the dialog's dismiss and the fade.
        setFinishOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        StatusBarUtils2.setTranslucentStatus(this);
    }

    @Override
    public void initListener() {
        // A duration of 500 ms with fill-after keeps the root layout transparent until finish
        // takes effect, so the screen does not flash back between the fade and the exit
        // transition.
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // closeButton is looked up in initData, so that method must have run before this one or
        // this line fails on null.
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // coin is null when the extra is missing; the dialog is still shown, with an empty title.
        coin = (Coin) getIntent().getSerializableExtra("coin_data");
        // The coin id is appended to the recorded action, or nothing is appended when coin is
        // null.
        UserActionReporter.getInstance().recordUserAction(this,
                WalletUtils.getPrefixedKey(), "wallet_rec2", getString(R.string.wallet_rec1) + (coin != null ? coin.getCoinid() : ""));
        // The confirm dialog's buttons report to this activity's onClick through the choose_dialog
        // cancel and sure ids.
        saveDialog = DialogUtils.createChooseDialogWithMessageRes(this, this, R.string.save_image, null);
        // The address is filled in only when both the title and the address are non-empty. With an
        // empty title, the address view and QR image stay blank even if the coin carries an
        // address.
        if (coin != null) {
            if (!TextUtils.isEmpty(coin.getTitle())) {
                showReceiveDialog(coin.getTitle());
                if (!TextUtils.isEmpty(coin.getAddress())) {
                    qrImage.setContent(coin.getAddress());
                    addressView.setText(coin.getAddress());
                }
            } else {
                showReceiveDialog("");
            }
        } else {
            showReceiveDialog("");
        }
        // Every branch above calls showReceiveDialog, so dialog is non-null by this point.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Every dismissal (close button, back key or swipe) ends here and starts the fade that
        // finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rootLayout.startAnimation(fadeOutAnimation);
            }
        });
        // Both arguments are the same 200dp conversion, so the minimum is simply that pixel value.
        int size = Math.min(DensityUtils.dp2px(context, 200f), DensityUtils.dp2px(context, 200f));
        // This encodes the trimmed text of the address view, not the Coin object, so when no
        // address was set it is given empty text. The result is the bitmap that gets saved; it is
        // separate from what qrImage draws.
        qrBitmap = Qr.encode(addressView.getText().toString().trim(), size, Color.BLACK, Color.WHITE, 0);
    }


    /**
     * On the first call this builds the dialog, shows it, and only then sets its content view,
     * size and child views. Later calls just show the existing dialog again without updating the
     * title text. The parameter is the coin's title, which is used in both labels.
     */
    private void showReceiveDialog(String coin) {
        if (dialog == null) {
            dialog = new CustomDialog(this, R.style.CustomDialog);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.activity_receive);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.Dialog_Anim_Style);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is 80 percent of the display width; for example, a 1080 px display gives
            // an 864 px dialog.
            lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8); //设置宽度
            window.setAttributes(lp);
            titleView = (TextView) dialog.findViewById(R.id.receive_title);
            qrImage = (QrCodeImageView) dialog.findViewById(R.id.receive_qr_img);
            addressView = (TextView) dialog.findViewById(R.id.receive_address);
            copyView = (TextView) dialog.findViewById(R.id.receive_copy);
            coinTypeView = (TextView) dialog.findViewById(R.id.receive_coin_type);

            // With an empty coin title, the title shows only the address_text string, and the type
            // line shows only the this_address_only_receive string.
            titleView.setText(coin + getString(R.string.address_text));
            coinTypeView.setText(getString(R.string.this_address_only_receive) + coin);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The trimmed address is copied. If the clipboard service comes back null,
                    // nothing is copied and no toast is shown.
                    ClipData clip = ClipData.newPlainText("Label", addressView.getText().toString().trim());
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showSimpleToast(context, getString(R.string.content_already_copy));
                    }
                }
            });

            qrImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed whether or not the save dialog was opened, so a
                    // long press never also produces a click.
                    if (saveDialog != null && !saveDialog.isShowing()) {
                        saveDialog.show();
                        return true;
                    }
                    return true;
                }
            });

            // Swiping up on the QR code closes the dialog
            qrImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        upY = event.getY();
                        // A finger lifted more than 45 px above where it went down counts as an
                        // upward swipe; for example, down at 300 and up at 240 gives 60, so the
                        // dialog is dismissed. Returning false leaves the events to the view
                        // itself, which keeps long-press detection working.
                        if ((downY - upY) > 45) {
                            dialog.dismiss();
                        }
                    }
                    return false;
                }
            });
        } else {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the Cancel button of the save confirm dialog.
            case R.id.choose_dialog_cancel_tv:
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                break;
            // The confirm dialog closes before saving starts, because saving may bring up the
            // system permission prompt.
            case R.id.choose_dialog_sure_tv:
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                saveQrCode();
                break;

            // Dismissing triggers the dismiss listener, so the fade and finish follow from here.
            case R.id.receive_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // When canDismissDialog allows it, the dismiss starts the fade; super.onBackPressed runs
        // either way.
        if (canDismissDialog(dialog)) {
            dialog.dismiss();
        }
        super.onBackPressed();
    }

    private void saveQrCode() {
        // The bitmap is saved only when storage write permission is held. Otherwise permission is
        // requested with code 19, and the save resumes in onPermissionsGranted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (qrBitmap != null) {
                BitmapUtils.saveImageToMediaStore(qrBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_success);
            } else {
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_fail);
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_file_text), 19, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Only saveQrCode uses code 19, and this branch repeats its save-and-toast step once the
        // permission has been granted.
        if (requestCode == 19) {
            if (qrBitmap != null) {
                BitmapUtils.saveImageToMediaStore(qrBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_success);
            } else {
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_fail);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        // Once a permission is permanently denied the system prompt will not appear again, so the
        // user is sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.permission_request).setRationale(R.string.jump_setting).build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory, and setting the field to null keeps the recycled
        // bitmap from being used again.
        if (qrBitmap != null) qrBitmap.recycle();
        qrBitmap = null;
    }
}
