/*
 * Exercises a coin's detail screen against the test server under Robolectric. receiveEth plays an
 * outside sender: it funds a fresh key on the server, signs an ether transfer to the wallet's ETH
 * address, posts it, and returns the hash of the record the server stored. Each test calls
 * newWallet first, then sets chain state on the server, and only then reopens the app, so the
 * wallet tab loads that state. openCoin waits for the row's amount before tapping it, and the
 * record-detail test follows the chain coin, record, detail, explorer through each started intent.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrenor.links.view.find.BannerActivity;

import java.math.BigInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

/** A coin's detail with its balance and records, and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class CoinRecordJobsTest extends WalletJobsBase {

    /** Someone else's key sends wei to the wallet's ETH address; returns the transaction hash. */
    static String receiveEth(BigInteger wei) throws Exception {
        // A new random key, so the sender is never the wallet's own address.
        Credentials sender = Credentials.create(Keys.createEcKeyPair());
        // Gives the sender 10^18 wei (1 ETH), which covers the 0.25 ETH sent plus 21000 gas at 1
        // gwei (0.000021 ETH).
        server().setBalance("ETH", sender.getAddress(), new BigInteger("1000000000000000000"));
        // Nonce 0 fits a key that has never sent; 21000 is the gas a plain ether transfer uses.
        RawTransaction tx = RawTransaction.createEtherTransaction(BigInteger.ZERO, BigInteger.valueOf(1_000_000_000L),
                BigInteger.valueOf(21000), coin("ETH").getAddress(), wei);
        // Posts the signed raw transaction as hex to the endpoint the app itself sends through.
        call("/api/Wallet/sendSignedTransaction", new JSONObject().put("coin_id", "ETH")
                .put("from_address", sender.getAddress()).put("data", Numeric.toHexString(TransactionEncoder.signMessage(tx, sender))));
        // The hash is read from the server's newest record, so this relies on the send appending
        // its record last.
        return server().records().get(server().records().size() - 1)
                .get("transaction_hash").getAsString();
    }

    /** Opens the coin row titled title on the wallet tab once it shows the amount num. */
    static Activity openCoin(Activity main, String title, String num) throws InterruptedException {
        // A prefix match lets "0.25" match however many decimals the row shows, and the wait keeps
        // the tap from landing before the balance loads.
        await(() -> rowText(main, title, R.id.coin_item_num).startsWith(num));
        StartApp.tap(main.findViewById(R.id.home_coin_rv), title);
        // The intent main started on the tap becomes the detail activity.
        return StartApp.show(StartApp.next(main));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedEthShowsInTheCoinsBalanceAndRecords() throws Exception {
        newWallet();
        // 250000000000000000 wei is 0.25 ETH, the amount awaited and asserted below.
        receiveEth(new BigInteger("250000000000000000"));
        Activity detail = openCoin(reopen(), "ETH", "0.25");
        RecyclerView records = detail.findViewById(R.id.transaction_list_rv);
        await(() -> records.getChildCount() > 0);
        assertTrue(text(detail, R.id.coin_detail_num).startsWith("0.25"));
        assertEquals(1, records.getAdapter().getItemCount());
        // A received transfer is listed with a leading "+".
        assertTrue(((TextView) records.getChildAt(0).findViewById(R.id.deal_record_num)).getText().toString().startsWith("+"));
    }

    @Test
    public void recordOpensItsDetailThatCopiesTheHashAndLinksTheExplorer() throws Exception {
        newWallet();
        String hash = receiveEth(new BigInteger("250000000000000000"));
        Activity coin = openCoin(reopen(), "ETH", "0.25");
        RecyclerView records = coin.findViewById(R.id.transaction_list_rv);
        await(() -> records.getChildCount() > 0);
        records.getChildAt(0).performClick();
        Activity detail = StartApp.show(StartApp.next(coin));
        assertEquals(hash, text(detail, R.id.transaction_hash));
        // Clicking the hash puts it on the clipboard, checked next.
        StartApp.click(detail, R.id.transaction_hash);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(hash, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        StartApp.click(detail, R.id.transaction_jump_web);
        Intent explorer = StartApp.next(detail);
        assertEquals(BannerActivity.class.getName(), explorer.getComponent().getClassName());
        // The explorer screen gets the hash's page address in the hash_url extra.
        assertEquals("https://etherscan.io/tx/" + hash, explorer.getStringExtra("hash_url"));
    }

    @Test
    public void trxAvailableIsTheBalanceLessWhatIsFrozen() throws Exception {
        newWallet();
        String address = coin("TRX").getAddress();
        // 100_000_000 in TRX's 6-decimal unit is 100 TRX.
        server().setBalance("TRX", address, BigInteger.valueOf(100_000_000L));
        server().setFrozen("TRX", address, BigInteger.valueOf(30_000_000L));
        // The total awaited is 130: the 100 set as balance plus the 30 frozen.
        Activity detail = openCoin(reopen(), "TRX", "130");
        assertTrue(text(detail, R.id.coin_detail_num).startsWith("130"));
        // The usable amount is 100, the 130 total less the 30 frozen.
        assertTrue(text(detail, R.id.coin_detail_use).startsWith("100"));
    }
}
