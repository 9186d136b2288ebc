package com.calrenor.links;

import static com.calrenor.links.ResourceSteps.awaitStarted;
import static com.calrenor.links.ResourceSteps.eosKey;
import static com.calrenor.links.ResourceSteps.server;
import static com.calrenor.links.ResourceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.mine.eos.AssetsManagerActivity;
import com.calrenor.links.view.mine.eos.ChooseAccountActivity;
import com.calrenor.links.view.mine.eos.CpuAndNetActivity;
import com.calrenor.links.view.mine.eos.RamActivity;
import com.calrenor.links.view.wallet.EosDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An EOS account's resources: the overview, buying RAM, staking CPU and NET, and
 * unbinding the wallet's key from the account, each signed with the wallet's EOS key.
 */
@RunWith(RobolectricTestRunner.class)
public class EosResourcesTest {

    /** Lets the answers still on their way land while this test's screens are alive. */
    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @After
    public void settle() {
        ResourceSteps.idle(3);
    }

    /** 5 EOS in the chain's smallest unit. */
    private static final BigInteger FIVE = BigInteger.valueOf(50000);

    /** The overview shows the account's balance, stake and RAM. */
    @Test
    public void overviewShowsBalanceStakeAndRam() {
        Activity assets = assets("assetsacct11");
        assertEquals("5.0000 EOS", text(assets, R.id.assets_manager_balance));
        until(() -> !text(assets, R.id.assets_manager_ram_max).isEmpty());
        assertTrue(text(assets, R.id.assets_manager_ram_max).contains("8"));
    }

    /** The RAM screen opens buying: 1 EOS buys RAM for the account. */
    @Test
    public void ramScreenBuysRam() {
        Activity assets = assets("ramaccount11");
        StartApp.click(assets, R.id.assets_manager_ram_group);
        Activity ram = StartApp.show(awaitStarted(RamActivity.class));
        until(() -> !text(ram, R.id.ram_price_tv).isEmpty());
        ((TextView) ram.findViewById(R.id.ram_num_edit)).setText("1");
        StartApp.click(ram, R.id.ram_buy_btn);
        confirmWithPin(ram);
        until(() -> action("buyram", "ramaccount11"));
        assertEquals(FIVE.subtract(BigInteger.valueOf(10000)), server().balance("EOS", "ramaccount11"));
    }

    /** A sale of 100.5 bytes sells the 100 whole bytes (0.05 EOS a KiB: 0.0048 EOS back). */
    @Test
    public void ramScreenSellsDecimalBytes() {
        Activity assets = assets("ramseller111");
        StartApp.click(assets, R.id.assets_manager_ram_group);
        Activity ram = StartApp.show(awaitStarted(RamActivity.class));
        until(() -> !text(ram, R.id.ram_price_tv).isEmpty());
        ram.findViewById(R.id.ram_sell_radio).setPressed(true); // the screen switches on a finger's tap only
        StartApp.click(ram, R.id.ram_sell_radio);
        ((TextView) ram.findViewById(R.id.ram_num_edit)).setText("100.5");
        StartApp.click(ram, R.id.ram_buy_btn);
        confirmWithPin(ram);
        until(() -> action("sellram", "ramseller111"));
        assertEquals(FIVE.add(BigInteger.valueOf(48)), server().balance("EOS", "ramseller111"));
    }

    /** The CPU/NET screen opens staking: 0.7 EOS for CPU and 0.4 EOS for NET are staked. */
    @Test
    public void cpuNetScreenStakes() {
        Activity assets = assets("stakeacct111");
        StartApp.click(assets, R.id.assets_manager_cpu_group);
        Activity stake = StartApp.show(awaitStarted(CpuAndNetActivity.class));
        ((TextView) stake.findViewById(R.id.cpu_num_edit)).setText("0.7");
        ((TextView) stake.findViewById(R.id.net_num_edit)).setText("0.4");
        StartApp.click(stake, R.id.cpu_net_delegatebw_btn);
        confirmWithPin(stake);
        until(() -> action("delegatebw", "stakeacct111"));
        assertEquals(FIVE.subtract(BigInteger.valueOf(11000)), server().balance("EOS", "stakeacct111"));
    }

    /** Staking for another account with the default "rent" lends the stake: delegatebw's transfer is 0. */
    @Test
    public void cpuNetStakeForAnotherAccountIsRented() {
        Activity assets = assets("lenderacct11");
        server().createEosAccount("borrower1111", eosKey(), eosKey());
        StartApp.click(assets, R.id.assets_manager_cpu_group);
        Activity stake = StartApp.show(awaitStarted(CpuAndNetActivity.class));
        ((TextView) stake.findViewById(R.id.cpu_net_address_edit)).setText("borrower1111");
        ((TextView) stake.findViewById(R.id.cpu_num_edit)).setText("0.7");
        ((TextView) stake.findViewById(R.id.net_num_edit)).setText("0.4");
        StartApp.click(stake, R.id.cpu_net_delegatebw_btn);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true)); // the server logs each request it answers (README)
        try {
            confirmWithPin(stake);
            until(() -> action("delegatebw", "lenderacct11"));
        } finally {
            System.setOut(out);
            out.print(log);
        }
        String request = log.toString().replace("\\", "");
        assertTrue(request, request.contains("\"receiver\":\"borrower1111\"") && request.contains("\"transfer\":0}"));
    }

    /** Unbinding takes the wallet's key out of the account and the account off the wallet. */
    @Test
    public void unbindRemovesKeyAndAccount() throws Exception {
        MainActivity main = ResourceSteps.wallet();
        String owner = TxEOS.privateKeyToPublicKey(new ECKey().decompress().getPrivateKeyAsWiF(MainNetParams.get()));
        server().createEosAccount("unbindacct11", owner, eosKey());
        accounts(ResourceSteps.eosHub(main));
        until(() -> ResourceSteps.coin("EOS", "unbindacct11") != null);
        // as the EOS coin detail's more action starts it
        Activity detail = StartApp.show(new Intent(main, EosDetailActivity.class)
                .putExtra("coin", ResourceSteps.coin("EOS", "unbindacct11"))
                .putExtra("wallet", WalletDatabaseHelper.getInstance().getAllWallets().get(0)));
        // the screen first reads the account's keys; an unbind tapped before that would be taken for it
        until(() -> !firstQuery(detail));
        StartApp.click(detail, R.id.eos_detail_unbind);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_sure_tv).performClick();
        awaitStarted(MainActivity.class);
        assertTrue(action("updateauth", "unbindacct11"));
        assertNull(ResourceSteps.coin("EOS", "unbindacct11"));
    }

    /** A new wallet's account holding 5 EOS, opened from the hub's manager list. */
    private static Activity assets(String name) {
        MainActivity main = ResourceSteps.wallet();
        server().createEosAccount(name, eosKey(), eosKey());
        server().setBalance("EOS", name, FIVE);
        Activity hub = ResourceSteps.eosHub(main);
        ResourceSteps.chooseAccount(() -> accounts(hub), name);
        Activity assets = StartApp.show(awaitStarted(AssetsManagerActivity.class));
        until(() -> !text(assets, R.id.assets_manager_balance).isEmpty());
        return assets;
    }

    /** The account chooser, as the hub's manager entry opens it. */
    private static Activity accounts(Activity hub) {
        StartApp.click(hub, R.id.eos_manager_manager);
        return StartApp.show(awaitStarted(ChooseAccountActivity.class));
    }

    private static void confirmWithPin(Activity screen) {
        StartApp.click(screen, R.id.pay_sure_btn);
        ResourceSteps.pin(screen);
    }

    private static boolean action(String act, String account) {
        return ResourceSteps.record(act, "from_address", account) != null;
    }

    static boolean firstQuery(Activity detail) {
        try {
            java.lang.reflect.Field field = EosDetailActivity.class.getDeclaredField("firstQuery");
            field.setAccessible(true);
            return field.getBoolean(detail);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
