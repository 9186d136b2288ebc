/*
 * Lets the user choose a fiat display unit from three rows. Each row's layout and its checkbox
 * both route to onClick, which keeps exactly one box checked and records the choice in
 * selectedUnit. The title bar's save action opens a confirmation dialog whose buttons also call
 * onClick. Confirming with CNY or USD writes the unit to AppConfig, finishes this screen, asks
 * BaseApplication to finish the activities other than MainActivity's instance, and then restarts
 * from that instance.
 */
package com.calrenor.links.view.mine.setting;

import android.app.Dialog;
import android.os.Bundle;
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
 * 法币选择页面
 */
public class UnitActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.unit_title)
    TitleBar mTitleBar; //标题
    @BindView(R.id.unit_cny_group)
    RelativeLayout mCnyGroup;
    @BindView(R.id.unit_usd_group)
    RelativeLayout mUsdGroup;
    @BindView(R.id.unit_eur_group)
    RelativeLayout mEurGroup;
    @BindView(R.id.unit_cny_cb)
    CheckBox mCnyCb;
    @BindView(R.id.unit_usd_cb)
    CheckBox mUsdCb;
    @BindView(R.id.unit_eur_cb)
    CheckBox mEurCb;

    /**
     * Created in initListener with this activity as its click listener, so the dialog's cancel and
     * confirm ids reach onClick together with the row ids.
     */
    private Dialog dialog;
    /**
     * Stays 0 until the CNY or USD row is tapped, and returns to 0 when the EUR row is tapped.
     * 1 means CNY and 2 means USD; confirming while it is 0 only
     * dismisses the dialog.
     */
    private int selectedUnit;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.default_unit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit;
    }

    @Override
    public void initView() {
        // Adds a gold "save" action to the title bar. Tapping it only opens the confirmation
        // dialog; nothing is saved yet.
        mTitleBar.setActionTextColor(getResources().getColor(R.color.coin_detail_gold));
        mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.save_text)) {
            @Override
            public void performAction(View view) {
                showDialog();
            }
        });
        // Both the row and its checkbox are wired up, so tapping either one makes the same
        // selection.
        mCnyGroup.setOnClickListener(this);
        mUsdGroup.setOnClickListener(this);
        mEurGroup.setOnClickListener(this);
        mCnyCb.setOnClickListener(this);
        mUsdCb.setOnClickListener(this);
        mEurCb.setOnClickListener(this);
        // With no checked-change listeners, the setChecked calls in onClick and initListener
        // trigger no further callbacks.
        mCnyCb.setOnCheckedChangeListener(null);
        mUsdCb.setOnCheckedChangeListener(null);
        mEurCb.setOnCheckedChangeListener(null);
    }

    @Override
    public void initListener() {
        dialog = DialogUtils.createChooseDialogWithMessageRes(this, this, R.string.change_unit_alert, null);
        // Pre-checks a box by comparing the stored unit with the same string resources that
        // confirm writes. Any other value leaves the boxes as the layout sets them. selectedUnit
        // is not set here.
        if (AppConfig.getInstance().getCoinUnit().equals(getString(R.string.cny_text))) {
            mCnyCb.setChecked(true);
            mUsdCb.setChecked(false);
        } else if (AppConfig.getInstance().getCoinUnit().equals(getString(R.string.usd_text))) {
            mCnyCb.setChecked(false);
            mUsdCb.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_dialog_cancel_tv:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.choose_dialog_sure_tv:
                // Unlike cancel, confirm dismisses without checking isShowing first.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (selectedUnit == 1) {
                    // The unit is written before the activities are finished and the restart runs,
                    // so the restarted screens read the new value.
                    AppConfig.getInstance().setCoinUnit(getString(R.string.cny_text));
                    this.finish();
                    BaseApplication.getInstance().finishActivitiesExcept(MainActivity.getInstance());
                    AppRestarter.restart(MainActivity.getInstance());
                } else if (selectedUnit == 2) {
                    AppConfig.getInstance().setCoinUnit(getString(R.string.usd_text));
                    this.finish();
                    BaseApplication.getInstance().finishActivitiesExcept(MainActivity.getInstance());
                    AppRestarter.restart(MainActivity.getInstance());
                }
                break;
            case R.id.unit_cny_group:
            case R.id.unit_cny_cb:
                // Each branch sets all three boxes, because tapping a checkbox already toggles it.
                // For example, tapping an already-checked CNY box unchecks it, and
                // setChecked(true) then checks it again.
                mCnyCb.setChecked(true);
                mUsdCb.setChecked(false);
                mEurCb.setChecked(false);
                selectedUnit = 1;
                break;
            case R.id.unit_usd_group:
            case R.id.unit_usd_cb:
                mCnyCb.setChecked(false);
                mUsdCb.setChecked(true);
                mEurCb.setChecked(false);
                selectedUnit = 2;
                break;
            case R.id.unit_eur_group:
            case R.id.unit_eur_cb:
                mCnyCb.setChecked(false);
                mUsdCb.setChecked(false);
                mEurCb.setChecked(true);
                selectedUnit = 0;
                break;
        }
    }

    @Override
    protected boolean isPinRequired() {
        return false;
    }

    private void showDialog() {
        // The isShowing guard keeps repeated save taps from showing the dialog twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
