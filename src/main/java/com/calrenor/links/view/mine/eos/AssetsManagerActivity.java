/*
 * Shows an account's asset and resource summary. On every resume it asks the presenter for account
 * info, and setEosAccountInfo parses the liquid balance, staked weights, pending refunds and the
 * RAM, CPU and NET limits into labels and bars. Amounts arrive as text with a unit after a space
 * and are summed into totalAssets. The balance share and the balance-plus-staked share of that
 * total are then animated on the arc by two background threads, which post one step every 5 ms to
 * progressHandler; its callback moves the secondary and primary progress. Tapping the CPU or RAM
 * row opens a detail screen carrying the coin, the balance and the parsed figures.
 */
package com.calrenor.links.view.mine.eos;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.progress.ArcProgress;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.EosView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * @功能描述 账户资源管理界面
 */
public class AssetsManagerActivity extends BaseActivity implements EosView {


    @BindView(R.id.assets_manager_title)
    TitleBar mTitleBar;
    @BindView(R.id.assets_manager_progress)
    ArcProgress mProgress;
    @BindView(R.id.assets_manager_total)
    TextView mTotal;
    @BindView(R.id.assets_manager_balance)
    TextView mBalance;
    @BindView(R.id.assets_manager_delegatebw)
    TextView mDelegatebw;
    @BindView(R.id.assets_manager_refund)
    TextView mRefund;
    @BindView(R.id.assets_manager_ram_group)
    RelativeLayout mRamGroup;
    @BindView(R.id.assets_manager_ram_progress)
    ProgressBar mRamProgress;
    @BindView(R.id.assets_manager_ram_used)
    TextView mRamUsed;
    @BindView(R.id.assets_manager_ram_max)
    TextView mRamMax;
    @BindView(R.id.assets_manager_ram_enough)
    TextView mRamEnough;
    @BindView(R.id.assets_manager_cpu_group)
    LinearLayout mCpuGroup;
    @BindView(R.id.assets_manager_cpu_progress)
    ProgressBar mCpuProgress;
    @BindView(R.id.assets_manager_cpu_used)
    TextView mCpuUsed;
    @BindView(R.id.assets_manager_cpu_max)
    TextView mCpuMax;
    @BindView(R.id.assets_manager_cpu_enough)
    TextView mCpuEnough;
    @BindView(R.id.assets_manager_net_progress)
    ProgressBar mNetProgress;
    @BindView(R.id.assets_manager_net_used)
    TextView mNetUsed;
    @BindView(R.id.assets_manager_net_max)
    TextView mNetMax;
    @BindView(R.id.assets_manager_net_enough)
    TextView mNetEnough;

    private EosPresenter presenter;
    private Coin selectedCoin;
    /**
     * Holds the last non-null response, which is handed whole to the CPU and NET screen on tap.
     */
    private EosAccountInfo accountInfo;
    private DecimalFormat twoDecimalFormat;
    private DecimalFormat amountFormat;
    private Map<String, String> requestParams;
    //账户总资产
    private BigDecimal totalAssets = BigDecimal.ZERO;
    /**
     * Holds the liquid balance from the last response, or 0.0000 when none was given; it is the
     * numerator of the secondary ring and is passed to both detail screens as text.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private BigDecimal selfDelegatedCpu;
    private BigDecimal selfDelegatedNet;
    private BigDecimal ownedCpu;
    private BigDecimal ownedNet;

    private BigDecimal refundCpu;
    private BigDecimal refundNet;

    /**
     * Sum of the total CPU and NET weights; it stays null until a response carries both, and the
     * first_int calculation guards against that.
     */
    private BigDecimal stakedTotal;


    /**
     * Kept from the last response so a tap on the RAM row can pass them on; both are zero until
     * then.
     */
    private long ramQuota;
    private long ramUsage;

    /**
     * Serves both as the amount format pattern and as the text shown for a missing balance or
     * refund, which fixes four decimal places.
     */
    private String defaultAmount = "0.0000";
    private int pendingCount = 0;

    /**
     * Message codes that tell the callback which ring to move; arg1 carries the new progress
     * value.
     */
    private static final int MSG_PRIMARY_PROGRESS = 0x346;
    private static final int MSG_SECONDARY_PROGRESS = 0x356;

    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SECONDARY_PROGRESS:
                    int secondIndex = msg.arg1;
                    mProgress.setSecondaryProgress(secondIndex);
                    break;
                case MSG_PRIMARY_PROGRESS:
                    int firstIndex = msg.arg1;
                    mProgress.setProgress(firstIndex);
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    };

    /**
     * Both progress threads post through this handler. It is built from handlerCallback during
     * field initialization, so handlerCallback has to be declared above it or it would still be
     * null here.
     */
    public Handler progressHandler = new WeakHandler(handlerCallback);

    @Override
    public int getLayoutId() {
        return R.layout.activity_assets_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.eos_assets_manager);
        mTitleBar.setBackground(getResources().getDrawable(R.color.transparent));
    }

    @Override
    public void initView() {
        // The arc calls this while drawing its centre, so the text follows the animated value
        // rather than jumping to the final total.
        mProgress.setOnCenterDraw(new ArcProgress.OnCenterDraw() {
            @Override
            public void draw(Canvas canvas, RectF rectF, float storkWidth, float x, float y, int progressSet) {
                // progressSet is read as a percent of totalAssets: with progressSet 90 and
                // totalAssets 10 the centre reads 9.0000 followed by the unit. amountFormat is
                // assigned in initListener and must be set before the arc first draws.
                BigDecimal centerMoney = new BigDecimal(WalletUtils.divideWithScale(progressSet, 100.0, 2)).multiply(totalAssets);
                mTotal.setText(amountFormat.format(centerMoney) + getString(R.string.space_text) + getString(R.string.eos_text));
            }
        });
    }

    @Override
    public void initListener() {
        twoDecimalFormat = new DecimalFormat("0.00");
        amountFormat = new DecimalFormat(defaultAmount);

        // The activity must be started with a Coin extra under "coin"; without it, the next lines
        // throw on a null coin.
        selectedCoin = (Coin) getIntent().getSerializableExtra("coin");

        presenter = new EosPresenterImpl(this);
        // Built once and reused for every request made on resume.
        requestParams = new HashMap<>();
        requestParams.put("account", selectedCoin.getAddress());
        requestParams.put("coin_id", selectedCoin.getCoinid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setEosAccountInfo only adds to totalAssets, so resetting to zero here keeps each
        // response from stacking on the previous one.
        totalAssets = BigDecimal.ZERO;
        presenter.getEosAccountInfo(this,requestParams,-1);
    }


    @Override
    public void setEosAccountInfo(final EosAccountInfo bean, int action) {
        // A missing response or account leaves every label and both rings as they were.
        if (bean == null || bean.getAccount() == null) {
            return;
        }

        accountInfo = bean;

        if (!TextUtils.isEmpty(bean.getAccount().getCore_liquid_balance())) {
            // Parses the text before the first space, so "12.5000 EOS" gives 12.5000; text without
            // a space makes substring throw. The label shows the raw string, unit included.
            balance = new BigDecimal(bean.getAccount().getCore_liquid_balance().substring(0, bean.getAccount().getCore_liquid_balance().indexOf(" ")));
            totalAssets = totalAssets.add(balance);
            mBalance.setText(bean.getAccount().getCore_liquid_balance());
        } else {
            // A missing balance counts as zero and is not added to totalAssets.
            balance = new BigDecimal(defaultAmount);
            mBalance.setText(balance + getString(R.string.space_text) + getString(R.string.eos_text));
        }

        if (bean.getAccount().getTotal_resources() != null) {
            String cpuWeight = bean.getAccount().getTotal_resources().getCpu_weight();
            String netWeight = bean.getAccount().getTotal_resources().getNet_weight();
            // Both weights must be present, or no staked amount is counted and stakedTotal keeps
            // its earlier value.
            if (!TextUtils.isEmpty(cpuWeight) && !TextUtils.isEmpty(netWeight)) {
                BigDecimal totalCpuWeight = new BigDecimal(cpuWeight.substring(0, cpuWeight.indexOf(" ")));
                BigDecimal totalNetWeight = new BigDecimal(netWeight.substring(0, netWeight.indexOf(" ")));
                stakedTotal = totalCpuWeight.add(totalNetWeight);
                totalAssets = totalAssets.add(stakedTotal);

                if (bean.getAccount().getSelf_delegated_bandwidth() != null) {
                    String cpuWeight2 = bean.getAccount().getSelf_delegated_bandwidth().getCpu_weight();
                    String netWeight2 = bean.getAccount().getSelf_delegated_bandwidth().getNet_weight();

                    if (!TextUtils.isEmpty(cpuWeight2) && !TextUtils.isEmpty(netWeight2)) {
                        selfDelegatedCpu = new BigDecimal(cpuWeight2.substring(0, cpuWeight2.indexOf(" ")));
                        selfDelegatedNet = new BigDecimal(netWeight2.substring(0, netWeight2.indexOf(" ")));

                        // The owned share is the total weight minus the self-delegated part. If
                        // either self-delegated weight is empty, the owned values and the staked
                        // label are left unchanged.
                        ownedCpu = totalCpuWeight.subtract(selfDelegatedCpu);
                        ownedNet = totalNetWeight.subtract(selfDelegatedNet);
                        mDelegatebw.setText(totalCpuWeight.add(totalNetWeight).toString() + getString(R.string.space_text) + getString(R.string.eos_text));
                    }
                } else {
                    // With no self-delegated entry, the whole staked weight counts as owned.
                    mDelegatebw.setText(stakedTotal + getString(R.string.space_text) + getString(R.string.eos_text));

                    ownedCpu = totalCpuWeight;
                    ownedNet = totalNetWeight;
                }
            }
        }

        if (bean.getAccount().getRefund_request() != null) {
            String cpu_amount = bean.getAccount().getRefund_request().getCpu_amount();
            String net_amount = bean.getAccount().getRefund_request().getNet_amount();

            // A refund entry with an empty amount changes neither the label nor totalAssets; only
            // a missing entry shows the zero default.
            if (!TextUtils.isEmpty(cpu_amount) && !TextUtils.isEmpty(net_amount)) {
                refundCpu = new BigDecimal(cpu_amount.substring(0, cpu_amount.indexOf(" ")));
                refundNet = new BigDecimal(net_amount.substring(0, net_amount.indexOf(" ")));
                mRefund.setText(refundCpu.add(refundNet).toString() + getString(R.string.space_text) + getString(R.string.eos_text));
                totalAssets = totalAssets.add(refundCpu).add(refundNet);
            }
        } else {
            mRefund.setText(defaultAmount + getString(R.string.space_text) + getString(R.string.eos_text));
        }

        if (bean.getAccount().getRam_quota() != null && bean.getAccount().getRam_usage() != null) {
            ramQuota = bean.getAccount().getRam_quota();
            ramUsage = bean.getAccount().getRam_usage();

            // The RAM, CPU and NET blocks share one rule: a ratio above 0.75 shows the warning
            // label and the red bar, and the bar shows the remaining share. For example, a ratio
            // of 0.8 gives a red bar at 100 - 80 = 20, while 0.6 gives a green bar at 40.
            double roate = WalletUtils.divideWithScale(ramUsage, ramQuota, 2);

            Logger.info("-----roate----->" + roate);
            if (roate > 0.75) {
                mRamEnough.setVisibility(View.VISIBLE);
                mRamProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cell_red_progress));
            } else {
                mRamEnough.setVisibility(View.GONE);
                mRamProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cell_green_progress));
            }

            int tempRoate = (int) Math.round(roate * 100);
            mRamProgress.setProgress(100 - tempRoate);

            // Both texts divide by 1024 and keep three decimals; the first one shows quota minus
            // usage, not the usage itself.
            mRamUsed.setText(WalletUtils.divideWithScale(ramQuota - ramUsage, 1024.0, 3) + getString(R.string.kb_text));
            mRamMax.setText(getString(R.string.xie_gang) + WalletUtils.divideWithScale(ramQuota, 1024.0, 3) + getString(R.string.kb_text));
        }

        // Follows the RAM rule, but divides by 1000 and uses the ms unit text.
        if (bean.getAccount().getCpu_limit() != null) {
            long used = bean.getAccount().getCpu_limit().getUsed();
            long max = bean.getAccount().getCpu_limit().getMax();
            double roate = WalletUtils.divideWithScale(used, max, 2);

            if (roate > 0.75) {
                mCpuEnough.setVisibility(View.VISIBLE);
                mCpuProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cell_red_progress));
            } else {
                mCpuEnough.setVisibility(View.GONE);
                mCpuProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cell_green_progress));
            }

            int tempRoate = (int) Math.round(roate * 100);
            mCpuProgress.setProgress(100 - tempRoate);


            mCpuUsed.setText(WalletUtils.divideWithScale(max - used, 1000.0, 3) + getString(R.string.ms_text));
            mCpuMax.setText(getString(R.string.xie_gang) + WalletUtils.divideWithScale(max, 1000.0, 3) + getString(R.string.ms_text));
        }

        // Follows the CPU rule, but uses the kb unit text.
        if (bean.getAccount().getNet_limit() != null) {
            long used = bean.getAccount().getNet_limit().getUsed();
            long max = bean.getAccount().getNet_limit().getMax();
            double roate = WalletUtils.divideWithScale(used, max, 2);

            if (roate > 0.75) {
                mNetEnough.setVisibility(View.VISIBLE);
                mNetProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cell_red_progress));
            } else {
                mNetEnough.setVisibility(View.GONE);
                mNetProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cell_green_progress));
            }

            int tempRoate = (int) Math.round(roate * 100);
            mNetProgress.setProgress(100 - tempRoate);

            mNetUsed.setText(WalletUtils.divideWithScale(max - used, 1000.0, 3) + getString(R.string.kb_text));
            mNetMax.setText(getString(R.string.xie_gang) + WalletUtils.divideWithScale(max, 1000.0, 3) + getString(R.string.kb_text));
        }

        // 资源总值,用户资源余额/资源总和-》
        int second_int = totalAssets.signum() == 0 ? 0 : balance.divide(totalAssets, 2, 4).multiply(new BigDecimal(100)).intValue();
        // second_int is the balance's percent of totalAssets, rounded half up to two places.
        // first_int stacks the staked percent on top of it. For example, balance 6, staked 3 and
        // refund 1 give 60 and 90. A zero totalAssets gives 0 for both rings.
        // stakedTotal stays null when no resource weights were parsed, and then adds nothing.
        int first_int = second_int + (stakedTotal == null || totalAssets.signum() == 0 ? 0 : stakedTotal.divide(totalAssets, 2, 4).multiply(new BigDecimal(100)).intValue());
        Logger.info("-----second_int----->" + second_int);
        Logger.info("-----first_int----->" + first_int);

        // Each ring gets its own thread so both fill at the same time. Each thread sends target +
        // 1 messages, one per 5 ms, so a target of 60 takes about 305 ms.
        Thread secondThread = new Thread(new SecondaryProgressTask(second_int));
        Thread firstThread = new Thread(new PrimaryProgressTask(first_int));
        secondThread.start();
        firstThread.start();

    }

    /**
     * Counts from 0 up to and including target, posting each step to progressHandler; the sleep
     * before each send sets the pace.
     */
    class SecondaryProgressTask implements Runnable {

        private int target;

        public SecondaryProgressTask(int target) {
            this.target = target;
        }

        @Override
        public void run() {

            int progress = 0;

            while (progress <= target) {
                // Stops early once the activity is finishing, so no more steps are queued for a
                // closing screen.
                if (isFinishing()) {
                    return;
                }
                Message msg = progressHandler.obtainMessage();
                msg.arg1 = progress;
                msg.what = MSG_SECONDARY_PROGRESS;
                SystemClock.sleep(5);

                progressHandler.sendMessage(msg);
                progress++;
            }
        }
    }

    /**
     * Runs the same loop as SecondaryProgressTask but drives the primary ring, whose target
     * already includes the secondary share.
     */
    class PrimaryProgressTask implements Runnable {

        private int target;

        public PrimaryProgressTask(int target) {
            this.target = target;
        }

        @Override
        public void run() {

            int progress = 0;
            while (progress <= target) {
                if (isFinishing()) {
                    return;
                }
                Message msg = progressHandler.obtainMessage();
                msg.arg1 = progress;
                msg.what = MSG_PRIMARY_PROGRESS;
                SystemClock.sleep(5);

                progressHandler.sendMessage(msg);
                progress++;
            }
        }
    }

    @Override
    public void setEosAccount(EOSAccount eosAccount) {

    }

    @Override
    public void setEosRamPrice(EosRam eosRam) {

    }

    @Override
    public void setEosBroadcast(SingleBalance txID, int action) {
        // Shows the success toast only for a non-null result.
        if (txID != null) {
            ToastUtils.showSimpleToastRes(context, R.string.buy_success);
        }
    }

    @Override
    public void setEosEnCodeAbi(EnCodeABI enCodeABI, int action) {
        // Only a non-empty encoded ABI leads to the chain-info request, which passes the same
        // action along.
        if (enCodeABI != null && !TextUtils.isEmpty(enCodeABI.getEncodeABI())) {
            presenter.getEosChainInfo(this, getString(R.string.eos_text), action);
        }
    }

    @Override
    public void setEosChainInfo(EosInfo bean, int action) {

    }

    @Override
    public void showError(BasicResponse error, String action) {
        // Hands the error and its action string to WalletUtils for display.
        WalletUtils.showResponseError(this,error,action);
    }

    /**
     * Only the CPU and RAM rows are clickable; no click target is bound for the NET bars here.
     */
    @OnClick({R.id.assets_manager_cpu_group, R.id.assets_manager_ram_group})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.assets_manager_cpu_group://cpu资源

                // The CPU screen receives the whole account info plus the balance as text, so it
                // sees the values from the last response.
                intent = new Intent(context, CpuAndNetActivity.class);
                intent.putExtra("coin", selectedCoin);
                intent.putExtra("account_info", accountInfo);
                intent.putExtra("balance", String.valueOf(balance));
                startActivity(intent);


                break;

            case R.id.assets_manager_ram_group://内存资源
                // The RAM screen receives the quota and usage as longs; before any response
                // arrives both are 0.
                intent = new Intent(context, RamActivity.class);
                intent.putExtra("coin", selectedCoin);
                intent.putExtra("ram_quota", ramQuota);
                intent.putExtra("ram_usage", ramUsage);
                intent.putExtra("balance", String.valueOf(balance));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
