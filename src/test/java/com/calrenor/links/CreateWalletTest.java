/*
 * Creates a wallet through the app's screens and checks it against addresses derived independently
 * from its mnemonic. StartApp.createWallet returns the main screen and fills the given list with
 * the words shown. The test then checks the bottom bar, the stored wallet and its coins. key()
 * turns the BIP39 seed into a BIP44 key, so the ETH and BTC addresses can be compared exactly,
 * while TRX and BHP are only checked loosely.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.db.WalletDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.crypto.MnemonicCode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;

/**
 * A new install creates a wallet through the intro, create, name, PIN and mnemonic screens and
 * lands on MainActivity with its five tabs and the named wallet holding addresses from the words.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateWalletTest {

    @Test
    public void newWalletReachesMainWithCoinsFromTheMnemonic() throws Exception {
        List<String> words = new ArrayList<>();
        // The list goes in empty and holds the mnemonic afterwards; the 24-word check below
        // depends on that.
        MainActivity main = (MainActivity) StartApp.createWallet("Mine", "135790", words);
        assertEquals(24, words.size());
        ViewGroup bar = main.findViewById(R.id.main_bottom_bar);
        for (int id : new int[]{R.id.frame_wallet, R.id.frame_exchange, R.id.frame_mine, R.id.frame_find, R.id.frame_earnings}) {
            assertEquals(View.VISIBLE, bar.findViewById(id).getVisibility());
        }
        WalletDatabaseHelper db = WalletDatabaseHelper.getInstance();
        Wallet wallet = db.getAllWallets().get(0);
        assertEquals("Mine", wallet.getName());
        Map<String, String> addresses = new HashMap<>();
        for (Coin coin : db.getCoinsOfWallet(wallet)) {
            addresses.put(coin.getCoinid(), coin.getAddress());
        }
        assertTrue(addresses.keySet().containsAll(List.of("BTC", "ETH", "EOS", "TRX", "BHP")));
        // The BIP39 seed with an empty passphrase, which must match what the app used for the
        // addresses to agree.
        byte[] seed = MnemonicCode.toSeed(words, "");
        // Coin type 60 is Ethereum's; the address is "0x" plus the keccak-derived 20 bytes of the
        // public key.
        assertEquals("0x" + Keys.getAddress(Sign.publicKeyFromPrivate(key(seed, 60).getPrivKey())), addresses.get("ETH"));
        // Coin type 0 is Bitcoin's; the expected value is the mainnet legacy (P2PKH) address of
        // that key.
        assertEquals(org.bitcoinj.core.LegacyAddress.fromKey(org.bitcoinj.params.MainNetParams.get(), key(seed, 0)).toString(),
                addresses.get("BTC"));
        // Only the shape of TRX and BHP is checked: a TRX address starting with "T" and a
        // non-empty BHP one.
        assertTrue(addresses.get("TRX").startsWith("T") && !addresses.get("BHP").isEmpty());
    }

    /** m/44'/coin'/0'/0/0 */
    static DeterministicKey key(byte[] seed, int coin) {
        // The BIP32 master key from the seed is the root every path below starts from.
        DeterministicKey key = HDKeyDerivation.createMasterPrivateKey(seed);
        // Three hardened levels (44', coin', account 0'), then unhardened 0/0: the external
        // chain's first address.
        for (ChildNumber child : new ChildNumber[]{new ChildNumber(44, true), new ChildNumber(coin, true),
                ChildNumber.ZERO_HARDENED, ChildNumber.ZERO, ChildNumber.ZERO}) {
            key = HDKeyDerivation.deriveChildKey(key, child);
        }
        return key;
    }
}
