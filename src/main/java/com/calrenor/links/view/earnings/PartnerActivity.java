/*
 * Shows the partner application screen. Once listeners are set up, it asks EarningsPresenterImpl
 * for partner info. The presenter then calls setPartnerInfo, which fills the counts and
 * thresholds, colours them, and picks the header image, header text and invite button state from
 * the capable grade and status. A click on the invite button asks the presenter to submit the
 * invite, and a non-null reply to setPartnerInvite shows a toast and closes the screen. Failures
 * of these requests are shown through showError, and both requests go through the single presenter
 * field.
 */
package com.calrenor.links.view.earnings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.Rich;
import com.calrenor.links.presenter.EarningsPresenter;
import com.calrenor.links.presenter.impl.EarningsPresenterImpl;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.EarningsView;

/**
 * 合伙人申请
 */
public class PartnerActivity extends BaseActivity implements EarningsView {


    /**
     * The view fields below are assigned by PartnerActivity_ViewBinding from the layout named in
     * getLayoutId, so each id must stay in that layout and each field must stay non-private.
     */
    @BindView(R.id.partner_titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.partner_unreach_group)
    LinearLayout mUnreachGroup;
    @BindView(R.id.partner_reach_group)
    LinearLayout nReachGroup;
    @BindView(R.id.partner_level_threshold)
    TextView mLevelThreshold;
    /**
     * Holds the group member count; setPartnerInfo turns it green when it is at or above the group
     * threshold and gold when it is below.
     */
    @BindView(R.id.partner_current_num)
    TextView mLevelNum;
    /**
     * Holds the invite total; it is coloured the same way as the member count, against the invite
     * threshold.
     */
    @BindView(R.id.partner_invite_num)
    TextView mInviteNum;
    @BindView(R.id.partner_invite_threshold)
    TextView mInviteThreshold;
    /**
     * Both its label and its enabled state are set by setPartnerInfo, and its clicks arrive in
     * onViewClicked.
     */
    @BindView(R.id.partner_invite_btn)
    TextView mInviteBtn;
    @BindView(R.id.partner_top_img)
    ImageView mTopImg;
    @BindView(R.id.partner_top_tv)
    TextView mTopTv;
    /**
     * Created in initListener; onViewClicked uses it without a null check, so initListener must
     * have run before the button can be clicked.
     */
    private EarningsPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_partner;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title comes from the partner_apply string resource; nothing else on screen is filled
        // until the partner info request answers.
        initTitleBar(mTitleBar, R.string.partner_apply);
    }

    @Override
    public void initListener() {
        // The request is sent right after the presenter is built with this screen as its view, so
        // its answer can only arrive in setPartnerInfo or showError.
        presenter = new EarningsPresenterImpl(this);
        presenter.getPartnerInfo(this);
    }

    @OnClick({R.id.partner_invite_btn})
    public void onViewClicked(View view) {
        // Only partner_invite_btn is listed in @OnClick, so a new clickable view needs both its id
        // in the annotation and a case in this switch.
        switch (view.getId()) {
            //邀请
            case R.id.partner_invite_btn:
                // The reply is handled by setPartnerInvite, which closes the screen for a non-null
                // result.
                presenter.getPartnerInvite(this);
                break;
        }
    }

    @Override
    public void showError(BasicResponse basicResponse, String url) {
        // Hands the failed response and its request url to WalletUtils.showResponseError, with
        // this activity as the context.
        WalletUtils.showResponseError(this, basicResponse, url);

    }

    /**
     * This screen only requests partner info and the partner invite, so this callback and the
     * other empty EarningsView callbacks have nothing to show.
     */
    @Override
    public void setInviteCode(Invite data) {

    }

    @Override
    public void setInviteInfo(InviteInfo data) {

    }

    @Override
    public void setPartnerList(Partner data) {

    }

    /**
     * A null t leaves the whole screen unchanged. Otherwise texts and colours are set first, and
     * the header and button are set afterwards from the capable grade and status.
     */
    @Override
    public void setPartnerInfo(PartnerInfo t) {
        if (t != null) {
            // Each text is set only when its value is non-null, so a missing field keeps whatever
            // the layout or an earlier call put there.
            if (t.getGroup_member_count() != null)
                mLevelNum.setText(t.getGroup_member_count().toString());
            if (t.getGroup_threshold() != null)
                mLevelThreshold.setText(t.getGroup_threshold().toString());
            if (t.getCount_invite_total() != null)
                mInviteNum.setText(t.getCount_invite_total().toString());
            if (t.getInvite_threshold() != null)
                mInviteThreshold.setText(t.getInvite_threshold().toString());
            // A null on either side counts as not reached. For example, 12 members against a
            // threshold of 10 gives levelReached true, and 3 invites against a threshold of 5
            // gives inviteReached false.
            boolean levelReached = t.getGroup_member_count() != null && t.getGroup_threshold() != null && t.getGroup_member_count() >= t.getGroup_threshold();
            boolean inviteReached = t.getCount_invite_total() != null && t.getInvite_threshold() != null && t.getCount_invite_total() >= t.getInvite_threshold();
            // Each count is coloured on its own condition, so in that example the member count
            // turns green and the invite count turns gold.
            if (levelReached)
                mLevelNum.setTextColor(getResources().getColor(R.color.partner_green_color));
            else
                mLevelNum.setTextColor(getResources().getColor(R.color.coin_detail_gold));
            if (inviteReached)
                mInviteNum.setTextColor(getResources().getColor(R.color.partner_green_color));
            else
                mInviteNum.setTextColor(getResources().getColor(R.color.coin_detail_gold));
            // Without both grade and status, the header and button are left as they were; this
            // check also keeps the numeric comparisons below from unboxing a null.
            if (t.getCapable_grade() != null && t.getStatus() != null) {
                // Any positive grade starts from the partner_reach image; only status 0 with a
                // requirement missed switches it back to partner_unreach.
                if (t.getCapable_grade() > 0) {
                    mTopImg.setImageResource(R.drawable.partner_reach);
                    // Cases 1 to 6 follow one pattern and differ only in their grade's string
                    // resources. A grade above 6 matches no case, so only the image changes while
                    // the header text and button stay as they were.
                    switch (t.getCapable_grade()) {
                        case 1:
                            // With status 0, the button is labelled invite_right_now and enabled
                            // only when both counts are reached. With grade 2 and the 12/10, 3/5
                            // example, inviteReached is false, so the button is disabled and the
                            // header shows partner_unreach with partner_not_reach.
                            if (t.getStatus() == 0) {
                                mTopTv.setText(R.string.partner_one_text);
                                mInviteBtn.setText(R.string.invite_right_now);
                                if (levelReached && inviteReached) {
                                    mInviteBtn.setEnabled(true);
                                } else {
                                    mTopImg.setImageResource(R.drawable.partner_unreach);
                                    mTopTv.setText(R.string.partner_not_reach);
                                    mInviteBtn.setEnabled(false);
                                }
                            } else if (t.getStatus() == 1) {
                                // Status 1 labels the button invite_waiting and disables it; any
                                // other nonzero status keeps the invite_right_now label but also
                                // disables it.
                                mTopTv.setText(R.string.partner_one_yet);
                                mInviteBtn.setText(R.string.invite_waiting);
                                mInviteBtn.setEnabled(false);
                            } else {
                                mTopTv.setText(R.string.partner_one_yet);
                                mInviteBtn.setText(R.string.invite_right_now);
                                mInviteBtn.setEnabled(false);
                            }
                            break;
                        case 2:
                            if (t.getStatus() == 0) {
                                mTopTv.setText(R.string.partner_two_text);
                                mInviteBtn.setText(R.string.invite_right_now);
                                if (levelReached && inviteReached) {
                                    mInviteBtn.setEnabled(true);
                                } else {
                                    mTopImg.setImageResource(R.drawable.partner_unreach);
                                    mTopTv.setText(R.string.partner_not_reach);
                                    mInviteBtn.setEnabled(false);
                                }
                            } else if (t.getStatus() == 1) {
                                mTopTv.setText(R.string.partner_two_yet);
                                mInviteBtn.setText(R.string.invite_waiting);
                                mInviteBtn.setEnabled(false);
                            } else {
                                mTopTv.setText(R.string.partner_two_yet);
                                mInviteBtn.setText(R.string.invite_right_now);
                                mInviteBtn.setEnabled(false);
                            }
                            break;
                        case 3:
                            if (t.getStatus() == 0) {
                                mTopTv.setText(R.string.partner_three_text);
                                mInviteBtn.setText(R.string.invite_right_now);
                                if (levelReached && inviteReached) {
                                    mInviteBtn.setEnabled(true);
                                } else {
                                    mTopImg.setImageResource(R.drawable.partner_unreach);
                                    mTopTv.setText(R.string.partner_not_reach);
                                    mInviteBtn.setEnabled(false);
                                }
                            } else if (t.getStatus() == 1) {
                                mTopTv.setText(R.string.partner_three_yet);
                                mInviteBtn.setText(R.string.invite_waiting);
                                mInviteBtn.setEnabled(false);
                            } else {
                                mTopTv.setText(R.string.partner_three_yet);
                                mInviteBtn.setText(R.string.invite_right_now);
                                mInviteBtn.setEnabled(false);
                            }
                            break;
                        case 4:
                            if (t.getStatus() == 0) {
                                mTopTv.setText(R.string.partner_four_text);
                                mInviteBtn.setText(R.string.invite_right_now);
                                if (levelReached && inviteReached) {
                                    mInviteBtn.setEnabled(true);
                                } else {
                                    mTopImg.setImageResource(R.drawable.partner_unreach);
                                    mTopTv.setText(R.string.partner_not_reach);
                                    mInviteBtn.setEnabled(false);
                                }
                            } else if (t.getStatus() == 1) {
                                mTopTv.setText(R.string.partner_four_yet);
                                mInviteBtn.setText(R.string.invite_waiting);
                                mInviteBtn.setEnabled(false);
                            } else {
                                mTopTv.setText(R.string.partner_four_yet);
                                mInviteBtn.setText(R.string.invite_right_now);
                                mInviteBtn.setEnabled(false);
                            }
                            break;
                        case 5:
                            if (t.getStatus() == 0) {
                                mTopTv.setText(R.string.partner_five_text);
                                mInviteBtn.setText(R.string.invite_right_now);
                                if (levelReached && inviteReached) {
                                    mInviteBtn.setEnabled(true);
                                } else {
                                    mTopImg.setImageResource(R.drawable.partner_unreach);
                                    mTopTv.setText(R.string.partner_not_reach);
                                    mInviteBtn.setEnabled(false);
                                }
                            } else if (t.getStatus() == 1) {
                                mTopTv.setText(R.string.partner_five_yet);
                                mInviteBtn.setText(R.string.invite_waiting);
                                mInviteBtn.setEnabled(false);
                            } else {
                                mTopTv.setText(R.string.partner_five_yet);
                                mInviteBtn.setText(R.string.invite_right_now);
                                mInviteBtn.setEnabled(false);
                            }
                            break;
                        case 6:
                            if (t.getStatus() == 0) {
                                mTopTv.setText(R.string.partner_six_text);
                                mInviteBtn.setText(R.string.invite_right_now);
                                if (levelReached && inviteReached) {
                                    mInviteBtn.setEnabled(true);
                                } else {
                                    mTopImg.setImageResource(R.drawable.partner_unreach);
                                    mTopTv.setText(R.string.partner_not_reach);
                                    mInviteBtn.setEnabled(false);
                                }
                            } else if (t.getStatus() == 1) {
                                mTopTv.setText(R.string.partner_six_yet);
                                mInviteBtn.setText(R.string.invite_waiting);
                                mInviteBtn.setEnabled(false);
                            } else {
                                mTopTv.setText(R.string.partner_six_yet);
                                mInviteBtn.setText(R.string.invite_right_now);
                                mInviteBtn.setEnabled(false);
                            }
                            break;
                    }
                } else {
                    // A grade of zero or below shows the not-reached header, but neither the
                    // button's label nor its enabled state is touched here.
                    mTopImg.setImageResource(R.drawable.partner_unreach);
                    mTopTv.setText(R.string.partner_not_reach);
                }
            }
        }
    }

    @Override
    public void setRichRank(Rich data) {

    }

    @Override
    public void setPartnerInvite(BaseResult t) {
        // A null reply does nothing. A non-null one shows the invite_success toast and finishes
        // this activity.
        if (null != t) {
            ToastUtils.showSimpleToast(context, getString(R.string.invite_success));
            finish();
        }
    }
}
