/*
 * Builds Android Dialogs for loading spinners, confirm choices, scrolling text, app updates, an ad
 * reward choice and a wallet list. Each factory inflates a layout, fills its text views, wires
 * click listeners, and creates a Dialog with a custom style that can't be cancelled by touching
 * outside. Most factories size the content from DensityUtils screen dimensions and switch to a
 * landscape size when the current configuration is landscape. Where one shared listener is passed
 * in, the caller tells the buttons apart by view id and dismisses the dialog itself. Every dialog
 * is returned unshown, so the caller is responsible for showing it.
 */
package com.calrenor.links.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.view.listener.interfaces.AdvertisingInterFace;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DialogUtils {
    
    /**
     * 加载对话框
     *
     * @param context
     * @return
     */
    public static Dialog createLoadingDialog(Context context) {
        
        // The view is inflated with no parent, so its outer size comes only from the params given
        // to setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_progress_dialog, null);// 得到加载view
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.loading_cercil_bg));// 设置背景
        
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        
        // Only outside touches are blocked; setCancelable is not called, so the dialog keeps
        // Dialog's default of being cancelable by the back key.
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        loadingDialog.setContentView(view);// 设置布局
        return loadingDialog;
    }
    
    /**
     * 带文本的加载对话框
     *
     * @param loadingMsg
     * @return
     */
    public static Dialog createLoadingDialogWithText(Activity context, String loadingMsg) {
        
        View view = LayoutInflater.from(context).inflate(R.layout.loading_progress_dialog, null);// 得到加载view
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corners_bg));// 设置背景
        TextView loadingProcessTV = view.findViewById(R.id.loading_process_tv);
        loadingProcessTV.setText(loadingMsg);
        loadingProcessTV.setVisibility(View.VISIBLE);
        
        
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        
        // Portrait size is a quarter by a fifth of the screen height, so a 1920 px high screen
        // gives 480 x 384. In landscape, a width of 1920 and height of 1080 give 640 x 360.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenHeight() / 4, DensityUtils.getScreenHeight() / 5);
        // 横屏
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth() / 3, DensityUtils.getScreenHeight() / 3);
        }
        
        loadingDialog.setContentView(view, layoutParams);// 设置布局
        return loadingDialog;
    }
    
    /**
     * 选择对话框，包含Message
     *
     * @param context
     * @param listener
     * @param message
     * @return
     */
    public static Dialog createChooseDialogWithMessageRes(Activity context, View.OnClickListener listener, int message, String sure) {
        
        View view = LayoutInflater.from(context).inflate(R.layout.choose_dialog_layout, null);
        TextView cancel = view.findViewById(R.id.choose_dialog_cancel_tv);
        TextView sureTV = view.findViewById(R.id.choose_dialog_sure_tv);
        TextView title = view.findViewById(R.id.choose_dialog_title_tv);
        TextView messageTV = view.findViewById(R.id.choose_dialog_message_tv);
        title.setVisibility(View.GONE);
        // message is a string resource id, so setText(int) resolves it; a value that isn't a
        // resource id fails with Resources.NotFoundException.
        messageTV.setText(message);
        // An empty or null sure label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(sure)) {
            sureTV.setText(sure);
        }
        // Both buttons share one listener, which must check the view id (choose_dialog_cancel_tv
        // or choose_dialog_sure_tv) and dismiss the dialog itself.
        cancel.setOnClickListener(listener);
        sureTV.setOnClickListener(listener);
        Dialog chooseDialog = new Dialog(context, R.style.other_dialog);
        chooseDialog.setCanceledOnTouchOutside(false);
        // Width is a third of the screen height in portrait, so 1920 gives 640, and height wraps
        // the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenHeight() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        chooseDialog.setContentView(view, layoutParams);
        return chooseDialog;
    }
    
    /**
     * 创建带有MessageRes 的ResIDS选择Dialog
     *
     * @param context
     * @param listener
     * @param message
     * @param sure
     * @param cancel
     * @return
     */
    public static Dialog createChooseDialogWithResIds(Activity context, View.OnClickListener listener, int message,
            int sure, int cancel) {
        
        View view = LayoutInflater.from(context).inflate(R.layout.choose_dialog_layout, null);
        TextView cancelBtn = view.findViewById(R.id.choose_dialog_cancel_tv);
        TextView sureTV = view.findViewById(R.id.choose_dialog_sure_tv);
        TextView title = view.findViewById(R.id.choose_dialog_title_tv);
        TextView messageTV = view.findViewById(R.id.choose_dialog_message_tv);
        title.setVisibility(View.GONE);
        messageTV.setText(message);
        // All three ints are string resource ids, unlike createChooseDialogWithMessageRes, which
        // takes the sure label as a String.
        sureTV.setText(sure);
        cancelBtn.setText(cancel);
        cancelBtn.setOnClickListener(listener);
        sureTV.setOnClickListener(listener);
        Dialog chooseDialog = new Dialog(context, R.style.other_dialog);
        chooseDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenHeight() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        chooseDialog.setContentView(view, layoutParams);
        return chooseDialog;
    }
    
    /**
     * 创建简单滚动型对话框
     *
     * @param cx
     * @param listener
     * @param title
     * @param message
     * @return
     */
    public static Dialog createSimpleScrollDialog(Activity cx, View.OnClickListener listener, String title, String message) {
        // Passing -1 tells createScrollDialog to keep the sure label from the layout.
        return createScrollDialog(cx, listener, title, message, -1);
    }
    
    
    /**
     * 可自定义按钮的Dialog
     *
     * @param cx
     * @param listener
     * @param title
     * @param message
     * @return
     */
    public static Dialog createSingleButtonDialog(Activity cx, View.OnClickListener listener, String title, String message) {
    
        View view = LayoutInflater.from(cx).inflate(R.layout.choose_dialog_layout, null);
        TextView titleTV = view.findViewById(R.id.choose_dialog_title_tv);
        TextView cancel = view.findViewById(R.id.choose_dialog_cancel_tv);
        TextView sure = view.findViewById(R.id.choose_dialog_sure_tv);
        TextView messageTV = view.findViewById(R.id.choose_dialog_message_tv);
        View diver = view.findViewById(R.id.choose_dialog_diver);
    
        titleTV.setText(title);
        messageTV.setText(message);
        // With cancel and the divider hidden, the sure button takes a background made for a lone
        // button.
        sure.setBackgroundDrawable(cx.getResources().getDrawable(R.drawable.choose_dialog_single_bg));
        cancel.setVisibility(View.GONE);
        diver.setVisibility(View.GONE);
    
        Dialog chooseDialog = new Dialog(cx, R.style.other_dialog);
        // With no listener, the button simply dismisses this dialog; a caller-supplied listener
        // replaces that, and then the caller must dismiss the dialog.
        sure.setOnClickListener(listener == null ? (v -> dismissOnSingleButton(chooseDialog,v)) : listener);
        chooseDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenHeight() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (cx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        chooseDialog.setContentView(view, layoutParams);
        return chooseDialog;
    }
    
    /**
     * The signature matches onClick so a lambda can forward to it; the clicked view is ignored.
     */
    private static void dismissOnSingleButton(Dialog dialog,View v) {
        dialog.dismiss();
    }
    
    /**
     * 创建可以滑动内容的Dialog
     *
     * @param cx
     * @param listener
     * @param title
     * @param message
     * @param sureBtnResId  没有，传递-1
     * @return
     */
    public static Dialog createScrollDialog(Activity cx, View.OnClickListener listener, String title, String message, @StringRes int sureBtnResId) {
    
        View view = LayoutInflater.from(cx).inflate(R.layout.scroll_dialog_layout, null);
        TextView titleTV = view.findViewById(R.id.scroll_dialog_title_tv);
        TextView cancel = view.findViewById(R.id.scroll_dialog_cancel_tv);
        TextView sure = view.findViewById(R.id.scroll_dialog_sure_tv);
        TextView messageTV = view.findViewById(R.id.scroll_dialog_message_tv);
        View diver = view.findViewById(R.id.scroll_dialog_diver);
    
        titleTV.setText(title);
        messageTV.setText(message);
        sure.setBackgroundDrawable(cx.getResources().getDrawable(R.drawable.choose_dialog_single_bg));
        cancel.setVisibility(View.GONE);
        diver.setVisibility(View.GONE);
        // -1 is the sentinel for "no custom label", because any other value is passed to setText
        // as a resource id.
        if (sureBtnResId != -1) {
            sure.setText(sureBtnResId);
        }
        
        Dialog scrollDialog = new Dialog(cx, R.style.other_dialog);
        // Same default as createSingleButtonDialog: a null listener means the button just
        // dismisses the dialog.
        sure.setOnClickListener(listener == null ? (v -> dismissOnScrollButton(scrollDialog,v)) : listener);
        scrollDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenHeight() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (cx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        scrollDialog.setContentView(view, layoutParams);
        return scrollDialog;


    }
    
    private static void dismissOnScrollButton(Dialog scrollDialog,View v) {
        scrollDialog.dismiss();
    }
    
    /**
     * 更新软件的对话框
     *
     * @param context
     * @param listener
     * @param message
     * @param sure
     * @param cancel
     * @param type     1:强制更新，其他：可以忽略更新
     * @return
     */
    public static Dialog createUpdateDialog(Activity context, View.OnClickListener listener, String message,
            int sure, int cancel, int type) {
        
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_layout, null);
        TextView cancelBtn = view.findViewById(R.id.update_dialog_cancel);
        TextView sureTV = view.findViewById(R.id.update_dialog_sure);
        
        TextView messageTV = view.findViewById(R.id.update_dialog_message_tv);
        View bottomLine = view.findViewById(R.id.update_center_line);
        
        
        messageTV.setText(message);
        sureTV.setText(sure);
        cancelBtn.setText(cancel);
        // Type 1 removes the cancel button and the middle line and gives sure a full-width
        // background; any other value shows both buttons.
        if (type == 1) {
            cancelBtn.setVisibility(View.GONE);
            sureTV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.update_dialog_cancel_bg));
            bottomLine.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            sureTV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.choose_dialog_sure_bg));
            bottomLine.setVisibility(View.VISIBLE);
        }
        
        // Both buttons go to the same listener, so it must branch on the view id to tell cancel
        // from sure.
        cancelBtn.setOnClickListener(listener);
        sureTV.setOnClickListener(listener);
        Dialog chooseDialog = new Dialog(context, R.style.other_dialog);
        chooseDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenHeight() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        chooseDialog.setContentView(view, layoutParams);
        return chooseDialog;
    }
    
    
    /**
     * 带有title的选择对话框
     *
     * @param context
     * @param listener
     * @param title
     * @param message
     * @param sure
     * @return
     */
    public static Dialog createTitledChooseDialog(Activity context, View.OnClickListener listener, String title,
            String message, String sure) {
    
        View view = LayoutInflater.from(context).inflate(R.layout.choose_dialog_layout, null);
        TextView titleTextView = view.findViewById(R.id.choose_dialog_title_tv);
        TextView cancelBtn = view.findViewById(R.id.choose_dialog_cancel_tv);
        TextView sureTV = view.findViewById(R.id.choose_dialog_sure_tv);
    
        TextView messageTV = view.findViewById(R.id.choose_dialog_message_tv);
    
        titleTextView.setText(title);
        messageTV.setText(message);
        // The title is shown here, unlike the resource-based choose dialogs. The cancel button
        // keeps its layout label, and both buttons share the listener.
        sureTV.setText(sure);
    
        sureTV.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        Dialog chooseDialog = new Dialog(context, R.style.other_dialog);
        chooseDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenHeight() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        chooseDialog.setContentView(view, layoutParams);
        return chooseDialog;
    }
    
    /**
     * 广告对话框，可选择领取TRX或TONE
     *
     * @param context
     * @return
     */
    public static Dialog createAdvertisingDialog(Activity context, View.OnClickListener listener,
            String languageCode,
            BigDecimal trxValue,
            BigDecimal toneValue,
            AdvertisingInterFace function) {
        
        View view = LayoutInflater.from(context).inflate(R.layout.advertising_dialog_layout, null);
        
        SimpleDraweeView titleView = view.findViewById(R.id.advertising_top_title);
        RelativeLayout trxChoose = view.findViewById(R.id.advertising_choose_trx);
        RelativeLayout toneChoose = view.findViewById(R.id.advertising_choose_tone);
        final FrameLayout trxCheck = view.findViewById(R.id.advertising_check_trx);
        final FrameLayout toneCheck = view.findViewById(R.id.advertising_check_tone);
        TextView getBtn = view.findViewById(R.id.advertising_get_btn);
        ImageView close = view.findViewById(R.id.advertising_close);
        
        // The TRX amount is formatted by WalletUtils and then truncated by toBigInteger, so a
        // formatted 12.9 shows as 12. The TONE amount is shown with BigDecimal.toString, which may
        // use exponent notation.
        BigDecimal postTrxAmount = new BigDecimal(WalletUtils.formatPowrAmount(trxValue.toString()));
        BigInteger trxInt = postTrxAmount.toBigInteger();
        
        TextView trxAmount = view.findViewById(R.id.advertising_trx_num);
        trxAmount.setText(trxInt.toString() + context.getString(R.string.space_text) + context.getString(R.string.trx_text));
        TextView toneAmount = view.findViewById(R.id.advertising_tone_num);
        toneAmount.setText(toneValue.toString() + context.getString(R.string.space_text) + context.getString(R.string.tone_text));
        
        // TRX starts selected, so the get button always has a choice when first pressed.
        trxCheck.setSelected(true);
        
        // A switch on a String throws NullPointerException when languageCode is null; any code not
        // listed falls back to the zh title image.
        switch (languageCode) {
            case "zh-hant":
                FrescoHelper.loadResourceImage(R.drawable.advertising_title_zh, titleView);
                break;
            
            case "ko":
                FrescoHelper.loadResourceImage(R.drawable.advertising_title_kr, titleView);
                break;
            
            case "en":
                FrescoHelper.loadResourceImage(R.drawable.advertising_title_en, titleView);
                break;
            default:
                FrescoHelper.loadResourceImage(R.drawable.advertising_title_zh, titleView);
                break;
        }
        
        
        // The two row listeners act like radio buttons, so after any click exactly one check is
        // selected.
        trxChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trxCheck.setSelected(true);
                toneCheck.setSelected(false);
            }
        });
        
        toneChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneCheck.setSelected(true);
                trxCheck.setSelected(false);
            }
        });
        
        
        // The get button reports the chosen value to the callback but does not dismiss the dialog;
        // only close, through the caller's listener, is wired for that.
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                if (trxCheck.isSelected()) {
                    function.onTrxClick(trxValue);
                } else if (toneCheck.isSelected()) {
                    function.onToneClick(toneValue);
                }
            }
        });
        close.setOnClickListener(listener);
        Dialog chooseDialog = new Dialog(context, R.style.other_dialog);
        chooseDialog.setCanceledOnTouchOutside(false);
        // This dialog fills the whole window, unlike the screen-fraction sizes used by the choice
        // dialogs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
        chooseDialog.setContentView(view, layoutParams);
        return chooseDialog;
    }
    
    
    /**
     * 钱包选择
     *
     * @param context
     * @param adapter
     * @return
     */
    public static Dialog createWalletDialog(Activity context, BaseRecyclerAdapter adapter) {
    
        View view = LayoutInflater.from(context).inflate(R.layout.choose_wallet_dialog, null);
    
        RecyclerView recyclerView = view.findViewById(R.id.choose_wallet_rv);
        // Divider spacing comes from the choose_wallet_diver drawable.
        DividerItemDecoration divider = new DividerItemDecoration(context, 1, R.drawable.choose_wallet_diver);
        recyclerView.removeItemDecoration(divider);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        // A LinearLayoutManager with its defaults lays the adapter's wallets out as a vertical
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    
        Dialog chooseDialog = new Dialog(context, R.style.other_dialog);
        chooseDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    
        chooseDialog.setContentView(view, layoutParams);
    
        // The close button dismisses the dialog directly, so the caller needs no listener for it;
        // the lambda captures chooseDialog after it is created.
        view.findViewById(R.id.choose_wallet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        return chooseDialog;
    }
    

    
}
