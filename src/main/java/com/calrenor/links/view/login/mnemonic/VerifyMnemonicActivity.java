/*
 * Checks that the user remembers a wallet's mnemonic by having them rebuild it word by word. Words
 * from the intent fill a tappable pool. Tapping one moves it into the first empty slot of 24
 * numbered slots, and tapping a filled slot sends its word back to the pool. Confirming requires
 * every slot to be filled, a valid mnemonic and an exact match with the word list stored in
 * AppConfig, after which the wallet is marked backed up and MainActivity opens. Outside the backup
 * flow, a skip action also leads to MainActivity without that check.
 */
package com.calrenor.links.view.login.mnemonic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.MnemonicAdapter2;
import com.calrenor.links.adapter.MnemonicSelectAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Mnemonic;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.recycleview.FullyGridLayoutManager;
import com.calrenor.links.utils.recycleview.GridDividerDecoration;
import com.calrenor.links.view.listener.interfaces.MnemonicInterFace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerifyMnemonicActivity extends BaseActivity implements MnemonicInterFace,View.OnClickListener {

    @BindView(R.id.verify_mnemonic_title)
    TitleBar mTitleBar;
    @BindView(R.id.verify_verify_rv)
    RecyclerView mVerifyRv;
    @BindView(R.id.verify_mnemonic_rv)
    RecyclerView mMnemonicRv;
    @BindView(R.id.verify_mnemonic_btn)
    TextView mBtn;

    /**
     * The pool of words still to place. It is the list given to wordAdapter, so adapter positions
     * index it.
     */
    private List<Mnemonic> wordItems=new ArrayList<>();
    /**
     * Holds 24 slots. An empty slot shows its 1-based number and has oldPosition -1, which is how
     * every method here tells empty from filled.
     */
    private List<Mnemonic> slots;
    private MnemonicSelectAdapter slotAdapter;
    private MnemonicAdapter2 wordAdapter;
    private GridDividerDecoration slotDivider, wordDivider;
    private List<String> mnemonicWords;
    private Dialog dialog;
    private String walletName;
    private String inviteCode;
    /**
     * Index of the slot to fill next. It is recomputed as the first empty slot on each pool tap
     * and set to the cleared slot when one is emptied.
     */
    private int selectedCount =0;
    /**
     * Set from the backups extra. It hides the skip action, changes the button text and decides
     * which extras MainActivity receives on confirm.
     */
    private boolean fromBackup;
    /**
     * The confirm scan sets this false when it finds an empty slot, and it is reset to true after
     * the warning. Because it is a field, skipping the reset would make every later confirm fail.
     */
    private boolean slotsFilled=true;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.verify_mnemonic_text);
        mTitleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_galley_bg));
        // This is an unchecked cast of the serialized word list. When the extra is missing, the
        // pool stays empty.
        mnemonicWords=(List<String>) getIntent().getSerializableExtra("mnemonic");
        fromBackup=getIntent().getBooleanExtra("backups", false);
        walletName=getIntent().getStringExtra("wallet_name");
        inviteCode=getIntent().getStringExtra("invite");
        if (mnemonicWords != null){
            for (int i=0;i<mnemonicWords.size();i++){
                // Each pool item starts with its index as oldPosition, which is never -1.
                wordItems.add(new Mnemonic(mnemonicWords.get(i),false, i));
            }
        }
        slots=new ArrayList<>();
        for (int i=0;i<24;i++){
            slots.add(new Mnemonic(String.valueOf(i+1),false,-1));
        }
    }

    @Override
    public void initView() {
        mBtn.setOnClickListener(this);
        // The skip action and its confirm dialog exist only outside the backup flow. The activity
        // is the dialog's click listener, so the dialog's buttons reach onClick.
        if (!fromBackup){
            //not from backup,user is still in wallet generate process
            dialog=DialogUtils.createChooseDialogWithMessageRes(this,VerifyMnemonicActivity.this,
                    R.string.jume_alert_text,getString(R.string.jump_text));
            mTitleBar.setActionTextColor(getResources().getColor(R.color.coin_detail_gold));
            mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.jump_text)) {
                @Override
                public void performAction(View view) {
                    if (canShowDialog(dialog)){
                        dialog.show();
                    }
                    UserActionReporter.getInstance().recordUserAction(VerifyMnemonicActivity.this,
                            WalletUtils.getPrefixedKey(),"create_next_jump", getString(R.string.create_next_jump));
                }
            });
        }
    }

    @Override
    public void initListener() {
        if (fromBackup){
            //click enter to confirm mnemonic remember
            mBtn.setText(R.string.remember_mnemonic);
        }
        slotAdapter=new MnemonicSelectAdapter(context,slots,R.layout.verify_item_layout,this);
        slotDivider=new GridDividerDecoration(context, 4,R.drawable.verify_item_diver);
        slotDivider.setDrawLastRow(true);
        mVerifyRv.removeItemDecoration(slotDivider);
        mVerifyRv.addItemDecoration(slotDivider);
        mVerifyRv.setAdapter(slotAdapter);
        mVerifyRv.setLayoutManager(new FullyGridLayoutManager(context,4));

        wordAdapter=new MnemonicAdapter2(context,wordItems,R.layout.verify_mnemonic_item,this);
        wordDivider=new GridDividerDecoration(context, 4,R.drawable.mnemonic_item_diver);
        wordDivider.setDrawLastRow(true);
        mMnemonicRv.removeItemDecoration(wordDivider);
        mMnemonicRv.addItemDecoration(wordDivider);
        mMnemonicRv.setAdapter(wordAdapter);
        mMnemonicRv.setLayoutManager(new FullyGridLayoutManager(context,4));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_mnemonic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_dialog_cancel_tv:
                if (canDismissDialog(dialog)){
                    dialog.dismiss();
                }
                break;
            case R.id.choose_dialog_sure_tv:

                if (canDismissDialog(dialog)){
                    dialog.dismiss();
                }
                // Skipping opens MainActivity with the wallet name and invite code but without
                // calling setBackups.
                Intent intent=new Intent(context,MainActivity.class);
                intent.putExtra("wallet_name",walletName);
                if (!TextUtils.isEmpty(inviteCode)){
                    intent.putExtra("invite",inviteCode);
                }
                startActivity(intent);
                finish();
                // Called after finish so this screen leaves with a slide-out-right animation.
                overridePendingTransition(0,R.anim.slide_out_right);
                break;
            case R.id.verify_mnemonic_btn:
                UserActionReporter.getInstance().recordUserAction(VerifyMnemonicActivity.this,
                        WalletUtils.getPrefixedKey(),"create_next_backup", getString(R.string.create_next_backup));
                // Copies slot words in order into a fixed 24-entry array and stops at the first
                // empty slot, leaving the later entries null.
                String[] arr=new String[24];
                for (int i = 0;i< slots.size();i++){
                    arr[i]= slots.get(i).getMnemonic();
                    if (slots.get(i).getOldPosition()== -1){
                        slotsFilled=false;
                        break;
                    }
                }
                if (slotsFilled){
                    // Arrays.asList wraps the array, so the order checked is exactly the slot
                    // order.
                    List<String> result= Arrays.asList(arr);
                    if (WalletUtils.isValidMnemonic(result)){
                        String oldMnemonic= AppConfig.getInstance().getWordList();
                        String mnemonicString= WalletUtils.joinWithSpaces(result);
                        // The space-joined slots must equal the stored word list exactly. Words in
                        // the wrong order give the input error toast, either through this check or
                        // through the validity check above.
                        if (mnemonicString.equals(oldMnemonic)){
                            AppConfig.getInstance().setBackups(true);
                            if (fromBackup){
                                ToastUtils.showSimpleToast(context,getString(R.string.remember_success));
                                Intent mintent=new Intent(context, MainActivity.class);
                                // The backup flow starts MainActivity with has_backup set and no
                                // wallet name or invite, unlike the creation flow below.
                                mintent.putExtra("has_backup",true);
                                startActivity(mintent);
                                finish();
                            }else {
                                Intent mintent=new Intent(context, MainActivity.class);
                                mintent.putExtra("wallet_name",walletName);
                                if (!TextUtils.isEmpty(inviteCode)){
                                    mintent.putExtra("invite",inviteCode);
                                }
                                startActivity(mintent);
                                finish();
                            }
                            // finish() does not end this method, so this call still runs after
                            // MainActivity is started.
                            CryptoUtils.setMnemonicKey("MNEMONIC_KEY_PLACEHOLDER");
                        }else {
                            ToastUtils.showSimpleToastRes(context,R.string.mnemonic_input_error);
                        }
                    }else {
                        ToastUtils.showSimpleToastRes(context,R.string.mnemonic_input_error);
                    }
                }else {
                    ToastUtils.showSimpleToastRes(context,R.string.mnemonic_not_null);
                    slotsFilled=true;
                }
                break;
        }
    }

    @Override
    public void onMnemonicClick(View view, Mnemonic mnemonic, int position) {
        // Slots run from 0 to 23, so a tap is ignored once the next index has passed the last
        // slot.
        if (selectedCount <= 23){
            // Scanning for the first empty slot lets words go back into gaps left by
            // onVerifyClick. For example, with slots 0 to 4 filled and slot 2 then cleared, the
            // next tap fills slot 2, not slot 5.
            for (int i=0;i<slots.size();i++){
                if (slots.get(i).getOldPosition() == -1){
                    selectedCount=i;
                    break;
                }
            }
            //find the mnemonic which in the views
            Mnemonic clickMnemonic=wordItems.get(position);
            clickMnemonic.setSelect(true);
            // oldPosition is overwritten with the tapped pool position. Any value other than -1
            // marks the slot as filled.
            clickMnemonic.setOldPosition(position);
            // The word is removed from the pool before being put in the slot, so the same item
            // cannot be placed twice.
            wordAdapter.removeAt(position);
            //update mnemonic on slot
            slotAdapter.updateItem(selectedCount,clickMnemonic);
            selectedCount++;

            wordAdapter.notifyDataSetChanged();
            slotAdapter.notifyDataSetChanged();
            // The button is enabled and the pool hidden once all 24 slots are used or the pool is
            // empty. For example, a 12-word list enables the button after 12 taps.
            if (selectedCount == 24 || wordItems.size() == 0){
                mBtn.setEnabled(true);
                mMnemonicRv.setVisibility(View.GONE);
            }else {
                mBtn.setEnabled(false);
                mMnemonicRv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVerifyClick(Mnemonic mnemonic, int position) {
        // Only filled slots react; tapping a numbered placeholder does nothing.
        if (mnemonic.getOldPosition() != -1){
            selectedCount=position;
            Mnemonic Mnemonic=slots.get(position);
            Mnemonic.setSelect(false);
            // The slot's word goes back to the pool, and the slot gets a fresh placeholder
            // numbered position+1 with oldPosition -1.
            wordAdapter.addMnemonic(Mnemonic);
            slotAdapter.updateItem(position,new Mnemonic(String.valueOf(position+1),false,-1));
            wordAdapter.notifyDataSetChanged();
            slotAdapter.notifyDataSetChanged();
            // At least one slot is now empty, so confirm is disabled and the pool is shown again.
            mBtn.setEnabled(false);
            if (mMnemonicRv.getVisibility() == View.GONE){
                mMnemonicRv.setVisibility(View.VISIBLE);
            }
        }
    }

}
