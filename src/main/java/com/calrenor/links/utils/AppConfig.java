/*
 * Keeps app settings and wallet secrets in the private SharedPreferences file "gold_links" through
 * one shared AppConfig instance, whose init must run before any getter or setter because prefs and
 * editor are only assigned there. Plain flags and strings are read with fixed defaults and written
 * with a synchronous commit, while the user, search list, top coins and advert data go through
 * ObjectStore instead. The mnemonic words, per-chain private keys and raw code are encrypted with
 * the application's public key through RsaUtils, encoded by EncodingHelper, and decrypted with the
 * keystore key on read. Passwords are kept as a hex salt plus a PBKDF2 hash, and a legacy hashCode
 * format is upgraded on the first successful check.
 */
package com.calrenor.links.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.model.bean.AdvertSave;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.RawUser;
import com.google.common.primitives.Ints;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppConfig {
    /**
     * Editor taken once in init and shared by every setter; each write is followed by commit, so
     * the value is on disk before the setter returns.
     */
    public SharedPreferences.Editor editor;

    /**
     * Static, so it is shared by every AppConfig instance; it stays null until init runs, and any
     * getter called before that throws NullPointerException.
     */
    public static SharedPreferences prefs;

    /**
     * Sixteen random salt bytes are written as 32 hex characters; checkPassWord uses that length
     * to tell the current format from the legacy one.
     */
    private static final int PASS_WORD_SALT_BYTES = 16;
    /**
     * The iteration count is not stored with the hash, so changing it makes every saved password
     * fail to verify.
     */
    private static final int PASS_WORD_ITERATIONS = 10000;
    /**
     * A 256-bit derived key is written as a 64-character hex hash.
     */
    private static final int PASS_WORD_KEY_BITS = 256;

    /**
     * Opens the preference file and creates the shared editor; call this once on the singleton
     * before anything else uses the class.
     */
    public void init(Context context) {
        prefs = context.getSharedPreferences("gold_links", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private static AppConfig instance;

    /**
     * Creates the single instance on the first call; that instance still needs init before use.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Returns -1 when the key is absent, so callers cannot tell a stored -1 apart from a missing
     * value.
     */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, Boolean bool) {
        return prefs.getBoolean(key, bool);
    }

    public void putString(String key, String string) {
        editor.putString(key, string);
        editor.commit();
    }

    public String getString(String key, String string) {
        return prefs.getString(key, string);
    }

    /**
     * Logged in only when the stored flag is true and a non-empty token is stored, so clearing the
     * token alone is enough to make this false.
     */
    public boolean isLoggedIn() {
        return prefs.getBoolean("is_login", false) && !TextUtils.isEmpty(AppConfig.getInstance().getUserToken());
    }

    public void setLoggedIn(boolean loggedIn) {
        editor.putBoolean("is_login", loggedIn);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports that a reset is needed until
     * setResetDatabase(false) is stored.
     */
    public boolean isResetDatabase() {
        return prefs.getBoolean("reset_database", true);
    }

    public void setResetDatabase(boolean resetDatabase) {
        editor.putBoolean("reset_database", resetDatabase);
        editor.commit();
    }

    /**
     * Read through ObjectStore under "user", not through prefs; the cast assumes setUser stored a
     * RawUser under that key.
     */
    public RawUser getUser() {
        return (RawUser) ObjectStore.readObject("user");
    }

    public void setUser(RawUser user) {
        ObjectStore.saveObject("user", user);
    }

    /**
     * Defaults to 0 when no id has been stored.
     */
    public Integer getUserId() {
        return prefs.getInt("user_id", 0);
    }

    public void setUserId(Integer userId) {
        editor.putInt("user_id", userId);
        editor.commit();
    }

    public String getUserPhone() {
        return prefs.getString("user_phone", "");
    }

    public void setUserPhone(String userPhone) {
        editor.putString("user_phone", userPhone);
        editor.commit();
    }

    public String getIsSetAccount() {
        return prefs.getString("is_set_account", "");
    }

    public void setIsSetAccount(String isSetAccount) {
        editor.putString("is_set_account", isSetAccount);
        editor.commit();
    }

    public String getEthAddress() {
        return prefs.getString("eth_address", "");
    }

    public void setEthAddress(String ethAddress) {
        editor.putString("eth_address", ethAddress);
        editor.commit();
    }

    public String getBtcAddress() {
        return prefs.getString("btc_address", "");
    }

    public void setBtcAddress(String btcAddress) {
        editor.putString("btc_address", btcAddress);
        editor.commit();
    }

    public String getEosAddress() {
        return prefs.getString("eos_address", "");
    }

    public void setEosAddress(String eosAddress) {
        editor.putString("eos_address", eosAddress);
        editor.commit();
    }

    public String getTrxAddress() {
        return prefs.getString("trx_address", "");
    }

    public void setTrxAddress(String trxAddress) {
        editor.putString("trx_address", trxAddress);
        editor.commit();
    }


    public String getBhpAddress() {
        return prefs.getString("bhp_address", "");
    }

    public void setBhpAddress(String bhpAddress) {
        editor.putString("bhp_address", bhpAddress);
        editor.commit();
    }

    /**
     * Empty string when absent; isLoggedIn depends on this default to report a missing token.
     */
    public String getUserToken() {
        return prefs.getString("user_token", "");
    }

    public void setUserToken(String userToken) {
        editor.putString("user_token", userToken);
        editor.commit();
    }

    public String getVersionName() {
        return prefs.getString("version_name", "");
    }

    public void setVersionName(String versionName) {
        editor.putString("version_name", versionName);
        editor.commit();
    }

    /**
     * Unchecked cast: the element type is whatever setSearchList saved under "search_list".
     */
    public List<String> getSearchList() {
        return (List<String>) ObjectStore.readObject("search_list");
    }

    public void setSearchList(List<String> searchList) {
        ObjectStore.saveObject("search_list", searchList);
    }

    public List<Coin> getTopCoinsList() {
        return (List<Coin>) ObjectStore.readObject("top_coins_list");
    }


    public void setTopCoinsList(List<Coin> topCoinsList) {
        ObjectStore.saveObject("top_coins_list", topCoinsList);
    }

    public String getIdentity() {
        return prefs.getString("identity", "");
    }

    public void setIdentity(String identity) {
        editor.putString("identity", identity);
        editor.commit();
    }

    /**
     * Read back as plain strings, not through the RSA scheme used for the private keys below.
     */
    public String getKeystore() {
        return prefs.getString("keystore", "");
    }

    public String getKeystorePassword() {
        return prefs.getString("keystore_password", "");
    }

    /**
     * Defaults to "zh" when no language has been chosen.
     */
    public String getLanguage() {
        return prefs.getString("language", "zh");
    }

    public void setLanguage(String language) {
        editor.putString("language", language);
        editor.commit();
    }

    /**
     * Defaults to true until setFirst(false) is stored.
     */
    public boolean isFirst() {
        return prefs.getBoolean("is_first", true);
    }

    public void setFirst(boolean isFirst) {
        editor.putBoolean("is_first", isFirst);
        editor.commit();
    }

    public boolean isRefreshCoin() {
        return prefs.getBoolean("refresh_coin", false);
    }

    public void setRefreshCoin(boolean refreshCoin) {
        editor.putBoolean("refresh_coin", refreshCoin);
        editor.commit();
    }

    public boolean isUpdateSdk() {
        return prefs.getBoolean("update_sdk", false);
    }

    public void setUpdateSdk(boolean updateSdk) {
        editor.putBoolean("update_sdk", updateSdk);
        editor.commit();
    }

    public AdvertSave getAdvertisingData() {
        return (AdvertSave) ObjectStore.readObject("advertising_data");
    }

    public void setAdvertisingData(AdvertSave advert) {
        ObjectStore.saveObject("advertising_data", advert);
    }

    public boolean isHasHdWallet() {
        return prefs.getBoolean("has_hd_wallet", false);
    }

    public void setHasHdWallet(boolean hasHdWallet) {
        editor.putBoolean("has_hd_wallet", hasHdWallet);
        editor.commit();
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isEyeVisible() {
        return prefs.getBoolean("eye_visible", true);
    }

    public void setEyeVisible(boolean eyeVisible) {
        editor.putBoolean("eye_visible", eyeVisible);
        editor.commit();
    }

    public boolean isFreeTron() {
        return prefs.getBoolean("free_tron", false);
    }

    /**
     * Each true call schedules its own reset, so after two calls 100 s apart, the reset from the
     * first call clears the flag 30 s after the second call.
     */
    public void setFreeTron(boolean freeTron) {
        editor.putBoolean("free_tron", freeTron);
        editor.commit();
        // Only a true value schedules a reset; the reset passes false, so it stores false and
        // schedules nothing further.
        if (freeTron) {
            // reset the flag automatically after 130 seconds
            MainHandlerUtils.getHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            setFreeTron(false);
                        }
                    }, 130000);
        }
    }

    /**
     * Defaults to false; the primitive result is boxed into a Boolean.
     */
    public Boolean isBackups() {
        return prefs.getBoolean("is_backups", false);
    }


    public void setBackups(Boolean backups) {
        editor.putBoolean("is_backups", backups);
        editor.commit();
    }

    /**
     * Defaults to "CNY" when no unit is stored.
     */
    public String getCoinUnit() {
        return prefs.getString("coin_unit", "CNY");
    }

    public void setCoinUnit(String unit) {
        editor.putString("coin_unit", unit);
        editor.commit();
    }

    /**
     * Decodes the stored text with EncodingHelper, decrypts it in chunks with the keystore key,
     * and reads the bytes as UTF-8. Unlike the private-key getters, there is no empty check first,
     * so an absent value also goes through decode and decrypt. Any exception from either step is
     * printed and the empty string is returned.
     */
    public String getWordList() {
        String wordlist_cipher = prefs.getString("word_list", "");
        String wordlist;
        byte[] decrypted;
        try {
            decrypted = RsaUtils.decryptWithKeyStoreChunked(EncodingHelper.decode(wordlist_cipher));
            wordlist = new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            wordlist = "";
        }
        return wordlist;
    }

    /**
     * Encrypts the words in chunks with the application's public key and stores the encoded cipher
     * under "word_list", which getWordList reverses. If encryption throws, null is passed to
     * EncodingHelper.encode and whatever it returns is stored.
     */
    public void setWordList(String wordList) {
        byte[] encrypted;
        try {
            encrypted = RsaUtils.encryptWithPublicKeyChunked(wordList.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        editor.putString("word_list", EncodingHelper.encode(encrypted));
        editor.commit();
        CryptoUtils.sha256Hex("mnemonWordnemonicmnemonicWordmonic");
    }

    /**
     * Returns the empty string at once when nothing is stored under "btc_pri"; otherwise it
     * decodes and decrypts with the keystore key. Any failure is printed and also gives the empty
     * string, so callers see no difference between a missing key and an unreadable one.
     */
    public String getBtcPrivateKey() {
        String btc_pri_cipher = prefs.getString("btc_pri", "");
        String pri;
        byte[] decrypted;
        if (!TextUtils.isEmpty(btc_pri_cipher)) {
            try {
                decrypted = RsaUtils.decryptWithKeyStoreChunked(EncodingHelper.decode(btc_pri_cipher));
                pri = new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                pri = "";
            }
        } else {
            return "";
        }
        return pri;
    }

    /**
     * Same scheme as setWordList: encrypted in chunks with the application's public key, encoded,
     * and committed under "btc_pri".
     */
    public void setBtcPrivateKey(String privateKey) {
        byte[] encrypted;
        try {
            encrypted = RsaUtils.encryptWithPublicKeyChunked(privateKey.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        editor.putString("btc_pri", EncodingHelper.encode(encrypted));
        editor.commit();
        CryptoUtils.sha256Hex("mnemonBtcmonicmnemonicmnBtcnic");
    }
    /**
     * Same pattern as getBtcPrivateKey, reading "eth_pri"; CryptoUtils.signEthMessage and
     * signTrxMessage both sign with this key.
     */
    public String getEthPrivateKey() {
        String eth_pri_cipher = prefs.getString("eth_pri", "");
        String pri;
        byte[] decrypted;
        if (!TextUtils.isEmpty(eth_pri_cipher)) {
            try {
                decrypted = RsaUtils.decryptWithKeyStoreChunked(EncodingHelper.decode(eth_pri_cipher));
                pri = new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                pri = "";
            }
        } else {
            return "";
        }
        return pri;
    }

    /**
     * Same scheme as setBtcPrivateKey, committed under "eth_pri".
     */
    public void setEthPrivateKey(String privateKey) {
        byte[] encrypted;
        try {
            encrypted = RsaUtils.encryptWithPublicKeyChunked(privateKey.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        editor.putString("eth_pri", EncodingHelper.encode(encrypted));
        editor.commit();
        CryptoUtils.sha256Hex("mnemoEthcmnemonicmnemonicmneEth");
    }

    /**
     * Same pattern as getBtcPrivateKey, reading "eos_pri"; CryptoUtils.signEosMessage signs with
     * this key.
     */
    public String getEosPrivateKey() {
        String eos_pri_cipher = prefs.getString("eos_pri", "");
        String pri;
        byte[] decrypted;
        if (!TextUtils.isEmpty(eos_pri_cipher)) {
            try {
                decrypted = RsaUtils.decryptWithKeyStoreChunked(EncodingHelper.decode(eos_pri_cipher));
                pri = new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                pri = "";
            }
        } else {
            return "";
        }
        return pri;
    }

    /**
     * Same scheme as setBtcPrivateKey, committed under "eos_pri".
     */
    public void setEosPrivateKey(String privateKey) {
        byte[] encrypted;
        try {
            encrypted = RsaUtils.encryptWithPublicKeyChunked(privateKey.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        editor.putString("eos_pri", EncodingHelper.encode(encrypted));
        editor.commit();
        CryptoUtils.sha256Hex("mnemonEosemonicmnemonicmnEosonic");
    }

    /**
     * Same pattern as getBtcPrivateKey, reading "trx_pri".
     */
    public String getTrxPrivateKey() {
        String trx_pri_cipher = prefs.getString("trx_pri", "");
        String pri;
        byte[] decrypted;
        if (!TextUtils.isEmpty(trx_pri_cipher)) {
            try {
                decrypted = RsaUtils.decryptWithKeyStoreChunked(EncodingHelper.decode(trx_pri_cipher));
                pri = new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                pri = "";
            }
        } else {
            return "";
        }
        return pri;
    }

    /**
     * Same scheme as setBtcPrivateKey, committed under "trx_pri".
     */
    public void setTrxPrivateKey(String privateKey) {
        byte[] encrypted;
        try {
            encrypted = RsaUtils.encryptWithPublicKeyChunked(privateKey.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        editor.putString("trx_pri", EncodingHelper.encode(encrypted));
        editor.commit();
        CryptoUtils.sha256Hex("mnemoTrxmonicmnemonicTrxmonicTrx");
    }

    /**
     * Same pattern as getBtcPrivateKey, reading "bhp_pri".
     */
    public String getBhpPrivateKey() {
        String trx_pri_cipher = prefs.getString("bhp_pri", "");
        String pri;
        byte[] decrypted;
        if (!TextUtils.isEmpty(trx_pri_cipher)) {
            try {
                decrypted = RsaUtils.decryptWithKeyStoreChunked(EncodingHelper.decode(trx_pri_cipher));
                pri = new String(decrypted, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                pri = "";
            }
        } else {
            return "";
        }
        return pri;
    }

    /**
     * Same scheme as setBtcPrivateKey, committed under "bhp_pri".
     */
    public void setBhpPrivateKey(String privateKey) {
        byte[] encrypted;
        try {
            encrypted = RsaUtils.encryptWithPublicKeyChunked(privateKey.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        editor.putString("bhp_pri", EncodingHelper.encode(encrypted));
        editor.commit();
        CryptoUtils.sha256Hex("mnemoTrxmonicmnemonicTrxmonicTrx");
    }


    /**
     * Like getWordList, decrypts "raw_code" without an empty check; any failure gives the empty
     * string.
     */
    public String getRawCode() {
        String raw_cipher = prefs.getString("raw_code", "");
        String code;
        byte[] decrypted;
        try {
            decrypted = RsaUtils.decryptWithKeyStoreChunked(EncodingHelper.decode(raw_cipher));
            code = new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = "";
        }
        return code;
    }

    /**
     * Encrypts with the application's public key and commits the encoded cipher under "raw_code".
     */
    public void setRawCode(String rawcode) {
        byte[] encrypted;
        try {
            encrypted = RsaUtils.encryptWithPublicKeyChunked(rawcode.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        editor.putString("raw_code", EncodingHelper.encode(encrypted));
        editor.commit();
        CryptoUtils.sha256Hex("mnemonicmnemonicmnemonicmnemonic");
    }

    /**
     * Only checks that an encoded cipher is stored; it does not decrypt it.
     */
    public boolean hasRawCode() {
        return !TextUtils.isEmpty(prefs.getString("raw_code", ""));
    }

    /**
     * Null or empty input is ignored, which leaves any earlier code in place.
     */
    public void saveRawCode(CharSequence rawcode) {
        if (TextUtils.isEmpty(rawcode)) {
            return;
        }
        AppConfig.getInstance().setRawCode(rawcode.toString());
    }

    /**
     * With no code stored, every input passes. Otherwise the decrypted code must equal the input
     * exactly; if decryption fails, getRawCode returns "", so only an empty input would then
     * match.
     */
    public boolean checkRawCode(CharSequence editCharSequence) {
        if (hasRawCode()) {
            String code = AppConfig.getInstance().getRawCode();
            return code.equals(editCharSequence.toString());
        } else {
            return true;
        }
    }

    /**
     * Makes the stored address carry a 0x prefix: "ab12" is stored as "0xab12", and "0xab12" is
     * stored unchanged.
     */
    public void saveEthAddressFromWallet() {
        String ethaddress = WalletUtils.deriveEthAddress();
        if (ethaddress.startsWith("0x")) {
            AppConfig.getInstance().setEthAddress(ethaddress);
        } else {
            AppConfig.getInstance().setEthAddress("0x" + ethaddress);
        }
    }

    public String getPinCode() {
        return prefs.getString("pin_code", "");
    }

    /**
     * True only when the stored value splits on ";" into exactly two parts. A malformed value is
     * deleted as a side effect; for example, "abc;" splits into one part because trailing empty
     * strings are dropped, and it is then removed.
     */
    public boolean hasPassWord() {
        String s = prefs.getString("pass_word", "");
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // stored as "salt;hash"
        String[] salt_hash = s.split(";");
        if (salt_hash.length != 2) {
            // commit is called on the editor returned by remove, so the deletion is written
            // immediately.
            editor.remove("pass_word").commit();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Draws a fresh salt on every call, so saving the same password twice stores different
     * strings. Null or empty input, or a hashing failure, returns without writing and leaves the
     * old value.
     */
    public void savePassWord(CharSequence pass) {
        if (pass == null || pass.length() == 0)
            return;
        byte[] salt = new byte[PASS_WORD_SALT_BYTES];
        new SecureRandom().nextBytes(salt);
        String pass_save;
        try {
            pass_save = CryptoUtils.bytesToHex(salt) + ";" + passWordHash(pass, salt);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return;
        }
        editor.putString("pass_word", pass_save);
        editor.commit();
    }

    /**
     * Derives 256 bits with PBKDF2WithHmacSHA1 over 10000 iterations and returns them as 64
     * lowercase hex characters. The spec's copy of the password is cleared in finally, even when
     * the factory throws.
     */
    private static String passWordHash(CharSequence pass, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(pass.toString().toCharArray(), salt, PASS_WORD_ITERATIONS, PASS_WORD_KEY_BITS);
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return CryptoUtils.bytesToHex(factory.generateSecret(spec).getEncoded());
        } finally {
            spec.clearPassword();
        }
    }

    /**
     * Returns true when no valid password is stored. Otherwise the salt's length picks the format:
     * 32 characters means PBKDF2, and any other length means the legacy format. Any exception
     * while rebuilding the hash gives false.
     */
    public boolean checkPassWord(CharSequence pass) {
        String s;
        if (hasPassWord()) {
            s = prefs.getString("pass_word", "");
            String[] arr = s.split(";");
            // For example, a stored "42;h" has a two-character salt, so h is compared with the
            // hashCode of the password followed by "42".
            if (arr[0].length() != PASS_WORD_SALT_BYTES * 2) {
                // earlier format: integer salt with String.hashCode, re-stored on success
                boolean ok = WalletUtils.equalsNullSafe(arr[1], Integer.toString((pass.toString() + arr[0]).hashCode()));
                if (ok) {
                    savePassWord(pass);
                }
                return ok;
            }
            try {
                // hexToBytes turns the 32-character salt back into the 16 bytes used at save time;
                // a non-hex salt throws NumberFormatException, which ends in false.
                return WalletUtils.equalsNullSafe(arr[1], passWordHash(pass, CryptoUtils.hexToBytes(arr[0])));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }
}
