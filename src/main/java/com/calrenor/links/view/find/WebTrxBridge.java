/*
 * Implements TrxSigner by turning each signing request into a blocking round trip through the UI.
 * The calling thread posts work to the activity's main thread, then polls every 50 ms until an
 * answer arrives. Transaction signing opens GameTransactionActivity and waits for a non-empty
 * string passed back through setResult, with "cancel" mapped to null. Message signing shows a
 * confirm dialog and waits on a ResultHolder that its buttons fill. Both calls must run off the
 * main thread, since that thread has to stay free to show the screen or dialog that ends the wait.
 */
package com.calrenor.links.view.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.bravidor.ble.BleManager;
import com.bravidor.tokencore.TxTRX;
import com.bravidor.trxsupport.webkit.TrxSigner;
import com.calrenor.links.R;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.view.dialog.BleConnectDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebTrxBridge implements TrxSigner {
    @Deprecated
    private final boolean legacyMode;
    private Activity activity;
    /**
     * Answer for the pending sign call; sign clears it to null first, and its wait ends only once
     * a non-empty string is stored here through setResult.
     */
    private String result;
    /**
     * Set by markFinished and read back by isShastaNetwork; nothing in this class resets it.
     */
    private boolean finished;
    /**
     * Sent as the "game" extra to the transaction screen; sign passes whatever is here at call
     * time, including null.
     */
    private Game game;

    public WebTrxBridge(Activity activity) {
        legacyMode = false;
        this.activity = activity;
    }

    public WebTrxBridge markFinished() {
        finished = true;
        return this;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String getAddress() {
        // Reads the address from the shared AppConfig on every call instead of caching it.
        return AppConfig.getInstance().getTrxAddress();
    }

    @Override
    public String sign(String jsonTransaction) {
        // Cleared before launching so that an answer left from an earlier call cannot end this
        // wait at once.
        result = null;
        ResultWaiter<String> chain = new ResultWaiter<>();

        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, GameTransactionActivity.class);
            intent.putExtra("game", game);
            intent.putExtra("raw_json", jsonTransaction);
            // The screen receives the game and the unmodified transaction JSON, launched with
            // request code 41.
            activity.startActivityForResult(intent, 41);
        });
        // Blocks this thread, checking every 50 ms, until result holds a non-empty string.
        chain.waitForResult();
        // result cannot be null here because the wait ends only on a non-empty value; the literal
        // "cancel" becomes null and any other string is returned unchanged.
        if (result.equals("cancel")) {
            return null;
        } else {
            return result;
        }
    }

    @Override
    public String signMessage(String message, boolean buildHex) {
        ResultHolder<String> chain = new ResultHolder<>();
        // replace removes every "0x", not only a leading one, so "0xab0xcd" becomes "abcd"; the
        // dialog still shows the original text.
        String messageStr = message.replace("0x", "");
        activity.runOnUiThread(() -> {
            // The dialog is not cancelable, so only its two buttons can answer, and chain.get
            // below returns only after one is pressed.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.auth_message_sign)
                    .setMessage(message)
                    .setPositiveButton(activity.getString(R.string.sure_text), (d, w) -> {
                        // Signs the stripped text with the stored TRX private key, and buildHex is
                        // passed through unchanged.
                        String id = TxTRX._sign_message(buildHex, messageStr, getPrivateKey());
                        chain.set(id);
                    })
                    .setNegativeButton(activity.getString(R.string.cancel_text), (d, w) -> {
                        chain.set(null);
                    })
                    .setCancelable(false)
                    .show();
        });
        return chain.get();
    }

    private static void handleApduResult(ResultHolder<String> chain, int repLength, int statusWord, byte[] retArry) {
        // 0x9000 is the APDU success status word
        if (statusWord == 0x9000) {
            if (retArry.length >= 1) {
                retArry[retArry.length - 1] = (byte) (retArry[retArry.length - 1] + 27);
            }
            chain.set(com.clj.fastble.utils.HexUtil.formatHexString(retArry));
        } else {
            chain.set(null);
        }
    }

    @Deprecated
    class ResultHolder<T> {
        private T value;
        private boolean ready;

        /**
         * Polls every 50 ms until set runs; an interruption is swallowed and the loop keeps
         * waiting.
         */
        public T get() {
            while (!ready) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                }
            }
            return value;
        }

        public void set(T value) {
            this.value = value;
            // The separate ready flag lets null count as an answer, which the cancel button relies
            // on.
            ready = true;
        }

    }

    @Deprecated
    class ResultWaiter<T> {
        public void waitForResult() {
            // Reads the enclosing bridge's result field, and both null and the empty string keep
            // the loop waiting.
            while (TextUtils.isEmpty(result)) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Logger.info("sleep------->error");
                }
            }
        }

    }

    @Deprecated
    private String addPrivateKey(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("privateKey", getPrivateKey());
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean isWalletUnlocked() {
        boolean unlocked = BleManager.getInstance().isConnected();
        if (!unlocked) {
            activity.runOnUiThread(() -> {
                new BleConnectDialog(activity, null).show();
            });
        }
        return unlocked;
    }

    private String signTransaction(String originJson) {
        try {
            JSONObject jsonObject = new JSONObject(originJson);

            TxTRX txTRX = new TxTRX();

            JSONObject transJson = new JSONObject();
            transJson.put("transaction", jsonObject.getJSONObject("transaction"));

            txTRX.load(transJson.toString());

            JSONObject keyJson = new JSONObject();
            keyJson.put("key", AppConfig.getInstance().getTrxPrivateKey());

            if (txTRX.sign(keyJson.toString()) == 0) {
                return txTRX.getSignedData();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getPrivateKey() {
        return AppConfig.getInstance().getTrxPrivateKey();
    }

    @Override
    public boolean isShastaNetwork() {
        return finished;
    }
}
