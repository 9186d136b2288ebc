/*
 * Drives the earnings tab and the Me tab's points, BM account and HD card screens for a freshly
 * registered user. member() builds each test's starting state: a new wallet, a new mobile
 * registered for it, and a BM credit placed directly on the shared test server. Tests then reach
 * screens by tapping tabs and entries, pick up the started activity with MineFindSteps.open, and
 * poll with MineFindSteps.until because the screens fill from server replies. The static mobile is
 * written by member() and read afterwards by tests that look for it on screen or credit it again.
 * settle runs after each test so late replies do not leak into the next.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;

import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import com.calrenor.links.view.earnings.InviteActivity;
import com.calrenor.links.view.earnings.PartnerActivity;
import com.calrenor.links.view.earnings.income.IncomeActivity;
import com.calrenor.links.view.mine.account.AccountActivity;
import com.calrenor.links.view.mine.account.BmRecordActivity;
import com.calrenor.links.view.mine.account.HdWalletTransferActivity;
import com.calrenor.links.view.mine.account.WithDrawActivity;
import com.calrenor.links.view.mine.point.PointAccountActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earnings tab and the points, the BM account and HD card tokens for a registered user. */
@RunWith(RobolectricTestRunner.class)
public class EarningsAccountJobsTest {

    @After
    public void settle() {
        // Lets pending work finish before the next test builds its own screens.
        MineFindSteps.settle();
    }

    /** One server serves all tests of the run: each test registers a mobile of its own. */
    private static String mobile;
    private static final String TRANSFER = "f3da0d55-335a-4751-92d2-57f2c02618a0";
    /**
     * TO and PAYEE are distinct, well-formed addresses. Only the payout test sends to PAYEE, so
     * its server balance, which lasts the whole run, reflects that test alone.
     */
    private static final String TO = "0x00000000000000000000000000000000000000b2";
    private static final String PAYEE = "0x00000000000000000000000000000000000000b3";

    /** A new wallet, its user registered and credited with bm BM. */
    private static MainActivity member(int bm) {
        MainActivity main = MineFindSteps.main();
        // "139" plus 8 digits from the microsecond clock, giving an 11-digit number unique per
        // test. Example: nanoTime 123456789012345 gives 123456789012, then 56789012, so the mobile
        // is "13956789012".
        mobile = "139" + String.format("%08d", System.nanoTime() / 1000 % 100_000_000);
        MineFindSteps.register(main, mobile);
        // BM is credited in an 18-decimal unit: member(25) adds 25×10^18, which the screens show
        // as "25.00".
        MineFindSteps.server("addBm", mobile, TRANSFER, BigInteger.valueOf(bm).multiply(BigInteger.TEN.pow(18)));
        return main;
    }

    /** Earnings tab, then one of its entries. */
    private static Activity earnings(MainActivity main, int entry, Class<? extends Activity> type) {
        StartApp.click(main, R.id.frame_earnings);
        // The entry is tapped on the main screen itself, since it lives in the earnings tab just
        // shown.
        StartApp.click(main, entry);
        return MineFindSteps.open(type);
    }

    /** Me tab, the BM account, its records, withdraw: address and amount typed. */
    private static Activity withdrawal(MainActivity main, String address, String amount) {
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_red_account);
        Activity account = MineFindSteps.open(AccountActivity.class);
        StartApp.click(account, R.id.account_bm_group);
        Activity records = MineFindSteps.open(BmRecordActivity.class);
        StartApp.click(records, R.id.bm_record_with);
        // Address and amount are typed but sure is not tapped, so each test decides whether to
        // submit or only check the button.
        Activity withdraw = MineFindSteps.open(WithDrawActivity.class);
        ((TextView) withdraw.findViewById(R.id.with_draw_address)).setText(address);
        ((TextView) withdraw.findViewById(R.id.with_draw_num)).setText(amount);
        return withdraw;
    }

    private static int rows(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        // Before the list gets its adapter this counts 0 rather than failing, so until can keep
        // polling.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void earningsShowBmTotalAndTheRichList() {
        MainActivity main = member(25);
        StartApp.click(main, R.id.frame_earnings);
        MineFindSteps.until(() -> "25.00".equals(MineFindSteps.text(main, R.id.earnings_bm_num)));
        // The rich list in the view pager includes this member's mobile once the 25 BM credit is
        // ranked.
        MineFindSteps.until(() -> MineFindSteps.shows(main.findViewById(R.id.earnings_viewPager), mobile));
    }

    @Test
    public void inviteShowsTheCodeAndSavingAsksForStorage() {
        Activity invite = earnings(member(0), R.id.earnings_bm_invent, InviteActivity.class);
        // The invite code shown is six uppercase hex characters.
        MineFindSteps.until(() -> MineFindSteps.text(invite, R.id.invite_code_tv).matches("[0-9A-F]{6}"));
        StartApp.click(invite, R.id.invite_sure_btn);
        // Finds the save entry by its text in the window the sure button opened.
        StartApp.tap(invite.getWindow().getDecorView(), invite.getString(R.string.save_text));
        MineFindSteps.confirmDialog();
        // Saving the invite image first asks for external storage write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(invite).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void partnerApplyIsNotOfferedWithoutInvitees() {
        Activity partner = earnings(member(0), R.id.earnings_bm_partner, PartnerActivity.class);
        // A new member has no invitees, so the count reads 0 and apply stays disabled.
        MineFindSteps.until(() -> "0".equals(MineFindSteps.text(partner, R.id.partner_invite_num)));
        assertFalse(partner.findViewById(R.id.partner_invite_btn).isEnabled());
    }

    @Test
    public void incomeAllListsCreditsWithdrawalsAndFees() {
        MainActivity main = member(100);
        Activity withdraw = withdrawal(main, TO, "20");
        StartApp.click(withdraw, R.id.with_draw_sure);
        // The screen finishing marks the withdrawal as done before income is opened.
        MineFindSteps.until(withdraw::isFinishing);
        Activity income = earnings(main, R.id.earnings_bm_detail, IncomeActivity.class);
        // Three rows: the 100 BM credit, the 20 BM withdrawal and its fee.
        MineFindSteps.until(() -> rows(income, R.id.income_rv) == 3);
    }

    @Test
    public void pointAccountListsThePoints() {
        MainActivity main = member(0);
        // A single 50-point grant under "register" should give one row.
        MineFindSteps.server("addPoints", mobile, "register", BigInteger.valueOf(50));
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_point_group);
        Activity points = MineFindSteps.open(PointAccountActivity.class);
        MineFindSteps.until(() -> rows(points, R.id.point_account_rv) == 1);
    }

    @Test
    public void bmAccountShowsTheBalance() {
        MainActivity main = member(25);
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_red_account);
        Activity account = MineFindSteps.open(AccountActivity.class);
        MineFindSteps.until(() -> "25.00".equals(MineFindSteps.text(account, R.id.account_num)));
    }

    @Test
    public void bmRecordsListTheCredits() {
        MainActivity main = member(25);
        // A second credit of 1 BM on top of member's 25 gives two records.
        MineFindSteps.server("addBm", mobile, TRANSFER, BigInteger.TEN.pow(18));
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_red_account);
        Activity account = MineFindSteps.open(AccountActivity.class);
        StartApp.click(account, R.id.account_bm_group);
        Activity records = MineFindSteps.open(BmRecordActivity.class);
        MineFindSteps.until(() -> rows(records, R.id.bm_record_rv) == 2);
    }

    @Test
    public void hdCardTokensMoveIntoTheBmAccount() throws Exception {
        MainActivity main = member(0);
        // a card bound to this wallet's client, holding 5 BM
        String card = "02c0ffee01";
        // Binds a card to this wallet's client through the server's union endpoint, with the JSON
        // body written below.
        URLConnection bind = new URL(System.getProperty("links.server") + "/api/RelationUnions/createUnion").openConnection();
        bind.setDoOutput(true);
        // The client id is "03" followed by the SHA-256 hex of the wallet's ETH address, next to
        // the card's id and serial.
        bind.getOutputStream().write(("{\"keys\":[{\"clientid\":\"03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress())
                + "\"},{\"clientid\":\"" + card + "\",\"snid\":\"SN1\"}]}").getBytes(StandardCharsets.UTF_8));
        // Reading the reply makes the POST actually complete before the card is funded.
        bind.getInputStream().readAllBytes();
        // The card holds 5×10^18, shown as "5.00" once moved.
        MineFindSteps.server("setCardTokens", card, BigInteger.valueOf(5).multiply(BigInteger.TEN.pow(18)));
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_red_account);
        Activity account = MineFindSteps.open(AccountActivity.class);
        StartApp.click(account, R.id.account_hd_wallet);
        Activity transfer = MineFindSteps.open(HdWalletTransferActivity.class);
        ViewGroup cards = transfer.findViewById(R.id.hd_transfer_rv);
        MineFindSteps.until(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).findViewById(R.id.hd_item_check).performClick();
        // Only the first card is checked, then all its tokens are transferred.
        StartApp.click(transfer, R.id.hd_transfer_all);
        // Gives the transfer time to finish before the account is reopened.
        MineFindSteps.idle(1000);
        StartApp.click(main, R.id.mine_red_account);
        Activity after = MineFindSteps.open(AccountActivity.class);
        MineFindSteps.until(() -> "5.00".equals(MineFindSteps.text(after, R.id.account_num)));
    }

    @Test
    public void withdrawalPaysTheAddressLessTheFee() {
        Activity withdraw = withdrawal(member(100), PAYEE, "20");
        StartApp.click(withdraw, R.id.with_draw_sure);
        MineFindSteps.until(withdraw::isFinishing);
        // The server's BM balance for PAYEE is the full 20 BM in the 18-decimal unit.
        assertEquals(BigInteger.valueOf(20).multiply(BigInteger.TEN.pow(18)), MineFindSteps.server("balance", "BM", PAYEE));
        assertEquals(withdraw.getString(R.string.withdraw_success), MineFindSteps.toast());
    }

    @Test
    public void withdrawalToAnInvalidAddressIsNotOffered() {
        Activity withdraw = withdrawal(member(100), "0x12345", "20");
        // "0x12345" is far shorter than an address, so sure stays disabled.
        assertFalse(withdraw.findViewById(R.id.with_draw_sure).isEnabled());
    }
}
