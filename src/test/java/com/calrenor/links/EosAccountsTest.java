/*
 * Covers the EOS account flows reached from the Mine tab's EOS hub. Each test starts a fresh
 * wallet with ResourceSteps, places accounts and balances directly on the test server with
 * createEosAccount and setBalance, then drives the create, choose, confirm, scan, pay and import
 * screens through StartApp. Results are read back from started intents, the wallet's EOS coin
 * addresses, server records of chain actions, and toasts. enter() holds the shared open, type,
 * confirm sequence and idles afterwards, so callers see the screen after its replies. The server
 * is stopped once the class ends, and each test idles on exit.
 */
package com.calrenor.links;

import static com.calrenor.links.ResourceSteps.awaitStarted;
import static com.calrenor.links.ResourceSteps.eosKey;
import static com.calrenor.links.ResourceSteps.server;
import static com.calrenor.links.ResourceSteps.started;
import static com.calrenor.links.ResourceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.camera.QrCamera;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.view.mine.eos.ChooseAccountActivity;
import com.calrenor.links.view.mine.eos.ConfirmActivity;
import com.calrenor.links.view.mine.eos.CreateEosActivity;
import com.calrenor.links.view.mine.eos.ImportPrivateKeyActivity;
import com.calrenor.links.view.mine.eos.PayEosActivity;
import com.calrenor.links.view.mine.eos.ShareQrActivity;
import com.calrenor.links.view.wallet.qr.ScanActivity;

import java.math.BigInteger;
import java.util.List;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * EOS accounts from the Mine tab's EOS hub: the hub's two ways, finding the accounts of
 * the wallet's key, asking a friend for an account, paying for a friend's account, importing a key.
 */
@RunWith(RobolectricTestRunner.class)
public class EosAccountsTest {

    /** Lets the answers still on their way land while this test's screens are alive. */
    @AfterClass
    public static void stopServer() {
        // Runs once after every test in the class.
        StartApp.stopServer();
    }

    @After
    public void settle() {
        // Gives replies to the finished test time to land before the next test starts.
        ResourceSteps.idle(3);
    }

    /** The hub opens account creation and the manager's account list. */
    @Test
    public void hubOpensCreateAndManage() {
        Activity hub = ResourceSteps.eosHub(ResourceSteps.wallet());
        StartApp.click(hub, R.id.eos_manager_create);
        assertNotNull(started(CreateEosActivity.class));
        StartApp.click(hub, R.id.eos_manager_manager);
        // The manager entry opens the same chooser as account search, flagged by isFromManager.
        assertTrue(started(ChooseAccountActivity.class).getBooleanExtra("isFromManager", false));
    }

    /** Each account of the wallet's key becomes an EOS coin row of its own. */
    @Test
    public void myAccountsAreEachKept() throws Exception {
        Activity create = createScreen();
        // Both accounts use the wallet's EOS public key for both keys, so a search by that key
        // finds them.
        server().createEosAccount("mineaccount1", eosKey(), eosKey());
        server().createEosAccount("mineaccount2", eosKey(), eosKey());
        StartApp.click(create, R.id.create_eos_me);
        StartApp.show(awaitStarted(ChooseAccountActivity.class));
        // Waits for the later account, then checks that both are present.
        until(() -> addresses().contains("mineaccount2"));
        assertTrue(addresses().containsAll(List.of("mineaccount1", "mineaccount2")));
    }

    /** A free name goes to the QR a friend scans: checksum, name and the wallet's key. */
    @Test
    public void friendGetsQrOfFreeNameAndKey() {
        friendConfirm("friendacct12");
        Intent share = awaitStarted(ShareQrActivity.class);
        assertEquals("friendacct12", share.getStringExtra("account"));
        Activity shown = StartApp.show(share);
        // The shared QR screen shows the wallet's EOS public key as the owner key.
        assertEquals(eosKey(), ((TextView) shown.findViewById(R.id.share_qr_owner)).getText().toString());
    }

    /** Refused: a name the chain has is taken. */
    @Test
    public void takenNameIsRefused() {
        // The name is given to an account under another key, so it counts as taken.
        server().createEosAccount("takenaccount", otherKey(), otherKey());
        friendConfirm("takenaccount");
        String taken = RuntimeEnvironment.getApplication().getString(R.string.account_already_register);
        until(() -> taken.equals(ResourceSteps.toast()));
        assertEquals(taken, ResourceSteps.toast());
        // No QR screen opens for a refused name.
        assertNull(started(ShareQrActivity.class));
    }

    /** Scanning a friend's QR, paying with PIN creates the friend's account from mine. */
    @Test
    public void payForFriendsAccount() throws Exception {
        Activity create = createScreen();
        server().createEosAccount("payeraccount", eosKey(), eosKey());
        // 100000 in EOS's 4-decimal unit is 10 EOS for the payer.
        server().setBalance("EOS", "payeraccount", BigInteger.valueOf(100000));
        // The lambda opens the chooser from the create screen, and chooseAccount picks
        // payeraccount there.
        ResourceSteps.chooseAccount(() -> {
            StartApp.click(create, R.id.create_eos_me);
            return StartApp.show(awaitStarted(ChooseAccountActivity.class));
        }, "payeraccount");
        Activity confirm = StartApp.show(started(ConfirmActivity.class));
        String friendKey = otherKey();
        // Camera permission is granted beforehand so the title action can open the scanner.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResourceSteps.titleAction(confirm, R.id.confirm_title);
        // The QR content the scanner will see: the md5 of name plus key, then the name, then the
        // friend's public key.
        QrCamera.IN_VIEW.add(new QrCamera.Code(CryptoUtils.md5("payfriend123" + friendKey) + "payfriend123" + friendKey));
        // The scanner is answered with no extra work, so its read code goes back to the confirm
        // screen.
        ResourceSteps.answer(confirm, ScanActivity.class, scan -> { });
        StartApp.click(confirm, R.id.confirm_next_btn);
        Activity pay = StartApp.show(awaitStarted(PayEosActivity.class));
        until(() -> pay.findViewById(R.id.pay_eos_sure).isEnabled());
        StartApp.click(pay, R.id.pay_eos_sure);
        ResourceSteps.pin(pay);
        // The server's newaccount record for payfriend123 marks the creation as sent.
        until(() -> ResourceSteps.record("newaccount", "to_address", "payfriend123") != null);
        assertEquals("payeraccount", ResourceSteps.record("newaccount", "to_address", "payfriend123").get("from_address").getAsString());
        // The payer paid, so its balance is now below the 100000 it started with.
        assertTrue(server().balance("EOS", "payeraccount").compareTo(BigInteger.valueOf(100000)) < 0);
    }

    /** An imported key's account gets the wallet's key and becomes an EOS coin row. */
    @Test
    public void importedKeyAddsItsAccount() throws Exception {
        String wif = otherWif();
        Activity create = createScreen();
        // Both keys of the account are the imported key's public key, so the import can find the
        // account.
        server().createEosAccount("importacct11", TxEOS.privateKeyToPublicKey(wif), TxEOS.privateKeyToPublicKey(wif));
        Activity importer = importKey(create, wif);
        until(() -> addresses().contains("importacct11"));
        // An updateauth record from the account shows the wallet's key being added to it.
        assertNotNull(ResourceSteps.record("updateauth", "from_address", "importacct11"));
        assertTrue(importer.isFinishing());
    }

    /** Refused: an imported key that is no base58 WIF. */
    @Test
    public void invalidKeyIsRefused() {
        // 51 '0' characters can never be WIF, because base58 has no '0'.
        Activity importer = importKey(createScreen(), "0".repeat(51));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.private_error),
                ((TextView) importer.findViewById(R.id.import_private_memo)).getText().toString());
    }

    private static Activity createScreen() {
        Activity hub = ResourceSteps.eosHub(ResourceSteps.wallet());
        StartApp.click(hub, R.id.eos_manager_create);
        return StartApp.show(started(CreateEosActivity.class));
    }

    private static Activity friendConfirm(String name) {
        // Friend flow: the name is typed on the confirm screen, then next is tapped.
        return enter(createScreen(), R.id.create_eos_friend, ConfirmActivity.class, R.id.confirm_account_edit, name, R.id.confirm_next_btn);
    }

    private static Activity importKey(Activity create, String key) {
        // Import flow: the key is typed on the import screen, then sure is tapped.
        return enter(create, R.id.create_eos_private, ImportPrivateKeyActivity.class, R.id.import_private_edit, key, R.id.import_private_sure);
    }

    /** From the create screen: the screen its button opens, text typed into edit, then sure tapped. */
    private static Activity enter(Activity create, int button, Class<? extends Activity> screen, int edit, String text, int sure) {
        StartApp.click(create, button);
        Activity shown = StartApp.show(started(screen));
        ((TextView) shown.findViewById(edit)).setText(text);
        StartApp.click(shown, sure);
        // Lets the replies to the tap arrive before the caller checks the screen.
        ResourceSteps.idle(3);
        return shown;
    }

    private static String otherWif() {
        // A random key in uncompressed WIF, the format the EOS key helpers here take.
        return new ECKey().decompress().getPrivateKeyAsWiF(MainNetParams.get());
    }

    private static String otherKey() {
        return TxEOS.privateKeyToPublicKey(otherWif());
    }

    private static List<String> addresses() {
        // The addresses of the wallet's EOS coins, where each found account is one address.
        return ResourceSteps.addresses("EOS");
    }

}
