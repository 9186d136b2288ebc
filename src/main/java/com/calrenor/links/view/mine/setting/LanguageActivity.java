/*
 * Lets the user pick one of four app languages and, after a confirm dialog, stores the choice and
 * restarts the app. A tap on a row or its checkbox goes to onClick, which checks only that box and
 * records a code in chosenLanguage: 1 simplified Chinese, 2 traditional Chinese, 3 English, 4
 * Korean. The title bar's save action opens the dialog built in initListener, and the dialog's
 * confirm id comes back to onClick, which calls the matching apply method. Each apply method
 * writes to AppConfig, closes the other activities except MainActivity and asks AppRestarter to
 * restart from it.
 */
package com.calrenor.links.view.mine.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.reset.AppRestarter;

/**
 * 语言选择
 */

public class LanguageActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.language_title)
    TitleBar mTitleBar;
    @BindView(R.id.language_en_group)
    RelativeLayout mEnGroup;
    @BindView(R.id.language_en_cb)
    CheckBox mEnCb;
    @BindView(R.id.language_zh_group)
    RelativeLayout mZhGroup;
    @BindView(R.id.language_zh_cb)
    CheckBox mZhCb;
    @BindView(R.id.language_tw_group)
    RelativeLayout mTwGroup;
    @BindView(R.id.language_tw_cb)
    CheckBox mTwCb;
    @BindView(R.id.language_kr_group)
    RelativeLayout mKrGroup;
    @BindView(R.id.language_kr_cb)
    CheckBox mKrCb;

    // 当前选择的语言
    private int chosenLanguage = 1;
    // 用户当前语言设定
    private String currentLanguage;

    //弹窗
    private Dialog dialog;
    // 显示切换语言确认弹窗
    private void showAlertDialog() {
        // Does nothing until initListener has created the dialog, and skips show() while it is
        // visible, so a second save tap has no effect.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化公共组件
        initTitleBar(mTitleBar, R.string.language_choose);
    }

    @Override
    public void initView() {
        mTitleBar.setActionTextColor(getResources().getColor(R.color.coin_detail_gold));
        // The save action only opens the confirm dialog; nothing is stored until the dialog's
        // confirm button reaches onClick.
        mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.save_text)) {

            @Override
            public void performAction(View view) {
                showAlertDialog();

            }
        });

        // Rows and checkboxes share this activity as listener, so a tap on either lands in the
        // same onClick case.
        mEnGroup.setOnClickListener(this);
        mZhGroup.setOnClickListener(this);
        mTwGroup.setOnClickListener(this);
        mKrGroup.setOnClickListener(this);

        // A CheckBox toggles itself before its click listener runs; onClick then forces the tapped
        // box checked, so tapping the language already selected leaves it selected.
        mEnCb.setOnClickListener(this);
        mZhCb.setOnClickListener(this);
        mTwCb.setOnClickListener(this);
        mKrCb.setOnClickListener(this);

        // With no checked-change listener, the setChecked calls in initListener and onClick only
        // change what is shown and run no other code.
        mEnCb.setOnCheckedChangeListener(null);
        mZhCb.setOnCheckedChangeListener(null);
        mTwCb.setOnCheckedChangeListener(null);
        mKrCb.setOnCheckedChangeListener(null);


    }

    @Override
    public void initListener() {

        // The activity is passed as click listener, and onClick handles the
        // choose_dialog_cancel_tv and choose_dialog_sure_tv ids.
        dialog = DialogUtils.createChooseDialogWithMessageRes(this, this, R.string.change_language_alert, null);

        // Preselects the stored language by comparing it with the same string resources the apply
        // methods save. The simplified Chinese branch relies on the field default of 1. If nothing
        // is stored, or the value matches none of the four, no box is checked but chosenLanguage
        // stays 1, so confirming applies simplified Chinese.
        currentLanguage =  AppConfig.getInstance().getLanguage();
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (currentLanguage.equals(getString(R.string.zh))) {   //简体中文
                mZhCb.setChecked(true);
                mEnCb.setChecked(false);
                mTwCb.setChecked(false);
                mKrCb.setChecked(false);
            } else if (currentLanguage.equals(getString(R.string.tw))) {  //繁体中文
                chosenLanguage = 2;
                mTwCb.setChecked(true);
                mZhCb.setChecked(false);
                mEnCb.setChecked(false);
                mKrCb.setChecked(false);
            } else if (currentLanguage.equals(getString(R.string.en))) { //英语
                chosenLanguage = 3;
                mEnCb.setChecked(true);
                mZhCb.setChecked(false);
                mTwCb.setChecked(false);
                mKrCb.setChecked(false);
            } else if (currentLanguage.equals(getString(R.string.kr))) { //韩语
                chosenLanguage = 4;
                mKrCb.setChecked(true);
                mEnCb.setChecked(false);
                mZhCb.setChecked(false);
                mTwCb.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Each language case checks exactly one box and unchecks the other three, so the four
            // boxes behave as a single choice.
            case R.id.language_en_group:
            case R.id.language_en_cb:   //英语
                mEnCb.setChecked(true);
                mZhCb.setChecked(false);
                mTwCb.setChecked(false);
                mKrCb.setChecked(false);
                chosenLanguage = 3;
                break;

            case R.id.language_zh_group:
            case R.id.language_zh_cb:   //简体中文
                mZhCb.setChecked(true);
                mEnCb.setChecked(false);
                mTwCb.setChecked(false);
                mKrCb.setChecked(false);
                chosenLanguage = 1;
                break;

            case R.id.language_tw_group:
            case R.id.language_tw_cb:   //繁体中文
                mTwCb.setChecked(true);
                mEnCb.setChecked(false);
                mZhCb.setChecked(false);
                mKrCb.setChecked(false);
                chosenLanguage = 2;
                break;

            case R.id.language_kr_group:
            case R.id.language_kr_cb:   //韩语
                mKrCb.setChecked(true);
                mTwCb.setChecked(false);
                mEnCb.setChecked(false);
                mZhCb.setChecked(false);
                chosenLanguage = 4;
                break;

            case R.id.choose_dialog_cancel_tv:
                // Cancel only closes the dialog; chosenLanguage and the checked box stay as
                // picked.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
            case R.id.choose_dialog_sure_tv:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Example: tapping the English row set chosenLanguage to 3, so confirming here
                // calls applyEnglish.
                if (chosenLanguage == 1) {
                    applySimplifiedChinese();
                } else if (chosenLanguage == 2) {
                    applyTraditionalChinese();
                } else if (chosenLanguage == 3) {
                    applyEnglish();
                } else if (chosenLanguage == 4) {
                    applyKorean();
                }
                break;
        }
    }


    /**
     * Stores English with the USD coin unit, finishes this screen, asks BaseApplication to finish
     * the other activities except MainActivity, then restarts from MainActivity. The settings are
     * written before the restart is requested.
     */
    public void applyEnglish() {
        AppConfig.getInstance().setLanguage(getString(R.string.en));
        AppConfig.getInstance().setCoinUnit(getString(R.string.usd_text));
        this.finish();
        BaseApplication.getInstance().finishActivitiesExcept(MainActivity.getInstance());
        AppRestarter.restart(MainActivity.getInstance());
    }

    /**
     * Same sequence as applyEnglish, with the traditional Chinese setting and the CNY coin unit.
     */
    public void applyTraditionalChinese() {
        AppConfig.getInstance().setLanguage(getString(R.string.tw));
        AppConfig.getInstance().setCoinUnit(getString(R.string.cny_text));
        this.finish();
        BaseApplication.getInstance().finishActivitiesExcept(MainActivity.getInstance());
        AppRestarter.restart(MainActivity.getInstance());
    }

    public void applySimplifiedChinese() {
        AppConfig.getInstance().setLanguage(getString(R.string.zh));
        AppConfig.getInstance().setCoinUnit(getString(R.string.cny_text));
        this.finish();
        BaseApplication.getInstance().finishActivitiesExcept(MainActivity.getInstance());
        AppRestarter.restart(MainActivity.getInstance());
    }

    /**
     * Unlike the other three, writes no coin unit, so the unit stored before stays in place.
     */
    public void applyKorean() {
        AppConfig.getInstance().setLanguage(getString(R.string.kr));
        this.finish();
        BaseApplication.getInstance().finishActivitiesExcept(MainActivity.getInstance());
        AppRestarter.restart(MainActivity.getInstance());
    }

    @Override
    protected boolean isPinRequired() {
        return false;
    }
}
