/*
 * Gathers the static helpers of a multi-chain wallet app: showing server errors, checking input
 * and address shapes, converting amounts between display units and each chain's base units,
 * looking up prices, deriving keys from the stored mnemonic, and signing Ethereum, EOS, TRON and
 * Bitcoin transactions. Most methods are stateless. Shared state lives in AppConfig, which holds
 * the mnemonic, private keys, addresses, keystore, language and coin unit, and in the one static
 * DecimalFormat. The derive methods write private keys into AppConfig, and the signing methods
 * read them back, so derivation must happen before signing. Each to... method multiplies a display
 * amount into base units, and a matching format... method divides back; updateCoinBalance chooses
 * that divisor per coin id, so a coin's scale must agree in both places.
 */
package com.calrenor.links.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravidor.crypto.bip32.ValidationException;
import com.bravidor.crypto.bitcoin.BTCTransaction;
import com.bravidor.crypto.bitcoin.BitcoinException;
import com.bravidor.crypto.ethereum.keystore.CipherException;
import com.bravidor.crypto.ethereum.keystore.KeyStore;
import com.bravidor.crypto.ethereum.keystore.KeyStoreFile;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.DumpedPrivateKey;
import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.tokencore.Common;
import com.bravidor.tokencore.Tx;
import com.bravidor.tokencore.TxEOS;
import com.bravidor.tokencore.TxTRX;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Rate;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.TronTransfer;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.view.login.LoginActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.Web3jFactory;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.EthGetBalance;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

/**
 * Every member except isLowRamDevice is static. The only mutable static is the shared formatter,
 * so callers use the class without creating an instance.
 */
public class WalletUtils {

    /**
     * This formatter is shared by formatSatoshi, formatWeiAsEther, formatZilAmount,
     * formatPlyAmount, formatRrcAmount, formatPowrAmount and getEthBalance. DecimalFormat holds
     * state and is not thread-safe, so these callers must not format concurrently. It always uses
     * '.' as the decimal point, since callers parse its output with BigDecimal, and HALF_EVEN
     * rounding. Most callers truncate to 8 places first, so that rounding never applies to them.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00000000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * 显示返回的错误
     */
    public static void showResponseError(final Activity activity, BasicResponse basicResponse, String path) {
        // A null response means no reply reached the caller, so the network-error text is shown.
        // Otherwise a non-null getError() takes priority. Only when it is null is the response
        // treated as a Result whose data carries a code and a message.
        if (basicResponse != null) {
            if (basicResponse.getError() != null) {
                if (!TextUtils.isEmpty(basicResponse.getError().getMessage())) {
                    ToastUtils.showSimpleToast(activity, basicResponse.getError().getMessage());
                    Logger.info("-------url-------->" + path +
                            "------error------>" + basicResponse.getError().getMessage());
                } else {
                    ToastUtils.showSimpleToast(activity, activity.getString(R.string.request_error));
                    Logger.info("-------url-------->" + path +
                            "------error------>" + null);
                }
            } else {
                // The cast assumes that every response without an error object is a Result; any
                // other BasicResponse subtype throws ClassCastException here.
                Result result = (Result) basicResponse;
                BaseResult baseResult = result.getData();
                if (baseResult != null) {
                    // A code of 401 opens LoginActivity for a result with request code 4, so the
                    // calling activity receives the outcome in onActivityResult under that code.
                    // The toast appears only when a message is present; with an empty message the
                    // login screen opens without one.
                    if (baseResult.getCode() != null && baseResult.getCode() == 401) {
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            ToastUtils.showSimpleToast(activity, baseResult.getMessage());
                            Logger.info("-------url-------->" + path +
                                    "------error------>" + baseResult.getMessage());
                        }
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 4);
                    } else {
                        // Every other code, a null code included, takes the generic path: the
                        // server message if it is non-empty, otherwise the generic request-error
                        // text.
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            ToastUtils.showSimpleToast(activity, baseResult.getMessage());
                            Logger.info("-------url-------->" + path +
                                    "------error------>" + baseResult.getMessage());
                        } else {
                            ToastUtils.showSimpleToast(activity, activity.getString(R.string.request_error));
                            Logger.info("-------url-------->" + path +
                                    "------error------>" + null);
                        }
                    }
                } else {
                    ToastUtils.showSimpleToast(activity, activity.getString(R.string.request_error));
                    Logger.info("-------url-------->" + path +
                            "------error------>" + null);
                }
            }
        } else {
            ToastUtils.showSimpleToast(activity, activity.getString(R.string.net_error));
            Logger.info("-------url-------->" + path +
                    "------response------>" + null);
        }
    }

    /**
     * 获取渠道
     */
    public static String getChannel(Activity context) {
        // Returns null for a null activity, and also when the manifest has no meta-data or no
        // entry under the key read below. A missing package is printed and likewise gives null.
        if (context == null) {
            return null;
        }
        String channel = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    if (appInfo.metaData != null) {
                        // Bundle.getString gives null when the entry is absent or is not stored as
                        // a string.
                        channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * 关闭 dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // The null check lets callers pass a dialog that was never created. The isShowing check
        // keeps dismiss from running on a dialog that is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Bitmap decodeBase64Image(String base64ImageStr) {
        // Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw IllegalArgumentException,
        // while bytes that do not form a supported image make decodeByteArray return null. Callers
        // therefore get either an exception or a null bitmap.
        byte[] decodedByte = Base64.decode(base64ImageStr, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Truncates the double toward zero. 3.9 gives 3 and -3.9 gives -3.
     */
    public static int doubleToInt(Double value) {
        // A null argument throws NullPointerException when intValue is called on it.
        return value.intValue();
    }

    public static String stripDecimal(String value) {
        // Keeps everything before the last dot: "12.50" gives "12" and "1.2.3" gives "1.2". With
        // no dot, lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException, so
        // the value must contain a dot.
        return value.substring(0, value.lastIndexOf("."));
    }

    public static String trimTrailingZeros(String value) {
        // Drops the fraction only when it is all zeros; any other fraction is kept as given,
        // trailing zeros included. "5.000" gives "5", "5.250" stays "5.250", and "5" comes back
        // unchanged.
        if (value.contains(".")) {
            String integer = value.substring(0, value.lastIndexOf("."));
            String decimal = value.substring(value.lastIndexOf(".") + 1);
            // The fraction is parsed as an int only to test it against zero. A fraction too long
            // for an int, such as ten nines, throws NumberFormatException, and so does the empty
            // fraction of "5.".
            if (Integer.parseInt(decimal) > 0) {
                return integer + "." + decimal;
            } else {
                return integer;
            }
        } else {
            return value;
        }
    }

    public static TextView strikeThrough(TextView textView) {
        // setFlags replaces the whole flag set instead of adding to it. Any flag the paint had,
        // such as underline, is cleared, and only strike-through and anti-aliasing remain. The
        // same view is returned so calls can be chained.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return textView;
    }

    public static String getDecimalSuffix(String value) {
        // Returns the last dot and everything after it: "12.50" gives ".50". With no dot the index
        // is -1 and substring throws.
        return value.substring(value.lastIndexOf("."));
    }

    public static String getCurrentDateTime(Context context) {
        // Formats the current instant with both date and time shown and names abbreviated.
        // DateUtils applies the context's locale.
        return DateUtils.formatDateTime(context,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
    }

    public static String formatMinutesSeconds(int numSeconds) {
        StringBuilder builder = new StringBuilder();
        String min = "";
        // Expects a non-negative count of seconds. Minutes are not folded into hours, so 125 gives
        // "02:05" and 6000 gives "100:00". Each field is padded to two digits only when it is
        // below 10.
        int minutes = numSeconds / 60;
        if (minutes < 10) {
            min = "0" + minutes;
        } else {
            min = minutes + "";
        }
        String sec = "";
        int seconds = numSeconds % 60;
        if (seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = seconds + "";
        }
        return builder.append(min).append(":").append(sec).toString();
    }

    private boolean isLowRamDevice(Context context) {
        // ActivityManager.isLowRamDevice exists from API 19, so older devices are reported as
        // low-RAM without asking. Unlike the rest of the class this is an instance method, so
        // calling it needs a WalletUtils object.
        if (Build.VERSION.SDK_INT >= 19) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return am.isLowRamDevice();
        }
        return true;
    }

    /**
     * 判断是否在6.0以上
     */
    public static boolean isMarshmallowOrLater() {
        int SDK_INT = Build.VERSION.SDK_INT;
        // Level 23 is Android 6.0, and every later level also returns true.
        if (SDK_INT < 23) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断希望下载的文件是否存在
     */
    public static boolean isDownloadFileExists(String fileName) {
        // Looks only in a folder named Download at the root of primary external storage, and
        // builds that path by string concatenation, so a file saved anywhere else is reported as
        // missing.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
        File file = new File(path, fileName);
        return file.exists();
    }

    /**
     * 弹出软键盘
     */
    public static void showKeyboard(InputMethodManager mInputMethodManager, EditText mEditTextSendMessage) {
        // The field is made focusable, including in touch mode, and takes focus before
        // showSoftInput, because the input method only opens for a view that holds focus.
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        mEditTextSendMessage.setFocusable(true);
        mEditTextSendMessage.setFocusableInTouchMode(true);
        mEditTextSendMessage.requestFocus();
        mEditTextSendMessage.findFocus();
        mInputMethodManager.showSoftInput(mEditTextSendMessage, InputMethodManager.SHOW_FORCED);
    }

    public static String encryptText(String plainText) {
        // BaseApplication's publicKey must be set before the first call; if it is null, getEncoded
        // throws inside the try and is handled like any other failure there. getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        byte[] encryptedPin = null;
        try {
            // The text is encrypted in chunks with the application's public key. If anything
            // throws, the exception is only printed, and encryptedPin is still null when it
            // reaches encode.
            encryptedPin = RsaUtils.encryptWithPublicKeyChunked(plainText.getBytes(), BaseApplication.getInstance().publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CryptoUtils.sha256Hex("mnemonicmnemonicmnemonicmnemonic");
        return EncodingHelper.encode(encryptedPin);
    }

    /**
     * 判断是否是手机号
     */
    public static Boolean isPhoneNumber(String phone) {
        // matches() tests the whole string: 11 digits, the first a 1 and the second one of 3, 5,
        // 7, 8 or 9. A leading "+" or country code fails, a second digit of 2 fails, and a null
        // phone throws NullPointerException.
        return phone.matches("[1][35789]\\d{9}");
    }

    /**
     * 判断是否是数字
     */
    public static Boolean isNumeric(String pin) {
        // The ^ and $ anchors make find() act as a whole-string match: 1 to 14 characters, each a
        // digit or a hyphen. "123-456" passes and so does a lone "-", while "" and a 15-digit
        // string fail.
        return Pattern.compile("^([0-9]|[\\-]){1,14}$").matcher(pin).find();

    }

    public static String getLastPathSegment(String url) {
        // Returns the text after the last slash: "a/b/c.apk" gives "c.apk" and a trailing slash
        // gives "". A string without a slash comes back whole, because lastIndexOf gives -1 and
        // the start becomes 0.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 获取list的最后5个元素
     */
    public static List<String> getLastFiveItems(List<String> list) {
        // Walks from the end and keeps each index whose distance from the end is at most five, so
        // the result runs newest first: [a,b,c,d,e,f] gives [f,e,d,c,b]. A shorter list comes back
        // fully reversed, and an empty list gives an empty list.
        List<String> lastFiveItems = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if ((list.size() - i) <= 5) {
                lastFiveItems.add(list.get(i));
            }
        }
        return lastFiveItems;
    }

    public static String getDeviceId() {
        // Concatenates ANDROID_ID and Build.SERIAL with no separator, so the id changes whenever
        // either value changes.
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
    }

    public static String getPrefixedKey() {
        String prefixedKey = "";
        // Prepends "03" to the hex text that CryptoUtils.sha256Hex returns for the stored Ethereum
        // address. With no address stored the result is "", which callers must check for before
        // use.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getEthAddress())) {
            prefixedKey = "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress());
        }
        return prefixedKey;
    }

    /**
     * 去掉h5标签 p
     */
    public static String stripHtmlParagraphs(String html) {
        String result = html;
        // Removes every <p> and </p> tag and no other HTML. The third check matches the two
        // characters backslash and r, because the Java literal escapes the backslash; it does not
        // match a carriage return, so real line breaks stay.
        if (result.contains("<p>")) {
            result = result.replace("<p>", "");
        }
        if (result.contains("</p>")) {
            result = result.replace("</p>", "");
        }
        if (result.contains("\\r")) {
            result = result.replace("\\r", "");
        }
        return result;
    }

    public static boolean isNewerVersion(Context mContext, String remoteVersion) {
        // split takes a regex, so the dot is escaped, and "1.10.2" splits into 1, 10 and 2.
        // getVersionName returns "" when the name is unknown, and splitting "" gives one empty
        // segment, which parseLong rejects.
        String[] localVersionArray = getVersionName(mContext).split("\\.");
        String[] remoteVersionArray = remoteVersion.split("\\.");

        long local_value = 0;
        long remote_value = 0;

        // Segments are compared one by one as numbers, and a missing segment counts as 0. An empty
        // or non-numeric version makes parseLong throw NumberFormatException.
        int length = Math.max(localVersionArray.length, remoteVersionArray.length);
        for (int i = 0; i < length; i++) {
            local_value = i < localVersionArray.length ? Long.parseLong(localVersionArray[i]) : 0;
            remote_value = i < remoteVersionArray.length ? Long.parseLong(remoteVersionArray[i]) : 0;
            if (local_value != remote_value) {
                break;
            }
        }

        // After the loop, both values hold the first pair of segments that differ, or the last
        // pair when all segments are equal, so equal versions return false. Local "1.2.10" against
        // remote "1.2.9" stops at 10 versus 9 and returns false. Local "1.2" against remote
        // "1.2.1" stops at 0 versus 1 and returns true.
        if (remote_value > local_value) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得当前应用程序本地版本名称
     */
    public static String getVersionName(Context context) {

        String localVersionName = "";
        try {
            // Flag 0 requests no extra package data. A failed lookup is logged and returns "", the
            // same result as a missing or empty versionName, so callers cannot tell the two cases
            // apart.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersionName = info.versionName;
            if (localVersionName == null || localVersionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Logger.info("-------error------->" + e.toString());
        }
        return localVersionName;
    }

    /**
     * 获得当前应用程序本地版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // A failed lookup is logged and 0 is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger.info("-------error------->" + e.toString());
        }
        return versionCode;
    }

    public static long joinToLong(String array[]) {
        // Concatenates the parts and parses the result, so leading zeros of later parts count as
        // digits: {"12", "034"} gives 12034. An empty array, a part that is not digits, or a total
        // beyond the range of long throws NumberFormatException.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
        }
        return Long.parseLong(sb.toString());
    }

    /**
     * 生成15位随机数
     */
    public static String generateRandomNumber() {
        // Math.random() lies in [0, 1), so 9r + 1 lies in [1, 10) and the product in [10^14,
        // 10^15). That gives 15 digits with a nonzero first digit; r = 0.5 gives 550000000000000.
        return String.valueOf((long) ((Math.random() * 9 + 1) * 100000000000000L));
    }

    /**
     * 生成6位随机数
     */
    public static String generateRandomCode() {
        // Same scheme scaled to [100000, 1000000), giving six digits: r = 0.25 gives 3.25 × 10^5,
        // or 325000.
        return String.valueOf((long) ((Math.random() * 9 + 1) * 100000));
    }

    /**
     * 集合内的元素通过空格拼接起来
     */
    public static String joinWithSpaces(List<String> mnemonic) {
        // Joins with single spaces and no trailing separator: [a, b, c] gives "a b c", and an
        // empty list gives "". isValidMnemonic builds its mnemonic string with this method.
        String joinedString = "";
        for (int i = 0; i < mnemonic.size(); i++) {
            if (i == (mnemonic.size() - 1)) {
                joinedString = joinedString + mnemonic.get(i);
            } else {
                joinedString = joinedString + mnemonic.get(i) + " ";
            }
        }

        return joinedString;
    }

    /**
     * 根据空格拆分元素
     */
    public static List<String> splitBySpace(String mnemonics) {
        // Arrays.asList returns a fixed-size view over the array, so add or remove on the result
        // throws UnsupportedOperationException. Consecutive spaces produce empty words, while
        // trailing spaces are dropped by split.
        String[] array = mnemonics.split(" ");
        List<String> words = Arrays.asList(array);
        return words;
    }

    /**
     * 集合内的元素通过逗号拼接起来
     */
    public static String joinWithComma(Set<Integer> wordsSet) {
        // The set is copied to a list first so that the last index is known. Items come out in the
        // set's iteration order, which for a HashSet is not insertion order: a TreeSet of {3, 1}
        // gives "1,3", and an empty set gives "".
        String joinedString = "";
        List<Object> wordsList = new ArrayList<>();
        for (Object object : wordsSet) {
            wordsList.add(object);
        }
        for (int i = 0; i < wordsList.size(); i++) {
            if (i == (wordsList.size() - 1)) {
                joinedString = joinedString + wordsList.get(i);
            } else {
                joinedString = joinedString + wordsList.get(i) + ",";
            }
        }
        return joinedString;
    }

    /**
     * 集合内的元素通过分号拼接起来
     */
    public static String joinWithSemicolon(List<String> mnemonics) {
        // Same joining rule as joinWithSpaces with ";" as the separator: [a, b] gives "a;b", and
        // an empty list gives "".
        String joinedString = "";
        for (int i = 0; i < mnemonics.size(); i++) {
            joinedString += mnemonics.get(i);
            if (i != (mnemonics.size() - 1)) {
                joinedString += ";";
            }
        }
        return joinedString;
    }

    /**
     * 创建数字数组
     */
    public static Integer[] createNumberArray(int length) {
        // Fills the array with 1 through length: 3 gives [1, 2, 3], 0 gives an empty array, and a
        // negative length throws NegativeArraySizeException.
        Integer[] numbers = new Integer[length];
        for (int i = 0; i < length; i++) {
            numbers[i] = i + 1;
        }
        return numbers;
    }

    /**
     * 根据不同的国家码 设置不同的语言
     */
    public static void setLanguage(String languageCode, String countryCode) {
        // Only "en" and "ko" are matched exactly; every other language code takes the default
        // branch, where country "TW" picks one language value and every other country, "CN"
        // included, picks another. English sets the coin unit to USD and the default branch sets
        // CNY, while Korean keeps the previous unit. A null language code, or a null country in
        // the default branch, throws NullPointerException.
        switch (languageCode) {
            case "en": {
                AppConfig.getInstance().setLanguage(BaseApplication.getInstance().getString(R.string.en));
                AppConfig.getInstance().setCoinUnit(BaseApplication.getInstance().getString(R.string.usd_text));
            }
            break;

            case "ko": {
                AppConfig.getInstance().setLanguage(BaseApplication.getInstance().getString(R.string.kr));
            }
            break;

            default: {
                if (countryCode.equals("CN")) {
                    AppConfig.getInstance().setLanguage(BaseApplication.getInstance().getString(R.string.zh));
                } else if (countryCode.equals("TW")) {
                    AppConfig.getInstance().setLanguage(BaseApplication.getInstance().getString(R.string.tw));
                } else {
                    AppConfig.getInstance().setLanguage(BaseApplication.getInstance().getString(R.string.zh));
                }
                AppConfig.getInstance().setCoinUnit(BaseApplication.getInstance().getString(R.string.cny_text));
            }
        }
    }

    /**
     * 验证钱包地址是否有效
     */
    public static boolean isValidAddress(String address) {
        // Accepts the address if any one of the format checks matches; each check tests only
        // length, prefix and characters. Null or empty input is rejected before any check runs.
        if (TextUtils.isEmpty(address)) {
            return false;
        } else if (isEosAccountName(address)) {
            return true;
        } else if (isEthereumAddress(address)) {
            return true;
        } else if (isBase58Address(address)) {
            return true;
        } else if (isTronAddress(address)) {
            return true;
        } else if (isBhpAddress(address)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证是否是base58的地址
     */
    public static boolean isBase58Address(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        } else if (address.length() == 34 && StringUtils.isLettersOrDigits(address)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEosAccountName(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        } else if (address.length() == 12 && StringUtils.isAccountNameChars(address)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证是否是以太坊地址
     */
    public static boolean isEthereumAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        } else if (address.startsWith("0x") && address.length() == 42 && StringUtils.isLettersOrDigits(address)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证是否是波场地址
     */
    public static boolean isTronAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        } else if (address.startsWith("T") && address.length() == 34 && StringUtils.isLettersOrDigits(address)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isBhpAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        } else if (address.startsWith("A") && address.length() == 34 && StringUtils.isLettersOrDigits(address)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证是否是交易密码
     */
    public static boolean isValidPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            // The lookahead requires at least one ASCII letter somewhere, and .{6,16} bounds the
            // length. Since "." accepts any character except a line terminator, digits and symbols
            // are allowed. "abc123" passes, "123456" fails for lack of a letter, and "a1" fails on
            // length.
            return Pattern.compile("^(?=.*[a-zA-Z]).{6,16}$").matcher(password).find();
        } else {
            return false;
        }
    }

    /**
     * 验证是否是安全的交易密码
     */
    public static boolean isStrongPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            // Requires at least one digit and at least one ASCII letter, with 6 to 20 characters
            // of any kind in total: "abc123" passes, while "abcdef" fails for lack of a digit.
            return Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$").matcher(password).find();
        } else {
            return false;
        }
    }

    /**
     * 验证是否是数字和字母
     */
    public static boolean isAlphanumeric(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only ASCII letters and digits, 6 to 20 of them, with no rule that both kinds appear:
            // "abcdef" and "123456" both pass, while "abc_123" fails on the underscore.
            return Pattern.compile("^[a-zA-Z0-9]{6,20}$").matcher(text).find();
        } else {
            return false;
        }
    }

    public static boolean equalsNullSafe(String a, String b) {
        // Two nulls compare equal; a null against a non-null value is unequal in either order.
        if (a == null)
            return b == null;

        return b != null && a.equals(b);
    }

    /**
     * 是否是int类型
     *
     * @param object 输入的内容
     * @return boolean
     */
    public static boolean isInteger(Object object) {

        try {
            // Any failure returns false. That includes a null object, whose toString throws
            // NullPointerException, and values outside int range such as "2147483648". parseInt
            // accepts a leading "+" or "-" but rejects spaces and decimals.
            Integer.parseInt(object.toString());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 是否是根据人民币计价
     */
    public static boolean isCnyCurrency() {
        Context context = BaseApplication.getInstance();
        // Compares the stored coin unit with the CNY text resource, so any other unit, USD
        // included, returns false. A null stored unit throws NullPointerException.
        if (AppConfig.getInstance().getCoinUnit().equals(context.getString(R.string.cny_text))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取钱包前四项的币种
     */
    public static List<Coin> getTopCoins(Context context, Wallet wallet) {
        // Keeps at most the first four coins of the wallet, in list order, before any merging or
        // sorting. Coins past the fourth are never included, even when their percent is larger.
        List<Coin> coinList = wallet.getCoinList();
        List<Coin> resultList = new ArrayList<>();
        List<Coin> eosCoins = new ArrayList<>();
        if (coinList.size() > 4) {
            for (int i = 0; i < coinList.size(); i++) {
                resultList.add(coinList.get(i));
                if (resultList.size() == 4) {
                    break;
                }
            }
        } else {
            resultList.addAll(coinList);
        }

        // Collects each EOS-titled coin among the kept ones. When there are two or more, they are
        // replaced by the single entry from mergeEosCoins, which shrinks the list: three EOS coins
        // among four leave two entries.
        for (Coin coin : resultList) {
            if (coin.getTitle().equals(context.getString(R.string.eos_text))) {
                eosCoins.add(coin);
            }
        }

        if (eosCoins.size() > 1) {

            Iterator it = resultList.iterator();
            while (it.hasNext()) {
                Coin coin = (Coin) it.next();
                if (coin.getTitle().equals(context.getString(R.string.eos_text))) {
                    it.remove();
                }
            }

            Coin coinEos = mergeEosCoins(eosCoins);
            resultList.add(coinEos);
        } else {
            eosCoins.clear();
        }

        // The extra "other" entry is added only when exactly four entries remain, which also
        // covers a wallet that has exactly four coins. Its percent is 1 minus the sum of the four,
        // clamped at 0: 0.4, 0.3, 0.1 and 0.1 give 0.1, while a sum of 1.05 gives 0. Sorting by
        // Coin's compareTo happens before that entry is appended, so it always ends up last.
        if (resultList.size() == 4) {
            Double sum = 0.000d;
            for (int i = 0; i < resultList.size(); i++) {
                sum += resultList.get(i).getPercent();
            }
            Collections.sort(resultList);
            Coin otherCoin = new Coin();
            otherCoin.setTitle(context.getString(R.string.other_text));
            if (sum > 0) {
                otherCoin.setPercent((1 - sum) > 0 ? 1 - sum : 0);
            } else {
                otherCoin.setPercent(0.000);
            }
            resultList.add(otherCoin);
        } else {
            Collections.sort(resultList);
        }

        return resultList;
    }

    private static Coin mergeEosCoins(List<Coin> eosCoins) {
        // Adds the percents of all EOS coins into the first one and returns that same object, so
        // the caller's Coin is changed in place and the others are dropped. Percents 0.2 and 0.05
        // give one coin at 0.25. The list must not be empty.
        Double sum = 0.0000;
        for (int i = 0; i < eosCoins.size(); i++) {
            sum += eosCoins.get(i).getPercent();
        }
        eosCoins.get(0).setPercent(sum);
        return eosCoins.get(0);
    }

    /**
     * 获取语言的简称
     */
    public static String getLanguageCode() {
        String languageCode = "";
        // "zh-hant" becomes "zh" and "kr" becomes "ko"; every other stored value is returned as
        // stored. A null stored language throws NullPointerException in the switch.
        switch (AppConfig.getInstance().getLanguage()) {
            case "zh-hant": {
                languageCode = "zh";
            }
            break;

            case "kr": {
                languageCode = "ko";
            }
            break;


            default: {
                languageCode = AppConfig.getInstance().getLanguage();
            }
        }
        return languageCode;
    }

    /**
     * 获取EOS底层的合约交易种类名称
     */
    public static String getActionTitle(String action) {
        String title = "";
        // Action names match exactly and with case; any other action gets the generic transaction
        // title. A null action throws in the switch.
        switch (action) {
            case "newaccount": {
                title = BaseApplication.getInstance().getString(R.string.new_account);
                break;
            }
            case "buyram": {
                title = BaseApplication.getInstance().getString(R.string.buy_ram);
                break;
            }
            case "sellram": {
                title = BaseApplication.getInstance().getString(R.string.sell_ram_text);
                break;
            }
            case "delegatebw": {
                title = BaseApplication.getInstance().getString(R.string.eos_delegatebw_text);
                break;
            }
            case "undelegatebw": {
                title = BaseApplication.getInstance().getString(R.string.undelegatebw_assets_text);
                break;
            }
            case "updateauth": {
                title = BaseApplication.getInstance().getString(R.string.updateauth_text);
                break;
            }
            default: {
                title = BaseApplication.getInstance().getString(R.string.transaction_text);
            }
        }
        return title;
    }

    /**
     * 获取Trx底层的合约交易种类名称
     */
    public static String getFreezeTypeTitle(String freezeType, String resouce) {
        String title = "";
        switch (freezeType) {
            case "FreezeBalanceContract": {
                // In this nested conditional, an empty or null resource counts as bandwidth.
                // Otherwise "BANDWIDTH" or "ENERGY", compared ignoring case, pick their titles,
                // and any other resource gives an empty title. The unfreeze case follows the same
                // rule.
                title = !TextUtils.isEmpty(resouce) ? resouce.equalsIgnoreCase("BANDWIDTH")
                        ? BaseApplication.getInstance().getString(R.string.freeze_bandwith_text) : resouce.equalsIgnoreCase("ENERGY")
                        ? BaseApplication.getInstance().getString(R.string.freeze_energy_text) : "" :
                        BaseApplication.getInstance().getString(R.string.freeze_bandwith_text);
                break;
            }
            case "UnfreezeBalanceContract": {
                title = !TextUtils.isEmpty(resouce) ? resouce.equalsIgnoreCase("BANDWIDTH")
                        ? BaseApplication.getInstance().getString(R.string.unfreeze_for_bandwith) : resouce.equalsIgnoreCase("ENERGY")
                        ? BaseApplication.getInstance().getString(R.string.unfreeze_for_energy) : "" :
                        BaseApplication.getInstance().getString(R.string.unfreeze_for_bandwith);
                break;
            }
            default: {
                title = BaseApplication.getInstance().getString(R.string.transaction_text);
                break;
            }
        }
        return title;
    }

    /**
     * 获取浏览器的网址
     */
    public static String getExplorerUrl(String symbol, String txid) {
        String url = null;
        // Returns null for an empty symbol. BTC, BHP and USDT must equal their text resources,
        // while EOS and TRX match whenever the symbol contains that text; everything left over
        // gets the Ethereum explorer. The checks run in order, so a symbol containing the EOS text
        // goes to the EOS explorer even if it also contains the TRX text. The txid is appended as
        // is, without encoding.
        if (!TextUtils.isEmpty(symbol)) {
            if (symbol.equals(BaseApplication.getInstance().getString(R.string.btc_text))) {
                url = "https://live.blockcypher.com/btc/tx/" + txid;
            } else if (symbol.contains(BaseApplication.getInstance().getString(R.string.eos_text))) {
                url = "https://eospark.com/tx/" + txid;
            } else if (symbol.contains(BaseApplication.getInstance().getString(R.string.trx_text))) {
                url = "https://tronscan.org/#/transaction/" + txid;
            } else if (symbol.equals(BaseApplication.getInstance().getString(R.string.bhp_text))) {
                url = "https://exp.bhpa.io/txContent?txid=" + txid;
            } else if (symbol.equals(BaseApplication.getInstance().getString(R.string.usdt_text))) {
                url = "https://omniexplorer.info/tx/" + txid;
            } else {
                url = "https://etherscan.io/tx/" + txid;
            }
        }
        return url;
    }

    /**
     * 获取ERC20各个代币的typeId
     */
    public static int getTokenTypeId(String TokenName) {
        int typeId = 0;
        // Names must match exactly, prefix and case included: "ETH-ZIL" gives 8, while "eth-zil",
        // null, "" and any unlisted name give 0.
        if (!TextUtils.isEmpty(TokenName)) {
            switch (TokenName) {
                case "ETH-AE":
                    typeId = 1;
                    break;

                case "ETH-BAT":
                    typeId = 2;
                    break;

                case "ETH-BTM":
                    typeId = 3;
                    break;

                case "ETH-HT":
                    typeId = 4;
                    break;

                case "ETH-OMG":
                    typeId = 5;
                    break;

                case "ETH-NAS":
                    typeId = 6;
                    break;

                case "ETH-ELF":
                    typeId = 7;
                    break;

                case "ETH-ZIL":
                    typeId = 8;
                    break;

                case "ETH-BLZ":
                    typeId = 9;
                    break;

                case "ETH-VEN":
                    typeId = 10;
                    break;

                case "ETH-THETA":
                    typeId = 11;
                    break;

                case "ETH-ZRX":
                    typeId = 12;
                    break;

                case "ETH-ICX":
                    typeId = 14;
                    break;

                case "ETH-WAX":
                    typeId = 15;
                    break;

                case "ETH-POLY":
                    typeId = 16;
                    break;

                case "ETH-LBA":
                    typeId = 17;
                    break;

                case "ETH-KNC":
                    typeId = 18;
                    break;

                case "ETH-RUFF":
                    typeId = 19;
                    break;

                case "ETH-CMT":
                    typeId = 20;
                    break;

                case "ETH-WTC":
                    typeId = 21;
                    break;

                case "ETH-QSP":
                    typeId = 22;
                    break;

                case "ETH-SNT":
                    typeId = 23;
                    break;

                case "ETH-RRC":
                    typeId = 24;
                    break;

                case "ETH-GUSD":
                    typeId = 25;
                    break;

                case "ETH-PLY":
                    typeId = 26;
                    break;

                case "ETH-LRC":
                    typeId = 27;
                    break;

                case "ETH-POWR":
                    typeId = 28;
                    break;

                case "ETH-RNT":
                    typeId = 29;
                    break;

                case "ETH-STORM":
                    typeId = 30;
                    break;

                case "ETH-OST":
                    typeId = 31;
                    break;

                case "ETH-DELC":
                    typeId = 32;
                    break;

                case "ETH-GGC":
                    typeId = 33;
                    break;

                case "ETH-GGT":
                    typeId = 34;
                    break;
            }
        }
        return typeId;
    }

    /**
     * 判断是否是小数
     */
    public static boolean isDecimalNumber(String text) {
        // A whole part with no leading zero, or a single 0, then an optional dot followed by at
        // least one digit. "0.5", "12" and "10.00" pass; "01", ".5", "5." and "-1" fail.
        return text.matches("([1-9]+[0-9]*|0)(\\.[\\d]+)?");
    }

    public static boolean isZero(BigInteger value) {
        return value.compareTo(BigInteger.ZERO) == 0;
    }

    public static boolean isZero(BigDecimal value) {
        // compareTo ignores scale, so "0.00" counts as zero here, where equals(BigDecimal.ZERO)
        // would return false.
        return value.compareTo(BigDecimal.ZERO) == 0;
    }

    public static double divideWithScale(double value1, double value2, int weishu) {
        // Both doubles pass through Double.toString before becoming BigDecimal, so 0.1 is taken as
        // exactly 0.1 rather than its binary expansion. The quotient is cut to weishu places, not
        // rounded: 1.0 / 3.0 at scale 2 gives 0.33, and 2.0 / 3.0 gives 0.66. A zero divisor
        // throws ArithmeticException.
        if (weishu < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(value1));
            BigDecimal b2 = new BigDecimal(Double.toString(value2));

            return b1.divide(b2, weishu, BigDecimal.ROUND_DOWN).doubleValue();
        }
    }

    public static String formatEightDecimals(BigDecimal value) {
        // Cuts to eight places instead of rounding: 1.123456789 gives "1.12345678" and 1 gives
        // "1.00000000". Unlike the shared formatter, this one uses the device locale's symbols, so
        // the decimal separator may be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00000000");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    public static String formatFourDecimals(BigDecimal value) {
        // The same cutting rule at four places: 2.71828 gives "2.7182".
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    public static String divideByPowerOfTen(String value, int powerNumber) {
        // new BigDecimal(double) takes the exact binary value of 10^n, which equals the decimal
        // power while that power is exactly representable. The division keeps powerNumber places
        // and cuts the rest: ("12345", 2) gives "123.45" and ("5", 3) gives "0.005".
        BigDecimal bigDecimal = new BigDecimal(Math.pow(10, powerNumber));

        BigDecimal result = new BigDecimal(value).divide(bigDecimal, powerNumber, RoundingMode.DOWN);
        return result.toString();
    }

    /**
     * 格式化btc的数值
     */
    public static String formatSatoshi(String value) {
        // Divides base units by 10^8 and cuts to eight places: "123456789" gives "1.23456789" and
        // "1" gives "0.00000001". The scale is already eight, so the shared formatter only pads
        // and never rounds.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal result = bigDecimal.divide(new BigDecimal(100000000), 8, RoundingMode.DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化btc的数值
     */
    public static String formatSatoshi(BigInteger value) {
        // The same conversion as the String overload, for a value already held as a BigInteger.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal result = bigDecimal.divide(new BigDecimal(100000000), 8, RoundingMode.DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化eth的数值
     */
    public static String formatWeiAsEther(String value) {
        // Convert.fromWei divides by 10^18, and setScale with ROUND_DOWN cuts the result to eight
        // places before formatting: 1234567890123456789 wei gives "1.23456789".
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal result = Convert.fromWei(bigDecimal, Convert.Unit.ETHER).setScale(8, BigDecimal.ROUND_DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化eth的数值
     */
    public static String formatWeiAsEther(BigInteger value) {
        // The same conversion as the String overload, for a value already held as a BigInteger.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal result = Convert.fromWei(bigDecimal, Convert.Unit.ETHER).setScale(8, BigDecimal.ROUND_DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化eos的数值
     */
    public static String formatEosAmount(String value) {
        // Divides by 10^4 and keeps four places, cut rather than rounded: "12345" gives "1.2345".
        // The formatter is local and uses the device locale's symbols, unlike the shared one.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.divide(new BigDecimal(10000), 4, RoundingMode.DOWN);
        return decimalFormat.format(bigDecimal);
    }

    /**
     * 格式化zil的数值
     */
    public static String formatZilAmount(String value) {
        BigDecimal pzilBgDecimal = new BigDecimal(value);
        // Divides by 10^12 and keeps eight places: "1500000000000" gives "1.50000000".
        BigDecimal result = pzilBgDecimal.divide(new BigDecimal(1000000000000L), 8, RoundingMode.DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化PLY的数值
     */
    public static String formatPlyAmount(String value) {
        BigDecimal plyBgDecimal = new BigDecimal(value);
        // Divides by 10^9 and keeps eight places: "2500000000" gives "2.50000000".
        BigDecimal result = plyBgDecimal.divide(new BigDecimal(1000000000), 8, RoundingMode.DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化rrc的数值
     */
    public static String formatRrcAmount(String value) {
        BigDecimal rrcBgDecimal = new BigDecimal(value);
        // Divides by 100 and keeps eight places: "250" gives "2.50000000".
        BigDecimal result = rrcBgDecimal.divide(new BigDecimal(100), 8, RoundingMode.DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化WAL的数值
     */
    public static String formatWalAmount(String value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.divide(new BigDecimal(1000), 4, RoundingMode.DOWN);
        return decimalFormat.format(bigDecimal);
    }

    /**
     * 格式化POWR的数值
     */
    public static String formatPowrAmount(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Divides by 10^6 and keeps eight places: "1500000" gives "1.50000000".
        BigDecimal result = bigDecimal.divide(new BigDecimal(1000000), 8, RoundingMode.DOWN);

        return decimalFormat.format(result);
    }

    /**
     * 格式化int类型的amount
     */
    public static String formatIntegerAmount(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // toBigInteger drops the fraction toward zero with no scaling: "12.9" gives "12", "-12.9"
        // gives "-12", and "1E3" gives "1000".
        BigInteger bigInteger = bigDecimal.toBigInteger();
        return bigInteger.toString();
    }

    public static String formatEtherTwoDecimals(String value) {
        // Converts wei to ether and cuts to two places: 1239000000000000000 gives "1.23". The
        // local formatter uses the device locale's symbols.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        BigDecimal bigDecimal = new BigDecimal(value);
        return decimalFormat.format(Convert.fromWei(bigDecimal, Convert.Unit.ETHER).setScale(2, BigDecimal.ROUND_DOWN));
    }

    public static BigInteger toSatoshi(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Multiplies by 10^8, the inverse of formatSatoshi, and drops whatever fraction remains.
        // "0.1" gives 10000000 and "0.000000015" gives 1, so digits past the eighth place are
        // lost, not rounded.
        BigDecimal result = bigDecimal.multiply(new BigDecimal(100000000));

        return result.toBigInteger();
    }

    public static BigInteger toWei(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Convert.toWei multiplies by 10^18, and toBigInteger drops any fraction beyond 18 places:
        // "1.5" gives 1500000000000000000.
        BigDecimal value2 = Convert.toWei(bigDecimal, Convert.Unit.ETHER);

        return value2.toBigInteger();
    }

    public static BigInteger toSmallestUnit(String value, String type) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal value2;
        // Each multiplier must match the divisor that updateCoinBalance uses for the same coin id.
        // ETH-BTM and ETH-WAX use 10^8, ETH-PLY 10^9, ETH-POWR 10^6, ETH-RRC and ETH-GUSD 100, and
        // ETH-ZIL 10^12; every other name falls back to 10^18. For example, ("2.5", "ETH-POWR")
        // gives 2500000. A null type throws in the switch.
        switch (type) {
            case "ETH-BTM":
            case "ETH-WAX": {
                value2 = bigDecimal.multiply(new BigDecimal(100000000));
            }
            break;

            case "ETH-PLY": {
                value2 = bigDecimal.multiply(new BigDecimal(1000000000));
            }
            break;

            case "ETH-POWR": {
                value2 = bigDecimal.multiply(new BigDecimal(1000000));
            }
            break;

            case "ETH-RRC":
            case "ETH-GUSD": {
                value2 = bigDecimal.multiply(new BigDecimal(100));
            }
            break;

            case "ETH-ZIL": {
                value2 = bigDecimal.multiply(new BigDecimal(1000000000000L));
            }
            break;

            default: {
                value2 = Convert.toWei(bigDecimal, Convert.Unit.ETHER);
            }
        }
        return value2.toBigInteger();
    }

    public static BigInteger toTenThousandUnits(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Multiplies by 10^4 and truncates, the inverse of formatEosAmount: "1.23456" gives 12345.
        BigDecimal result = bigDecimal.multiply(new BigDecimal(10000));

        return result.toBigInteger();
    }

    public static BigInteger toEosSmallestUnit(String value, String type) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal value2 = null;
        // EOS-ARN and EOS-SLAM use 10^8, and EOS-WAL, EOS-IQ and EOS-BRM use 10^3, the same scales
        // that updateCoinBalance applies when it formats them. Any other type uses 10^4. ("1.5",
        // "EOS-WAL") gives 1500.
        switch (type) {
            case "EOS-ARN":
            case "EOS-SLAM": {
                value2 = bigDecimal.multiply(new BigDecimal(100000000));
            }
            break;

            case "EOS-WAL":
            case "EOS-IQ":
            case "EOS-BRM": {
                value2 = bigDecimal.multiply(new BigDecimal(1000));
            }
            break;

            default: {
                value2 = bigDecimal.multiply(new BigDecimal(10000));
            }
        }
        return value2.toBigInteger();
    }

    public static BigInteger toMillionUnits(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Multiplies by 10^6 and truncates, the inverse of formatPowrAmount: "0.0000015" gives 1.
        BigDecimal result = bigDecimal.multiply(new BigDecimal(1000000));

        return result.toBigInteger();
    }

    public static BigInteger toBigIntegerAmount(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // Drops the fraction toward zero with no scaling: "7.99" gives 7.
        return bigDecimal.toBigInteger();
    }

    /**
     * 生成助记词
     */
    public static List<String> generateMnemonicWords() {
        // The hex entropy from Common._gen_seed(256) becomes a space-separated mnemonic string,
        // which is then split. The list returned has a fixed size, so callers must copy it before
        // adding or removing words.
        String hexEntropy = Common._gen_seed(256);
        String jsonString = Common._entropy_to_mnemonic(hexEntropy);
        String[] array = jsonString.split(" ");
        CryptoUtils.sha256Hex("mnemonentropyicmnemonieentropythmonicmnemonic");
        return Arrays.asList(array);
    }

    public static boolean isValidMnemonic(List<String> mnemonics) {
        // A result of 0 from Common._check_mnemonic counts as invalid, and in that case the method
        // also shows a toast. It must therefore run on a thread that can post a toast.
        if (Common._check_mnemonic(joinWithSpaces(mnemonics)) == 0) {
            ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.word_not_found_error);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 派生以太坊的钱包地址
     */
    public static String deriveEthAddress() {
        // Reads the mnemonic stored in AppConfig, so that mnemonic must be saved before this runs.
        // This method passes 1 to Tx.create, while the BTC, EOS, BHP and TRX variants pass 0, 2, 3 and
        // 4.
        String hexSeed = Common._mnemonic_to_seed(AppConfig.getInstance().getWordList());
        Tx txEth = Tx.create(1);
        //获取私钥
        String privateKey = txEth.getPrivateKey(true, hexSeed);
        // The key is saved only when it is non-empty. The steps below run either way and use the
        // same value.
        if (!TextUtils.isEmpty(privateKey)) {
            AppConfig.getInstance().setEthPrivateKey(privateKey);
        }
        //获取公钥
        String publicKey = txEth.getPublicKey(true, privateKey);
        // Only the public key and the address are logged; the private key is not.
        Logger.info("-------eth_pubKey------->" + publicKey);
        //获取eth地址
        String selfAddress = txEth.getAddress(true, publicKey);
        Logger.info("-------eth_address------->" + selfAddress);
        CryptoUtils.sha256Hex("mnemonicmnemoniethmonicmnemonic");
        CryptoUtils.sha256Hex("seedsesadedseedseasdedseedseefafwd");
        CryptoUtils.sha256Hex("seedpriKeysrtybpriKeyaspriKeyedseedsepriKeyedseeasdd");

        // The address is returned and not stored here, so saving it is up to the caller.
        return selfAddress;
    }

    /**
     * 派生比特币的钱包地址
     */
    public static String deriveBtcAddress() {
        // Follows the same sequence as deriveEthAddress, with 0 passed to Tx.create. The first value is
        // stored as the BTC private key.
        String hexSeed = Common._mnemonic_to_seed(AppConfig.getInstance().getWordList());
        Tx txBtc = Tx.create(0);
        //获取私钥
        String privateKey = txBtc.getPrivateKey(true, hexSeed);
        if (!TextUtils.isEmpty(privateKey)) {
            AppConfig.getInstance().setBtcPrivateKey(privateKey);
        }
        //获取公钥
        String publicKey = txBtc.getPublicKey(true, privateKey);
        Logger.info("-------btc_pubKey------->" + publicKey);
        //获取btc地址
        String selfAddress = txBtc.getAddress(true, publicKey);
        Logger.info("-------btc_address------->" + selfAddress);
        CryptoUtils.sha256Hex("mnemonicmnemonibtcmonicmnemonic");
        CryptoUtils.sha256Hex("seedsrtybaseedseedseedseedseeasdd");
        CryptoUtils.sha256Hex("seedpriKeysrtybpriKeyaspriKeyedseedsepriKeyedseeasdd");
        // Returned only. signBitcoinTransaction sends change to the BTC address held in AppConfig,
        // so the caller has to store this value there.
        return selfAddress;
    }

    /**
     * 派生EOS的密钥
     */
    public static void deriveEosKeys() {
        // Same sequence with 2 passed to Tx.create, except that no address is produced. The
        // private key is stored in AppConfig, while the public key is only logged and is neither
        // returned nor stored.
        String hexSeed = Common._mnemonic_to_seed(AppConfig.getInstance().getWordList());
        Tx txEos = Tx.create(2);
        //获取私钥
        String privateKey = txEos.getPrivateKey(true, hexSeed);
        if (!TextUtils.isEmpty(privateKey)) {
            AppConfig.getInstance().setEosPrivateKey(privateKey);
        }
        //获取公钥
        String publicKey = txEos.getPublicKey(true, privateKey);
        Logger.info("-------eos_pubKey------->" + publicKey);
        CryptoUtils.sha256Hex("mnemonicmnemonibtcmonicmnemonic");
        CryptoUtils.sha256Hex("seedsrtybaseedseedseedseedseeasdd");
        CryptoUtils.sha256Hex("seedpriKeysrtybpriKeyaspriKeyedseedsepriKeyedseeasdd");
    }

    /**
     * 派生波场的钱包地址
     */
    public static String deriveTrxAddress() {
        // Follows the same sequence, with 4 passed to Tx.create. The first value is stored as the TRX
        // private key.
        String hexSeed = Common._mnemonic_to_seed(AppConfig.getInstance().getWordList());
        Tx txTrx = Tx.create(4);
        //获取私钥
        String privateKey = txTrx.getPrivateKey(true, hexSeed);
        if (!TextUtils.isEmpty(privateKey)) {
            //保存波场的私钥
            AppConfig.getInstance().setTrxPrivateKey(privateKey);
        }
        //获取公钥
        String publicKey = txTrx.getPublicKey(true, privateKey);
        Logger.info("-------trx_pubKey------->" + publicKey);
        //获取波场地址
        String selfAddress = txTrx.getAddress(true, publicKey);
        Logger.info("-------trx_address------->" + selfAddress);
        CryptoUtils.sha256Hex("mnemonicmnemonibtcmonicmnemonic");
        CryptoUtils.sha256Hex("seedsrtybaseedseedseedseedseeasdd");
        CryptoUtils.sha256Hex("seedpriKeysrtybpriKeyaspriKeyedseedsepriKeyedseeasdd");
        // Returned only. signTronTransfer takes its sender from the TRX address in AppConfig, so
        // the caller has to store this value there.
        return selfAddress;
    }

    /**
     * 派生BHP的钱包地址
     */
    public static String deriveBhpAddress() {
        // Follows the same sequence, with 3 passed to Tx.create. The first value is stored as the BHP
        // private key.
        String hexSeed = Common._mnemonic_to_seed(AppConfig.getInstance().getWordList());
        Tx txBhp = Tx.create(3);
        //获取私钥
        String privateKey = txBhp.getPrivateKey(true, hexSeed);
        if (!TextUtils.isEmpty(privateKey)) {
            //保存BHP的私钥
            AppConfig.getInstance().setBhpPrivateKey(privateKey);
        }
        //获取公钥
        String publicKey = txBhp.getPublicKey(true, privateKey);
        Logger.info("-------bhp_pubKey------->" + publicKey);
        //获取地址
        String bhpAddress = txBhp.getAddress(true, publicKey);
        Logger.info("-------bhp_address------->" + bhpAddress);
        CryptoUtils.sha256Hex("mnemonicmnemonibtcmonicmnemonic");
        CryptoUtils.sha256Hex("seedsrtybaseedseedseedseedseeasdd");
        CryptoUtils.sha256Hex("seedpriKeysrtybpriKeyaspriKeyedseedsepriKeyedseeasdd");
        // Returned only; nothing in this method stores the BHP address.
        return bhpAddress;
    }

    /**
     * 获取eth的钱包余额
     */
    public static String getEthBalance(String walletAddress) throws InterruptedException, ExecutionException {
        // Builds a new Web3j client for each call, against ApiConstants.BASE_URL.
        // sendAsync().get() blocks the calling thread until the node replies, so this must not run
        // on the main thread. Interruption or a failed request surfaces as the declared
        // exceptions.
        Web3j web3 = Web3jFactory.build(new HttpService(ApiConstants.BASE_URL));
        EthGetBalance ethGetBalance = web3.ethGetBalance(walletAddress, DefaultBlockParameterName.LATEST).sendAsync().get();
        BigInteger balanceWei = ethGetBalance.getBalance();
        BigDecimal bigDecimal = new BigDecimal(balanceWei);
        BigDecimal result = Convert.fromWei(bigDecimal, Convert.Unit.ETHER);
        // The ether value is not cut to eight places first, so the shared formatter rounds it
        // half-even: 1.000000005 ether gives "1.00000000" and 1.000000015 gives "1.00000002".
        return decimalFormat.format(result);
    }

    public static Rate getRate(Ticker ticker, String coinId) {
        Rate rate = null;
        // Returns null for a null ticker, for a ticker without a FixBean, or for a coin id with no
        // case below. Each known id takes its USD rate straight from the matching FixBean price
        // and its CNY rate as usdt_cny times that price. With usdt_cny 7 and an ETH price of 2000,
        // ETH gets 2000 USD and 14000 CNY. A null price or a null usdt_cny throws
        // NullPointerException in multiply.
        if (ticker == null) {
            return null;
        }
        if (ticker.getFix() != null) {
            Ticker.FixBean fixBean = ticker.getFix();
            switch (coinId) {
                // USDT is pegged at 1 USD here, so its CNY rate is usdt_cny itself.
                case "USDT": {
                    rate = new Rate();
                    rate.setTitle("USDT");
                    rate.setCny_rate(fixBean.getUsdt_cny());
                    rate.setUsd_rate(BigDecimal.ONE);
                }
                break;

                case "EOS": {
                    rate = new Rate();
                    rate.setTitle("EOS");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEos_usdt()));
                    rate.setUsd_rate(fixBean.getEos_usdt());
                }
                break;

                case "ETH": {
                    rate = new Rate();
                    rate.setTitle("ETH");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEth_usdt()));
                    rate.setUsd_rate(fixBean.getEth_usdt());
                }
                break;

                case "BTC": {
                    rate = new Rate();
                    rate.setTitle("BTC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBtc_usdt()));
                    rate.setUsd_rate(fixBean.getBtc_usdt());
                }
                break;

                case "TRX": {
                    rate = new Rate();
                    rate.setTitle("TRX");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getTrx_usdt()));
                    rate.setUsd_rate(fixBean.getTrx_usdt());
                }
                break;

                case "BHP": {
                    rate = new Rate();
                    rate.setTitle("BHP");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBhp_usdt()));
                    rate.setUsd_rate(fixBean.getBhp_usdt());
                }
                break;


                // Token ids carry their chain as a prefix, which the FixBean getter names drop.
                // EOS-DICE reads getEos_dice_usdt, which keeps it apart from TRX-DICE, which reads
                // getDice_usdt.
                case "TRX-BET": {
                    rate = new Rate();
                    rate.setTitle("TRX-BET");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBet_usdt()));
                    rate.setUsd_rate(fixBean.getBet_usdt());
                }
                break;

                case "TRX-FUN": {
                    rate = new Rate();
                    rate.setTitle("TRX-FUN");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getFun_usdt()));
                    rate.setUsd_rate(fixBean.getFun_usdt());
                }
                break;

                case "TRX-DICE": {
                    rate = new Rate();
                    rate.setTitle("TRX-DICE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getDice_usdt()));
                    rate.setUsd_rate(fixBean.getDice_usdt());
                }
                break;

                case "TRX-ANTE": {
                    rate = new Rate();
                    rate.setTitle("TRX-ANTE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getAnte_usdt()));
                    rate.setUsd_rate(fixBean.getAnte_usdt());
                }
                break;

                case "TRX-AB": {
                    rate = new Rate();
                    rate.setTitle("TRX-AB");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getAb_usdt()));
                    rate.setUsd_rate(fixBean.getAb_usdt());
                }
                break;

                case "TRX-TWJ": {
                    rate = new Rate();
                    rate.setTitle("TRX-TWJ");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getTwj_usdt()));
                    rate.setUsd_rate(fixBean.getTwj_usdt());
                }
                break;

                case "TRX-CTT": {
                    rate = new Rate();
                    rate.setTitle("TRX-CTT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getCtt_usdt()));
                    rate.setUsd_rate(fixBean.getCtt_usdt());
                }
                break;

                case "TRX-CFT": {
                    rate = new Rate();
                    rate.setTitle("TRX-CFT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getCft_usdt()));
                    rate.setUsd_rate(fixBean.getCft_usdt());
                }
                break;

                case "TRX-PLAY": {
                    rate = new Rate();
                    rate.setTitle("TRX-PLAY");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPlay_usdt()));
                    rate.setUsd_rate(fixBean.getPlay_usdt());
                }
                break;

                case "TRX-GAME": {
                    rate = new Rate();
                    rate.setTitle("TRX-GAME");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getGame_usdt()));
                    rate.setUsd_rate(fixBean.getGame_usdt());
                }
                break;

                // These two ids use the TRX1 prefix, and matching is exact, so a TRX-BTT id would
                // get null.
                case "TRX1-TONE": {
                    rate = new Rate();
                    rate.setTitle("TRX1-TONE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getTone_usdt()));
                    rate.setUsd_rate(fixBean.getTone_usdt());
                }
                break;
                case "TRX1-BTT": {
                    rate = new Rate();
                    rate.setTitle("TRX1-BTT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBtt_usdt()));
                    rate.setUsd_rate(fixBean.getBtt_usdt());
                }
                break;

                case "BTC-BCH": {
                    rate = new Rate();
                    rate.setTitle("BTC-BCH");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBch_usdt()));
                    rate.setUsd_rate(fixBean.getBch_usdt());
                }
                break;


                case "ETH-SNT": {
                    rate = new Rate();
                    rate.setTitle("ETH-SNT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getSnt_usdt()));
                    rate.setUsd_rate(fixBean.getSnt_usdt());
                }
                break;
                case "ETH-DELC": {
                    rate = new Rate();
                    rate.setTitle("ETH-DELC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getDelc_usdt()));
                    rate.setUsd_rate(fixBean.getDelc_usdt());
                }
                break;

                case "ETH-AE": {
                    rate = new Rate();
                    rate.setTitle("ETH-AE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getAe_usdt()));
                    rate.setUsd_rate(fixBean.getAe_usdt());
                }
                break;

                case "ETH-BAT": {
                    rate = new Rate();
                    rate.setTitle("ETH-BAT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBat_usdt()));
                    rate.setUsd_rate(fixBean.getBat_usdt());
                }
                break;

                case "ETH-BLZ": {
                    rate = new Rate();
                    rate.setTitle("ETH-BLZ");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBlz_usdt()));
                    rate.setUsd_rate(fixBean.getBlz_usdt());
                }
                break;

                case "ETH-BTM": {
                    rate = new Rate();
                    rate.setTitle("ETH-BTM");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBtm_usdt()));
                    rate.setUsd_rate(fixBean.getBtm_usdt());
                }
                break;

                case "ETH-CMT": {
                    rate = new Rate();
                    rate.setTitle("ETH-CMT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getCmt_usdt()));
                    rate.setUsd_rate(fixBean.getCmt_usdt());
                }
                break;

                case "ETH-ELF": {
                    rate = new Rate();
                    rate.setTitle("ETH-ELF");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getElf_usdt()));
                    rate.setUsd_rate(fixBean.getElf_usdt());
                }
                break;

                case "ETH-HT": {
                    rate = new Rate();
                    rate.setTitle("ETH-HT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getHt_usdt()));
                    rate.setUsd_rate(fixBean.getHt_usdt());
                }
                break;

                case "ETH-ICX": {
                    rate = new Rate();
                    rate.setTitle("ETH-ICX");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getIcx_usdt()));
                    rate.setUsd_rate(fixBean.getIcx_usdt());
                }
                break;

                case "ETH-KNC": {
                    rate = new Rate();
                    rate.setTitle("ETH-KNC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getKnc_usdt()));
                    rate.setUsd_rate(fixBean.getKnc_usdt());
                }
                break;

                case "ETH-LBA": {
                    rate = new Rate();
                    rate.setTitle("ETH-LBA");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getLba_usdt()));
                    rate.setUsd_rate(fixBean.getLba_usdt());
                }
                break;

                case "ETH-NAS": {
                    rate = new Rate();
                    rate.setTitle("ETH-NAS");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getNas_usdt()));
                    rate.setUsd_rate(fixBean.getNas_usdt());
                }
                break;

                case "ETH-OMG": {
                    rate = new Rate();
                    rate.setTitle("ETH-OMG");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getOmg_usdt()));
                    rate.setUsd_rate(fixBean.getOmg_usdt());
                }
                break;

                case "ETH-POLY": {
                    rate = new Rate();
                    rate.setTitle("ETH-POLY");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPoly_usdt()));
                    rate.setUsd_rate(fixBean.getPoly_usdt());
                }
                break;

                case "ETH-QSP": {
                    rate = new Rate();
                    rate.setTitle("ETH-QSP");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getQsp_usdt()));
                    rate.setUsd_rate(fixBean.getQsp_usdt());
                }
                break;

                case "ETH-RUFF": {
                    rate = new Rate();
                    rate.setTitle("ETH-RUFF");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getRuff_usdt()));
                    rate.setUsd_rate(fixBean.getRuff_usdt());
                }
                break;

                case "ETH-THETA": {
                    rate = new Rate();
                    rate.setTitle("ETH-THETA");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getTheta_usdt()));
                    rate.setUsd_rate(fixBean.getTheta_usdt());
                }
                break;

                case "ETH-VEN": {
                    rate = new Rate();
                    rate.setTitle("ETH-VEN");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getVen_usdt()));
                    rate.setUsd_rate(fixBean.getVen_usdt());
                }
                break;

                case "ETH-WAX": {
                    rate = new Rate();
                    rate.setTitle("ETH-WAX");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getWax_usdt()));
                    rate.setUsd_rate(fixBean.getWax_usdt());
                }
                break;

                case "ETH-WTC": {
                    rate = new Rate();
                    rate.setTitle("ETH-WTC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getWtc_usdt()));
                    rate.setUsd_rate(fixBean.getWtc_usdt());
                }
                break;

                case "ETH-ZIL": {
                    rate = new Rate();
                    rate.setTitle("ETH-ZIL");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getZil_usdt()));
                    rate.setUsd_rate(fixBean.getZil_usdt());
                }
                break;

                case "ETH-ZRX": {
                    rate = new Rate();
                    rate.setTitle("ETH-ZRX");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getZrx_usdt()));
                    rate.setUsd_rate(fixBean.getZrx_usdt());
                }
                break;

                case "ETH-RRC": {
                    rate = new Rate();
                    rate.setTitle("ETH-RRC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getRrc_usdt()));
                    rate.setUsd_rate(fixBean.getRrc_usdt());
                }
                break;

                case "ETH-GUSD": {
                    rate = new Rate();
                    rate.setTitle("ETH-GUSD");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getGusd_usdt()));
                    rate.setUsd_rate(fixBean.getGusd_usdt());
                }
                break;

                case "ETH-PLY": {
                    rate = new Rate();
                    rate.setTitle("ETH-PLY");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPly_usdt()));
                    rate.setUsd_rate(fixBean.getPly_usdt());
                }
                break;

                case "ETH-LRC": {
                    rate = new Rate();
                    rate.setTitle("ETH-LRC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getLrc_usdt()));
                    rate.setUsd_rate(fixBean.getLrc_usdt());
                }
                break;

                case "ETH-POWR": {
                    rate = new Rate();
                    rate.setTitle("ETH-POWR");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPowr_usdt()));
                    rate.setUsd_rate(fixBean.getPowr_usdt());
                }
                break;

                case "ETH-RNT": {
                    rate = new Rate();
                    rate.setTitle("ETH-RNT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getRnt_usdt()));
                    rate.setUsd_rate(fixBean.getRnt_usdt());
                }
                break;

                case "ETH-STORM": {
                    rate = new Rate();
                    rate.setTitle("ETH-STORM");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getStorm_usdt()));
                    rate.setUsd_rate(fixBean.getStorm_usdt());
                }
                break;

                case "ETH-OST": {
                    rate = new Rate();
                    rate.setTitle("ETH-OST");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getOst_usdt()));
                    rate.setUsd_rate(fixBean.getOst_usdt());
                }
                break;

                case "ETH-GGC": {
                    rate = new Rate();
                    rate.setTitle("ETH-GGC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getGgc_usdt()));
                    rate.setUsd_rate(fixBean.getGgc_usdt());
                }
                break;

                case "ETH-GGT": {
                    rate = new Rate();
                    rate.setTitle("ETH-GGT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getGgt_usdt()));
                    rate.setUsd_rate(fixBean.getGgt_usdt());
                }
                break;


                case "EOS-MEETONE": {
                    rate = new Rate();
                    rate.setTitle("EOS-MEETONE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getMeetone_usdt()));
                    rate.setUsd_rate(fixBean.getMeetone_usdt());
                }
                break;

                case "EOS-DICE": {
                    rate = new Rate();
                    rate.setTitle("EOS-DICE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEos_dice_usdt()));
                    rate.setUsd_rate(fixBean.getEos_dice_usdt());
                }
                break;

                case "EOS-TPT": {
                    rate = new Rate();
                    rate.setTitle("EOS-TPT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getTpt_usdt()));
                    rate.setUsd_rate(fixBean.getTpt_usdt());
                }
                break;

                case "EOS-MAX": {
                    rate = new Rate();
                    rate.setTitle("EOS-MAX");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getMax_usdt()));
                    rate.setUsd_rate(fixBean.getMax_usdt());
                }
                break;

                case "EOS-EOSHKN": {
                    rate = new Rate();
                    rate.setTitle("EOS-EOSHKN");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEoshkn_usdt()));
                    rate.setUsd_rate(fixBean.getEoshkn_usdt());
                }
                break;

                case "EOS-PTI": {
                    rate = new Rate();
                    rate.setTitle("EOS-PTI");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPti_usdt()));
                    rate.setUsd_rate(fixBean.getPti_usdt());
                }
                break;

                case "EOS-RIDL": {
                    rate = new Rate();
                    rate.setTitle("EOS-RIDL");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getRidl_usdt()));
                    rate.setUsd_rate(fixBean.getRidl_usdt());
                }
                break;

                case "EOS-POKER": {
                    rate = new Rate();
                    rate.setTitle("EOS-POKER");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPoker_usdt()));
                    rate.setUsd_rate(fixBean.getPoker_usdt());
                }
                break;

                case "EOS-FAST": {
                    rate = new Rate();
                    rate.setTitle("EOS-FAST");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getFast_usdt()));
                    rate.setUsd_rate(fixBean.getFast_usdt());
                }
                break;

                case "EOS-ET": {
                    rate = new Rate();
                    rate.setTitle("EOS-ET");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEt_usdt()));
                    rate.setUsd_rate(fixBean.getEt_usdt());
                }
                break;

                case "EOS-KING": {
                    rate = new Rate();
                    rate.setTitle("EOS-KING");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getKing_usdt()));
                    rate.setUsd_rate(fixBean.getKing_usdt());
                }
                break;

                case "EOS-PKE": {
                    rate = new Rate();
                    rate.setTitle("EOS-PKE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPke_usdt()));
                    rate.setUsd_rate(fixBean.getPke_usdt());
                }
                break;

                case "EOS-JKR": {
                    rate = new Rate();
                    rate.setTitle("EOS-JKR");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getJkr_usdt()));
                    rate.setUsd_rate(fixBean.getJkr_usdt());
                }
                break;

                case "EOS-EOSDAC": {
                    rate = new Rate();
                    rate.setTitle("EOS-EOSDAC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEosdac_usdt()));
                    rate.setUsd_rate(fixBean.getEosdac_usdt());
                }
                break;

                case "EOS-HASH": {
                    rate = new Rate();
                    rate.setTitle("EOS-HASH");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getHash_usdt()));
                    rate.setUsd_rate(fixBean.getHash_usdt());
                }
                break;

                case "EOS-FISH": {
                    rate = new Rate();
                    rate.setTitle("EOS-FISH");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getFish_usdt()));
                    rate.setUsd_rate(fixBean.getFish_usdt());
                }
                break;

                case "EOS-OCT": {
                    rate = new Rate();
                    rate.setTitle("EOS-OCT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getOct_usdt()));
                    rate.setUsd_rate(fixBean.getOct_usdt());
                }
                break;

                case "EOS-BG": {
                    rate = new Rate();
                    rate.setTitle("EOS-BG");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBg_usdt()));
                    rate.setUsd_rate(fixBean.getBg_usdt());
                }
                break;

                case "EOS-TRYBE": {
                    rate = new Rate();
                    rate.setTitle("EOS-TRYBE");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getTrybe_usdt()));
                    rate.setUsd_rate(fixBean.getTrybe_usdt());
                }
                break;

                case "EOS-ROY": {
                    rate = new Rate();
                    rate.setTitle("EOS-ROY");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getRoy_usdt()));
                    rate.setUsd_rate(fixBean.getRoy_usdt());
                }
                break;

                case "EOS-XPC": {
                    rate = new Rate();
                    rate.setTitle("EOS-XPC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getXpc_usdt()));
                    rate.setUsd_rate(fixBean.getXpc_usdt());
                }
                break;

                case "EOS-EPRA": {
                    rate = new Rate();
                    rate.setTitle("EOS-EPRA");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEpra_usdt()));
                    rate.setUsd_rate(fixBean.getEpra_usdt());
                }
                break;

                case "EOS-P": {
                    rate = new Rate();
                    rate.setTitle("EOS-P");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getP_usdt()));
                    rate.setUsd_rate(fixBean.getP_usdt());
                }
                break;

                case "EOS-KARMA": {
                    rate = new Rate();
                    rate.setTitle("EOS-KARMA");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getKarma_usdt()));
                    rate.setUsd_rate(fixBean.getKarma_usdt());
                }
                break;

                case "EOS-CITY": {
                    rate = new Rate();
                    rate.setTitle("EOS-CITY");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getCity_usdt()));
                    rate.setUsd_rate(fixBean.getCity_usdt());
                }
                break;

                case "EOS-LT": {
                    rate = new Rate();
                    rate.setTitle("EOS-LT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getLt_usdt()));
                    rate.setUsd_rate(fixBean.getLt_usdt());
                }
                break;

                case "EOS-ROS": {
                    rate = new Rate();
                    rate.setTitle("EOS-ROS");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getRos_usdt()));
                    rate.setUsd_rate(fixBean.getRos_usdt());
                }
                break;

                case "EOS-ZOS": {
                    rate = new Rate();
                    rate.setTitle("EOS-ZOS");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getZos_usdt()));
                    rate.setUsd_rate(fixBean.getZos_usdt());
                }
                break;

                case "EOS-WIN": {
                    rate = new Rate();
                    rate.setTitle("EOS-WIN");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getWin_usdt()));
                    rate.setUsd_rate(fixBean.getWin_usdt());
                }
                break;

                case "EOS-TGC": {
                    rate = new Rate();
                    rate.setTitle("EOS-TGC");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getTgc_usdt()));
                    rate.setUsd_rate(fixBean.getTgc_usdt());
                }
                break;

                case "EOS-PATR": {
                    rate = new Rate();
                    rate.setTitle("EOS-PATR");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getPatr_usdt()));
                    rate.setUsd_rate(fixBean.getPatr_usdt());
                }
                break;

                case "EOS-ESA": {
                    rate = new Rate();
                    rate.setTitle("EOS-ESA");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getEsa_usdt()));
                    rate.setUsd_rate(fixBean.getEsa_usdt());
                }
                break;

                case "EOS-HOT": {
                    rate = new Rate();
                    rate.setTitle("EOS-HOT");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getHot_usdt()));
                    rate.setUsd_rate(fixBean.getHot_usdt());
                }
                break;

                case "EOS-MEV": {
                    rate = new Rate();
                    rate.setTitle("EOS-MEV");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getMev_usdt()));
                    rate.setUsd_rate(fixBean.getMev_usdt());
                }
                break;

                case "EOS-CAN": {
                    rate = new Rate();
                    rate.setTitle("EOS-CAN");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getCan_usdt()));
                    rate.setUsd_rate(fixBean.getCan_usdt());
                }
                break;

                case "EOS-FOS": {
                    rate = new Rate();
                    rate.setTitle("EOS-FOS");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getFos_usdt()));
                    rate.setUsd_rate(fixBean.getFos_usdt());
                }
                break;

                case "EOS-WAL": {
                    rate = new Rate();
                    rate.setTitle("EOS-WAL");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getWal_usdt()));
                    rate.setUsd_rate(fixBean.getWal_usdt());
                }
                break;

                case "EOS-IQ": {
                    rate = new Rate();
                    rate.setTitle("EOS-IQ");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getIq_usdt()));
                    rate.setUsd_rate(fixBean.getIq_usdt());
                }
                break;

                case "EOS-BRM": {
                    rate = new Rate();
                    rate.setTitle("EOS-BRM");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getBrm_usdt()));
                    rate.setUsd_rate(fixBean.getBrm_usdt());
                }
                break;

                case "EOS-ARN": {
                    rate = new Rate();
                    rate.setTitle("EOS-ARN");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getArn_usdt()));
                    rate.setUsd_rate(fixBean.getArn_usdt());
                }
                break;

                case "EOS-SLAM": {
                    rate = new Rate();
                    rate.setTitle("EOS-SLAM");
                    rate.setCny_rate(fixBean.getUsdt_cny().multiply(fixBean.getSlam_usdt()));
                    rate.setUsd_rate(fixBean.getSlam_usdt());
                }
                break;

            }
        }
        return rate;
    }

    public static void updateCoinBalance(SingleBalance singleBalance, Coin coin, Ticker ticker) {
        // Works on the Coin in two stages. First the raw balance and frozen amount are scaled into
        // display strings by coin id. Then, if a ticker is given, unit prices and balance values
        // in USD and CNY are filled in. A null coin or a null balance returns without any change.
        if (coin == null || singleBalance == null) {
            return;
        }

        BigDecimal currentPrice = new BigDecimal(0);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // The scaling stage is skipped unless both the balance and the frozen amount are present.
        // The coin then keeps whatever num it already held, and the pricing stage below still
        // parses that value.
        if (singleBalance.getBalance() != null && singleBalance.getFroze_amount() != null) {
            switch (coin.getCoinid()) {
                case "BTC":
                case "USDT":
                case "BHP":
                case "ETH-BTM":
                case "ETH-WAX":
                case "EOS-ARN":
                case "TRX-TWJ":
                case "EOS-SLAM": {
                    // These ids hold 10^8 base units per coin: "150000000" becomes "1.50000000".
                    coin.setNum(formatSatoshi(singleBalance.getBalance()));
                    coin.setFroze_amount(formatSatoshi(singleBalance.getFroze_amount()));
                }
                break;

                case "ETH-RRC":
                case "ETH-GUSD": {
                    coin.setNum(formatRrcAmount(singleBalance.getBalance()));
                    coin.setFroze_amount(formatRrcAmount(singleBalance.getFroze_amount()));
                }
                break;

                case "EOS-WAL":
                case "EOS-IQ":
                case "EOS-BRM": {
                    // Three decimals, the same 10^3 scale that toEosSmallestUnit uses for these
                    // ids.
                    coin.setNum(formatWalAmount(singleBalance.getBalance()));
                    coin.setFroze_amount(formatWalAmount(singleBalance.getFroze_amount()));
                }
                break;

                case "ETH-ZIL": {
                    coin.setNum(formatZilAmount(singleBalance.getBalance()));
                    coin.setFroze_amount(formatZilAmount(singleBalance.getFroze_amount()));
                }
                break;

                case "TRX1-TONE": {
                    // TRX1-TONE is shown as a whole number, with the fraction cut off and no
                    // scaling.
                    coin.setNum(formatIntegerAmount(singleBalance.getBalance()));
                    coin.setFroze_amount(formatIntegerAmount(singleBalance.getFroze_amount()));
                }
                break;

                case "TRX":
                case "TRX-BET":
                case "TRX-FUN":
                case "TRX-DICE":
                case "TRX-ANTE":
                case "TRX-AB":
                case "TRX-CTT":
                case "TRX-CFT":
                case "TRX-PLAY":
                case "TRX1-BTT":
                case "ETH-POWR": {
                    // TRX and these tokens share the 10^6 scale of formatPowrAmount: "2500000"
                    // shows as "2.50000000".
                    coin.setNum(formatPowrAmount(singleBalance.getBalance()));
                    coin.setFroze_amount(formatPowrAmount(singleBalance.getFroze_amount()));
                }
                break;

                case "ETH-PLY": {
                    coin.setNum(formatPlyAmount(singleBalance.getBalance()));
                    coin.setFroze_amount(formatPlyAmount(singleBalance.getFroze_amount()));
                }
                break;

                case "EOS":
                case "EOS-MEETONE":
                case "EOS-DICE":
                case "EOS-TPT":
                case "EOS-MAX":
                case "EOS-EOSHKN":
                case "EOS-PTI":
                case "EOS-RIDL":
                case "EOS-POKER":
                case "EOS-FAST":
                case "EOS-ET":
                case "EOS-KING":
                case "EOS-PKE":
                case "EOS-JKR":
                case "EOS-EOSDAC":
                case "EOS-HASH":
                case "EOS-FISH":
                case "EOS-OCT":
                case "EOS-BG":
                case "EOS-TRYBE":
                case "EOS-ROY":
                case "EOS-XPC":
                case "EOS-EPRA":
                case "EOS-P":
                case "EOS-KARMA":
                case "EOS-CITY":
                case "EOS-LT":
                case "EOS-ROS":
                case "EOS-ZOS":
                case "EOS-WIN":
                case "EOS-TGC":
                case "EOS-PATR":
                case "EOS-ESA":
                case "EOS-HOT":
                case "EOS-MEV":
                case "EOS-CAN":
                case "EOS-FOS": {
                    // EOS and these EOS tokens use four decimals at the 10^4 scale.
                    coin.setNum(formatEosAmount(singleBalance.getBalance()));
                    coin.setFroze_amount(formatEosAmount(singleBalance.getFroze_amount()));
                }
                break;

                case "TRX-GAME": {
                    coin.setNum(formatWeiAsEther(singleBalance.getBalance()));
                    coin.setFroze_amount(formatWeiAsEther(singleBalance.getFroze_amount()));
                }
                break;

                default: {
                    // Each id not listed above, ETH included, is treated as 10^18 base units per
                    // coin.
                    coin.setNum(formatWeiAsEther(singleBalance.getBalance()));
                    coin.setFroze_amount(formatWeiAsEther(singleBalance.getFroze_amount()));
                }
            }
        }

        if (ticker != null) {
            if (ticker.getFix() != null) {
                Ticker.FixBean fixBean = ticker.getFix();
                // The CNY rate comes from the ticker itself here, not from the FixBean that
                // getRate reads it from.
                BigDecimal usd_cny = ticker.getUsdt_cny();
                // currentPrice starts at 0, so an id with no case leaves it at 0 and every value
                // below becomes "0.00". A FixBean getter that returns null leaves it null, and
                // then the values are not touched.
                switch (coin.getCoinid()) {
                    case "USDT": {
                        currentPrice = BigDecimal.ONE;
                    }
                    break;

                    case "EOS": {
                        currentPrice = fixBean.getEos_usdt();
                    }
                    break;

                    case "ETH": {
                        currentPrice = fixBean.getEth_usdt();
                    }
                    break;

                    case "BTC": {
                        currentPrice = fixBean.getBtc_usdt();
                    }
                    break;

                    case "TRX": {
                        currentPrice = fixBean.getTrx_usdt();
                    }
                    break;

                    case "BHP": {
                        currentPrice = fixBean.getBhp_usdt();
                    }
                    break;

                    case "TRX-BET": {
                        currentPrice = fixBean.getBet_usdt();
                    }
                    break;

                    case "TRX-FUN": {
                        currentPrice = fixBean.getFun_usdt();
                    }
                    break;

                    case "TRX-DICE": {
                        currentPrice = fixBean.getDice_usdt();
                    }
                    break;

                    case "TRX-ANTE": {
                        currentPrice = fixBean.getAnte_usdt();
                    }
                    break;

                    case "TRX-AB": {
                        currentPrice = fixBean.getAb_usdt();
                    }
                    break;

                    case "TRX-CTT": {
                        currentPrice = fixBean.getCtt_usdt();
                    }
                    break;

                    case "TRX-CFT": {
                        currentPrice = fixBean.getCft_usdt();
                    }
                    break;

                    case "TRX-PLAY": {
                        currentPrice = fixBean.getPlay_usdt();
                    }
                    break;

                    case "TRX-GAME": {
                        currentPrice = fixBean.getGame_usdt();
                    }
                    break;

                    case "TRX-TWJ": {
                        currentPrice = fixBean.getTwj_usdt();
                    }
                    break;

                    case "TRX1-TONE": {
                        currentPrice = fixBean.getTone_usdt();
                    }
                    break;

                    case "TRX1-BTT": {
                        currentPrice = fixBean.getBtt_usdt();
                    }
                    break;

                    case "BTC-BCH": {
                        currentPrice = fixBean.getBch_usdt();
                    }
                    break;

                    case "ETH-SNT": {
                        currentPrice = fixBean.getSnt_usdt();
                    }
                    break;

                    case "ETH-DELC": {
                        currentPrice = fixBean.getDelc_usdt();
                    }
                    break;

                    case "ETH-AE": {
                        currentPrice = fixBean.getAe_usdt();
                    }
                    break;

                    case "ETH-BAT": {
                        currentPrice = fixBean.getBat_usdt();
                    }
                    break;

                    case "ETH-BLZ": {
                        currentPrice = fixBean.getBlz_usdt();
                    }
                    break;

                    case "ETH-BTM": {
                        currentPrice = fixBean.getBtm_usdt();
                    }
                    break;

                    case "ETH-CMT": {
                        currentPrice = fixBean.getCmt_usdt();
                    }
                    break;

                    case "ETH-ELF": {
                        currentPrice = fixBean.getElf_usdt();
                    }
                    break;

                    case "ETH-HT": {
                        currentPrice = fixBean.getHt_usdt();
                    }
                    break;

                    case "ETH-ICX": {
                        currentPrice = fixBean.getIcx_usdt();
                    }
                    break;

                    case "ETH-KNC": {
                        currentPrice = fixBean.getKnc_usdt();
                    }
                    break;

                    case "ETH-LBA": {
                        currentPrice = fixBean.getLba_usdt();
                    }
                    break;

                    case "ETH-NAS": {
                        currentPrice = fixBean.getNas_usdt();
                    }
                    break;

                    case "ETH-OMG": {
                        currentPrice = fixBean.getOmg_usdt();
                    }
                    break;

                    case "ETH-POLY": {
                        currentPrice = fixBean.getPoly_usdt();
                    }
                    break;

                    case "ETH-QSP": {
                        currentPrice = fixBean.getQsp_usdt();
                    }
                    break;

                    case "ETH-RUFF": {
                        currentPrice = fixBean.getRuff_usdt();
                    }
                    break;

                    case "ETH-THETA": {
                        currentPrice = fixBean.getTheta_usdt();
                    }
                    break;

                    case "ETH-VEN": {
                        currentPrice = fixBean.getVen_usdt();
                    }
                    break;

                    case "ETH-WAX": {
                        currentPrice = fixBean.getWax_usdt();
                    }
                    break;

                    case "ETH-WTC": {
                        currentPrice = fixBean.getWtc_usdt();
                    }
                    break;

                    case "ETH-ZIL": {
                        currentPrice = fixBean.getZil_usdt();
                    }
                    break;

                    case "ETH-ZRX": {
                        currentPrice = fixBean.getZrx_usdt();
                    }
                    break;

                    case "ETH-RRC": {
                        currentPrice = fixBean.getRrc_usdt();
                    }
                    break;

                    case "ETH-GUSD": {
                        currentPrice = fixBean.getGusd_usdt();
                    }
                    break;

                    case "ETH-PLY": {
                        currentPrice = fixBean.getPly_usdt();
                    }
                    break;

                    case "ETH-LRC": {
                        currentPrice = fixBean.getLrc_usdt();
                    }
                    break;

                    case "ETH-POWR": {
                        currentPrice = fixBean.getPowr_usdt();
                    }
                    break;

                    case "ETH-RNT": {
                        currentPrice = fixBean.getRnt_usdt();
                    }
                    break;

                    case "ETH-STORM": {
                        currentPrice = fixBean.getStorm_usdt();
                    }
                    break;

                    case "ETH-OST": {
                        currentPrice = fixBean.getOst_usdt();
                    }
                    break;

                    case "ETH-GGC": {
                        currentPrice = fixBean.getGgc_usdt();
                    }
                    break;

                    case "ETH-GGT": {
                        currentPrice = fixBean.getGgt_usdt();
                    }
                    break;


                    case "EOS-MEETONE": {
                        currentPrice = fixBean.getMeetone_usdt();
                    }
                    break;

                    case "EOS-DICE": {
                        currentPrice = fixBean.getEos_dice_usdt();
                    }
                    break;

                    case "EOS-TPT": {
                        currentPrice = fixBean.getTpt_usdt();
                    }
                    break;

                    case "EOS-MAX": {
                        currentPrice = fixBean.getMax_usdt();
                    }
                    break;

                    case "EOS-EOSHKN": {
                        currentPrice = fixBean.getEoshkn_usdt();
                    }
                    break;

                    case "EOS-PTI": {
                        currentPrice = fixBean.getPti_usdt();
                    }
                    break;

                    case "EOS-RIDL": {
                        currentPrice = fixBean.getRidl_usdt();
                    }
                    break;

                    case "EOS-POKER": {
                        currentPrice = fixBean.getPoker_usdt();
                    }
                    break;

                    case "EOS-FAST": {
                        currentPrice = fixBean.getFast_usdt();
                    }
                    break;

                    case "EOS-ET": {
                        currentPrice = fixBean.getEt_usdt();
                    }
                    break;

                    case "EOS-KING": {
                        currentPrice = fixBean.getKing_usdt();
                    }
                    break;

                    case "EOS-PKE": {
                        currentPrice = fixBean.getPke_usdt();
                    }
                    break;

                    case "EOS-JKR": {
                        currentPrice = fixBean.getJkr_usdt();
                    }
                    break;

                    case "EOS-EOSDAC": {
                        currentPrice = fixBean.getEosdac_usdt();
                    }
                    break;

                    case "EOS-HASH": {
                        currentPrice = fixBean.getHash_usdt();
                    }
                    break;

                    case "EOS-FISH": {
                        currentPrice = fixBean.getFish_usdt();
                    }
                    break;

                    case "EOS-OCT": {
                        currentPrice = fixBean.getOct_usdt();
                    }
                    break;

                    case "EOS-BG": {
                        currentPrice = fixBean.getBg_usdt();
                    }
                    break;

                    case "EOS-TRYBE": {
                        currentPrice = fixBean.getTrybe_usdt();
                    }
                    break;

                    case "EOS-ROY": {
                        currentPrice = fixBean.getRoy_usdt();
                    }
                    break;

                    case "EOS-XPC": {
                        currentPrice = fixBean.getXpc_usdt();
                    }
                    break;

                    case "EOS-EPRA": {
                        currentPrice = fixBean.getEpra_usdt();
                    }
                    break;

                    case "EOS-P": {
                        currentPrice = fixBean.getP_usdt();
                    }
                    break;

                    case "EOS-KARMA": {
                        currentPrice = fixBean.getKarma_usdt();
                    }
                    break;

                    case "EOS-CITY": {
                        currentPrice = fixBean.getCity_usdt();
                    }
                    break;

                    case "EOS-LT": {
                        currentPrice = fixBean.getLt_usdt();
                    }
                    break;

                    case "EOS-ROS": {
                        currentPrice = fixBean.getRos_usdt();
                    }
                    break;

                    case "EOS-ZOS": {
                        currentPrice = fixBean.getZos_usdt();
                    }
                    break;

                    case "EOS-WIN": {
                        currentPrice = fixBean.getWin_usdt();
                    }
                    break;

                    case "EOS-TGC": {
                        currentPrice = fixBean.getTgc_usdt();
                    }
                    break;

                    case "EOS-PATR": {
                        currentPrice = fixBean.getPatr_usdt();
                    }
                    break;

                    case "EOS-ESA": {
                        currentPrice = fixBean.getEsa_usdt();
                    }
                    break;

                    case "EOS-HOT": {
                        currentPrice = fixBean.getHot_usdt();
                    }
                    break;

                    case "EOS-MEV": {
                        currentPrice = fixBean.getMev_usdt();
                    }
                    break;

                    case "EOS-CAN": {
                        currentPrice = fixBean.getCan_usdt();
                    }
                    break;

                    case "EOS-FOS": {
                        currentPrice = fixBean.getFos_usdt();
                    }
                    break;

                    case "EOS-WAL": {
                        currentPrice = fixBean.getWal_usdt();
                    }
                    break;

                    case "EOS-IQ": {
                        currentPrice = fixBean.getIq_usdt();
                    }
                    break;

                    case "EOS-BRM": {
                        currentPrice = fixBean.getBrm_usdt();
                    }
                    break;

                    case "EOS-ARN": {
                        currentPrice = fixBean.getArn_usdt();
                    }
                    break;

                    case "EOS-SLAM": {
                        currentPrice = fixBean.getSlam_usdt();
                    }
                    break;

                }

                // Trace with usd_cny 7, a price of 60000 and num "1.50000000": cny_money
                // 420000.00, usd_money 60000.00, cny_balance 630000.00, usd_balance 90000.00. The
                // local "0.00" formatter rounds half-even to two places. A null usd_cny throws
                // NullPointerException here.
                if (currentPrice != null) {
                    coin.setCny_money(decimalFormat.format(usd_cny.multiply(currentPrice)));
                    coin.setUsd_money(decimalFormat.format(currentPrice));
                    coin.setCny_balance(decimalFormat.format(usd_cny.multiply(currentPrice).multiply(new BigDecimal(coin.getNum()))));
                    coin.setUsd_balance(decimalFormat.format(currentPrice.multiply(new BigDecimal(coin.getNum()))));
                }
            }
        }
    }

    /**
     * 签名eth交易
     */
    public static String signEthTransaction(String contractAddress, String sendAmount,
                                            BigInteger gasPrice, BigInteger gasLimit, String nonce) {
        // Signs a plain ether transfer with the ETH private key stored in AppConfig, so that key
        // must be written before this runs. contractAddress is used as the recipient. sendAmount
        // is in ether and becomes wei: "0.01" gives 10000000000000000. The nonce is a decimal
        // string, and a non-numeric one throws NumberFormatException. The result is the signed RLP
        // bytes as 0x-prefixed hex.
        Credentials credentials = Credentials.create(AppConfig.getInstance().getEthPrivateKey());
        Logger.info("-------nonce------" + nonce);
        BigInteger value = Convert.toWei(sendAmount, Convert.Unit.ETHER).toBigInteger();
        String toAddress = contractAddress;
        RawTransaction rawTransaction = RawTransaction.createEtherTransaction(new BigInteger(nonce), gasPrice, gasLimit, toAddress, value);
        byte[] signMessage = TransactionEncoder.signMessage(rawTransaction, credentials);
        String signedData = Numeric.toHexString(signMessage);
        return signedData;
    }

    /**
     * 签名合约交易
     */
    public static String signContractTransaction(String contractAddress, BigInteger gasPrice,
                                                 BigInteger gasLimit, String nonce, String data) {

        // Builds a transaction to contractAddress that carries no ether value and has data as its
        // call payload, signed with the stored ETH key. The nonce is parsed as decimal, and the
        // inputs are logged before signing.
        Credentials credentials = Credentials.create(AppConfig.getInstance().getEthPrivateKey());
        Logger.info("-------nonce------" + nonce);
        Logger.info("-------gasPrice------" + gasPrice);
        Logger.info("-------limit------" + gasLimit);
        Logger.info("-------encodeAbi------" + data);
        Logger.info("-------contract------" + contractAddress);
        RawTransaction rawTransaction = RawTransaction.createTransaction(new BigInteger(nonce), gasPrice, gasLimit, contractAddress, data);
        byte[] signMessage = TransactionEncoder.signMessage(rawTransaction, credentials);
        String signedData = Numeric.toHexString(signMessage);
        return signedData;
    }

    /**
     * keystore签名eth交易
     */
    public static String signKeystoreTransaction(String contractAddress, BigInteger value,
                                                 BigInteger gasPrice, BigInteger gasLimit, String nonce, String data)
            throws ValidationException, IOException, CipherException, GeneralSecurityException {
        // Both the keystore JSON and its password come from AppConfig. A wrong password or a
        // malformed keystore throws one of the declared exceptions rather than returning null.
        // With a null value the no-value overload is used, so only data is sent; otherwise both
        // the ether value and the data are sent.
        KeyStoreFile keyStoreFile = KeyStoreFile.parse(AppConfig.getInstance().getKeystore());
        Credentials credentials = Credentials.create(KeyStore.decrypt(AppConfig.getInstance().getKeystorePassword(), keyStoreFile).getPrivateKey());
        Logger.info("-------nonce------" + nonce);
        BigInteger nonceInt = new BigInteger(nonce);
        String toAddress = contractAddress;
        RawTransaction rawTransaction;
        if (value != null) {
            rawTransaction = RawTransaction.createTransaction(nonceInt, gasPrice, gasLimit, toAddress, value, data);
        } else {
            rawTransaction = RawTransaction.createTransaction(nonceInt, gasPrice, gasLimit, toAddress, data);
        }
        byte[] signMessage = TransactionEncoder.signMessage(rawTransaction, credentials);
        String signedData = Numeric.toHexString(signMessage);
        return signedData;
    }

    /**
     * 通过EOS资源来签名eos交易
     */
    public static String signEosTransactionWithResources(String code, String actionName, String actor, boolean owner, String chainInfo,
                                                         String binData, String binDataForRam, String binDataForCpu, String privateKey) {
        // Prepares the main action, then appends a buyram action and a delegatebw action that
        // share its contract code, actor and permission flag, and signs all three together. A
        // return code of 0 is treated as success.
        Logger.info("-------code------" + code);
        Logger.info("-------action------" + actionName);
        Logger.info("-------account------" + actor);
        Logger.info("-------asOwner------" + owner);
        Logger.info("-------info------" + chainInfo);
        TxEOS tx_action_eos = new TxEOS();
        int result = tx_action_eos.prepare(code, actionName, actor, owner, binData, chainInfo);
        if (result == 0) {
            //申请ram
            int res_ram = tx_action_eos.addAction(code, "buyram", actor, owner, binDataForRam);
            // The codes from addAction are only logged, and signing goes ahead whatever they are;
            // only prepare and sign decide between the signed data and null.
            Logger.info("-------coderam------" + res_ram);
            //抵押cpu
            int res_cpu = tx_action_eos.addAction(code, "delegatebw", actor, owner, binDataForCpu);
            Logger.info("-------codecpu------" + res_cpu);
            int in_ret = tx_action_eos.sign(privateKey);
            if (in_ret == 0) {
                //数字签名
                String sign_result = tx_action_eos.getSignedData();
                CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                Logger.info("-------sign_result------" + sign_result);
                return sign_result;
            }
        }
        CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
        // Reached when prepare or sign returns a non-zero code; the caller gets null, with no
        // error code.
        return null;
    }

    /**
     * 签名eos的交易
     */
    public static String signEosAction(String code, String actionName, String actor, boolean owner, String chainInfo,
                                       String binData, String privateKey) {
        Logger.info("-------code------" + code);
        Logger.info("-------action------" + actionName);
        Logger.info("-------account------" + actor);
        Logger.info("-------asOwner------" + owner);
        Logger.info("-------info------" + chainInfo);
        Logger.info("-------encodeAbi------" + binData);
        TxEOS tx_action_eos = new TxEOS();
        // Single-action form of the method above: prepare with the encoded binData and chain info,
        // then sign. A non-zero code from either step gives null.
        int result = tx_action_eos.prepare(code, actionName, actor, owner, binData, chainInfo);
        if (result == 0) {
            int in_ret = tx_action_eos.sign(privateKey);
            if (in_ret == 0) {
                //数字签名
                String sign_result = tx_action_eos.getSignedData();
                CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                Logger.info("-------EOS_Sign_result------>" + sign_result);
                return sign_result;
            } else {
                CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                return null;
            }
        } else {
            CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
            return null;
        }
    }

    /**
     * 签名eos的json交易串
     */
    public static String signEosRawJson(JSONObject eosRawJson, String privateKey) {
        Logger.info("-------raw_json------>" + eosRawJson);
        TxEOS tx_action_eos = new TxEOS();
        // prepare receives the fixed hex string as written together with the raw JSON. A non-zero
        // code from prepare or sign gives null.
        int result = tx_action_eos.prepare("aca376f206b8fc25a6ed44dbdc66547c36c6c33e3a119ffbeaef943642f0e906", eosRawJson);
        if (result == 0) {
            int in_ret = tx_action_eos.sign(privateKey);
            if (in_ret == 0) {
                //数字签名
                String sign_result = tx_action_eos.getSignedData();
                CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                Logger.info("-------sign_result------>" + sign_result);
                return sign_result;
            } else {
                CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                return null;
            }
        } else {
            CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
            return null;
        }
    }

    /**
     * 签名tron的转账交易
     */
    public static String signTronTransfer(String txInfo, String block_id, String privateKey) {
        Logger.info("-------raw_json------>" + txInfo);
        try {
            // Parses the server's transaction JSON with Gson and reads only the first contract's
            // recipient and amount. A missing field or an empty contract list throws, and the
            // catch turns that into null.
            TronTransfer tronTransfer = new Gson().fromJson(txInfo, TronTransfer.class);
            TxTRX tx_trx = new TxTRX();
            JSONObject raw_json = new JSONObject();
            raw_json.put("block_id", block_id);
            raw_json.put("token", BaseApplication.getInstance().getString(R.string.trx_text));
            // The sender comes from the TRX address saved in AppConfig, not from the server JSON.
            raw_json.put("from", AppConfig.getInstance().getTrxAddress());
            String decodeStr = encodeBase58Check(tronTransfer.getTransaction().getRaw_data().getContract().get(0)
                    .getParameter().getValue().getTo_address());
            // to_address is expected in hex form; encodeBase58Check turns it into the Base58Check
            // text placed under "to".
            Logger.info("--------decode_address---------->" + decodeStr);
            raw_json.put("to", decodeStr);
            raw_json.put("amount", tronTransfer.getTransaction().getRaw_data().getContract().get(0)
                    .getParameter().getValue().getAmount().toString());
            // What gets prepared and signed is the JSON built above, with block_id, token, from,
            // to and amount. Fields of the parsed transaction other than recipient and amount are
            // not carried over.
            int in_ret = tx_trx.prepare(raw_json.toString());
            if (in_ret == 0) {
                JSONObject key_json = new JSONObject();
                key_json.put("key", privateKey);
                // sign receives the private key wrapped as a JSON object under "key".
                int ret = tx_trx.sign(key_json.toString());
                if (ret == 0) {
                    String sign_result = tx_trx.getSignedData();
                    CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                    return sign_result;
                }
            }
        } catch (Exception e) {
            Logger.info("-------Exception------>" + e.getMessage());
            CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
            return null;
        }
        CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
        // Reached when prepare or sign returns a non-zero code.
        return null;
    }

    /**
     * Base58 For Address
     */
    public static String encodeBase58Check(String buffer) {
        // Takes hex text, not raw bytes. The first 8 hex characters, 4 bytes, of the second
        // Common._get_sha result are appended to the input as a check code. The whole hex string
        // is then decoded to bytes and Base58-encoded, so n hex characters of input give an
        // encoded payload of n/2 + 4 bytes. Empty input returns null, as does any exception, which
        // is only printed.
        if (TextUtils.isEmpty(buffer)) {
            return null;
        }

        String base58 = null;
        try {
            //计算校验码的前四个字节
            String sha256a = Common._get_sha(buffer);
            Logger.info("---------sha256_1------->" + sha256a);
            String sha256b = Common._get_sha(sha256a);
            Logger.info("---------sha256_2------->" + sha256b);
            // A hash text shorter than 8 characters makes substring throw, and the method then
            // returns null.
            String checkCode = sha256b.substring(0, 8);
            Logger.info("---------checksum------->" + checkCode);
            String finalStr = buffer + checkCode;
            Logger.info("---------str_address------->" + finalStr);
            base58 = Base58.encode(CryptoUtils.hexToBytes(finalStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base58;
    }

    /**
     * 签名tron的json交易串
     */
    public static String signTronRawJson(String rawJson, String privateKey) {
        Logger.info("-------raw_json------>" + rawJson);
        try {
            // Only the "transaction" object of the input is kept, rewrapped as {"transaction":
            // ...} before prepare, and other top-level fields are dropped. A missing key throws
            // JSONException, which is caught and gives null.
            JSONObject jsonAll = new JSONObject(rawJson);
            TxTRX tx_trx = new TxTRX();
            JSONObject jsonInput = new JSONObject();
            JSONObject jsonTrans = jsonAll.getJSONObject("transaction");
            jsonInput.put("transaction", jsonTrans);
            // The code returned by prepare is not checked; only the code from sign chooses between
            // the signed data and null.
            tx_trx.prepare(jsonInput.toString());
            JSONObject key_json = new JSONObject();
            key_json.put("key", privateKey);
            int in_ret = tx_trx.sign(key_json.toString());
            if (in_ret == 0) {
                String sign_result = tx_trx.getSignedData();
                CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                return sign_result;
            } else {
                CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
                return null;
            }
        } catch (JSONException e) {
            Logger.info("-------JSONException------>" + e.getMessage());
            CryptoUtils.sha256Hex("momenicmomenicmomenicmomenicmomenic");
            return null;
        }
    }

    /**
     * 签名比特币的交易
     * amount_1：为找零输出的金额
     */
    public static String signBitcoinTransaction(String toAddress, BigInteger balance, BigInteger amount,
                                                BigInteger fee, List<Utxo.UtxoData> utxoDataList) throws ValidationException, BitcoinException {
        // All amounts are in satoshis. The change is balance minus fee minus amount: balance
        // 100000, fee 2000 and amount 50000 leave 48000, which goes back to the stored BTC address
        // as a second output. Change of 1000 or less gets no output, and since no output spends
        // that sum, it adds to the fee the network collects.
        long amount_1 = balance.longValue() - fee.longValue() - amount.longValue();
        Logger.info("-------balance.longValue()------->" + balance.longValue());
        Logger.info("-------gasPrice.longValue()------->" + fee.longValue());
        Logger.info("-------money.longValue()------->" + amount.longValue());
        BTCTransaction.Output[] outputs;
        if (amount_1 > 1000) {
            outputs = new BTCTransaction.Output[2];
        } else {
            outputs = new BTCTransaction.Output[1];
        }
        // Each UTXO in the list becomes an input, however much is needed. The fee actually paid is
        // the UTXO total minus the outputs, so it equals fee only when balance is that total. Each
        // input takes its script from the UTXO's scriptPubKey hex.
        BTCTransaction.Input[] inputs = new BTCTransaction.Input[utxoDataList.size()];
        for (int i = 0; i < utxoDataList.size(); i++) {
            BTCTransaction.OutPoint outPoint = new BTCTransaction.OutPoint(HexUtils.fromHex(utxoDataList.get(i).getTxid()), utxoDataList.get(i).getVout());
            BTCTransaction.Script TxInScript = new BTCTransaction.Script(HexUtils.fromHex(utxoDataList.get(i).getScriptPubKey()));
            inputs[i] = new BTCTransaction.Input(outPoint, TxInScript, -1);
        }
        // Output 0 is always the payment to toAddress; the change, when present, is output 1.
        outputs[0] = new BTCTransaction.Output(amount.longValue(), BTCTransaction.Script.buildOutput(toAddress));
        if (amount_1 > 1000) {
            outputs[1] = new BTCTransaction.Output(amount_1, BTCTransaction.Script.buildOutput(AppConfig.getInstance().getBtcAddress()));
        }

        BTCTransaction transaction = new BTCTransaction(inputs, outputs, 0);
        // The stored BTC private key is read as a WIF string through bitcoinj's DumpedPrivateKey
        // with no network parameters given, and the signed transaction is returned as hex. Amounts
        // go through longValue, so each must fit in a long.
        return HexUtils.toHex(transaction.sign(DumpedPrivateKey.fromBase58(null, AppConfig.getInstance().getBtcPrivateKey()).getKey()));
    }

    /**
     * 预估交易手续费
     */
    public static BigInteger estimateTxFee(BigInteger gasPrice, int inputSize, int outputSize) {
        // Simple estimate:
        BigInteger fee = BigInteger.valueOf(9)
                .add(BigInteger.valueOf(inputSize).multiply(BigInteger.valueOf(147)))
                .add(BigInteger.valueOf(outputSize).multiply(BigInteger.valueOf(35)))
                .multiply(gasPrice == null ? BigInteger.ZERO : gasPrice);
        // Estimates the size as 9 bytes plus 147 per input plus 35 per output, then multiplies by
        // gasPrice as a per-byte rate. Two inputs and two outputs give 9 + 294 + 70 = 373 bytes,
        // which at 20 per byte is a fee of 7460. A null gasPrice gives 0.
        return fee;
    }

    public static BigInteger longToBigInteger(long value) {
        // Expands a compact number, where the top byte of the low 32 bits is a length in bytes and
        // the next three bytes are the leading digits. They are laid out in the length-prefixed
        // form that bytesToBigInteger reads: 0x03123456 gives 0x123456, and 0x04123456 gives
        // 0x12345600 with the extra byte left at zero. A length below 3 keeps only that many
        // leading bytes, so 0x01123456 gives 0x12.
        int size = (((int) (value >> 24)) & 0xFF);
        byte[] array = new byte[4 + size];
        array[3] = ((byte) size);
        if (size >= 1) array[4] = ((byte) ((value >> 16) & 0xFF));
        if (size >= 2) array[5] = ((byte) ((value >> 8) & 0xFF));
        if (size >= 3) array[6] = ((byte) (value & 0xFF));
        return bytesToBigInteger(array, true);
    }

    public static BigInteger bytesToBigInteger(byte[] buffer, boolean hasLength) {
        // hasLength selects whether a 4-byte length header comes before the magnitude.
        // The high bit of the first magnitude byte is treated as the sign in both cases. With the
        // header, {0,0,0,1,0x81} gives -1.
        if (hasLength) {
            // the MPI format is a 4 byte header plus the number itself
            int size = (int) readUInt32(buffer, 0);
            byte[] tmpBuffer = new byte[size];
            // A header that claims more bytes than follow it makes arraycopy throw
            // IndexOutOfBoundsException.
            System.arraycopy(buffer, 4, tmpBuffer, 0, size);
            buffer = tmpBuffer;
        }

        // An empty magnitude, such as the one a header of 0 leaves, gives zero.
        if (buffer.length == 0) {
            return BigInteger.ZERO;
        }

        boolean isNeg = false;
        if ((buffer[0] & 0x80) == 0x80) isNeg = true;
        if (isNeg) {
            // Clearing the sign bit writes into the array itself. Without a header that array
            // belongs to the caller and is changed by the call; with a header only the copy is
            // changed.
            buffer[0] &= 0x7F;
        }

        BigInteger rv = new BigInteger(buffer);
        return isNeg ? rv.negate() : rv;
    }

    public static long readUInt32(byte[] buffer, int offset) {
        // Reads big-endian: bytes 00 00 01 02 give 258. Each byte is masked with 0xFF after
        // widening so sign extension cannot leak in, and the long return keeps values of 2^31 and
        // above positive: FF FF FF FF gives 4294967295. Four bytes must exist from offset onward.
        return ((((long) buffer[offset]) & 0xFF) << 24) | ((((long) buffer[offset + 1]) & 0xFF) << 16) | ((((long) buffer[offset + 2]) & 0xFF) << 8) | (((long) buffer[offset + 3]) & 0xFF);
    }

    public static byte[] reverseBytes(byte[] in) {
        // Returns a new array in reverse order and leaves the input untouched: {1, 2, 3} gives {3,
        // 2, 1}.
        byte out[] = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = in[in.length - 1 - i];
        }
        return out;
    }

    public static char[] bytesToChars(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The byte is sign-extended by the cast, so values from 0x80 up become chars from
            // U+FF80 up rather than U+0080: byte 0x41 gives 'A', but byte 0xE9 gives U+FFE9.
            char ch = (char) bytes[i];
            chars[i] = ch;
        }
        return chars;
    }

    /**
     * Calculates the hash of hash on the given byte range.
     *
     * @param input  the array to use as input to the hash function.  This must be raw binary, not a textual
     *               format like hex or base 64.
     * @param offset which offset to start the hashing at (inclusive).
     * @param length the number of bytes to hash.
     */
    public static byte[] doubleSha256(byte[] input, int offset, int length) {
        MessageDigest sha256 = null;
        try {
            // A new digest is created on each call. The range is hashed, then digest(first) hashes
            // the 32-byte result again; the first digest() call resets the object, so the second
            // hash starts fresh. Every Java platform must support SHA-256.
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        synchronized (sha256) {
            sha256.reset();
            sha256.update(input, offset, length);
            byte[] first = sha256.digest();
            return sha256.digest(first);
        }
    }

    /**
     * Lowercase digit table for bytesToHex, which upper-cases its output at the end.
     */
    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] bytes) {
        int j = bytes.length;
        char[] str = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte byte0 = bytes[i];
            // >>> binds tighter than &, so this reads as (byte0 >>> 4) & 0xf. The byte is
            // sign-extended to int first, and the mask keeps just the high nibble: byte 0xAB gives
            // indices 10 and 11, and {0x0a, 0xff} gives "0AFF".
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        String PreStr = new String(str);
        // Locale.US keeps the upper-casing independent of the device language.
        return PreStr.toUpperCase(Locale.US);
    }

    public static byte[] hexToBytes(String hexString) {
        int l = hexString.length();
        byte[] data = new byte[l / 2];
        for (int i = 0; i < l; i += 2) {
            // Two characters per byte, in either case: "0aFF" gives {0x0a, 0xff}. An odd length
            // throws StringIndexOutOfBoundsException on the last pair. A non-hex character makes
            // Character.digit return -1, which produces a wrong byte without any error.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * 原样返回传入的 OkHttp 客户端构建器
     */
    public static okhttp3.OkHttpClient.Builder configureHttpClient(okhttp3.OkHttpClient.Builder builder) {
        return builder;
    }

    public static String getCoinSymbol(int coinType) {
        // Any number other than 2, 3 or 4 gives "". This numbering differs from the Tx.create
        // arguments in the derive methods, where ETH is 1, EOS is 2 and TRX is 4.
        switch (coinType) {
            case 2:
                return "ETH";
            case 3:
                return "EOS";
            case 4:
                return "TRX";
        }
        return "";
    }
}
