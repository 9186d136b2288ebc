// Stand-in for tiny.XWebView's Transaction (not served): an eth_sendTransaction request of a page, and the page call it answers.
package tiny.XWebView.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Transaction implements Parcelable {

    public final String recipient;
    // the called contract: the recipient of a transaction that carries data
    public final String contract;
    // -1 where the page gave none
    public final long nonce;
    // 0 where the page gave none
    public final long gasLimit;
    public final BigInteger gasPrice;
    public final BigInteger value;
    public final String payload;
    public final long callbackId;

    /** tx: the page's {to, value, gas|gasLimit, gasPrice, nonce, data} (hex or decimal quantities). */
    public Transaction(JSONObject tx, long callbackId) {
        this.recipient = tx.optString("to", null);
        this.payload = tx.optString("data", tx.optString("input", ""));
        this.contract = payload != null && payload.length() > 2 ? recipient : null;
        BigInteger nonce = quantity(tx.optString("nonce", null));
        this.nonce = nonce == null ? -1 : nonce.longValue();
        BigInteger gas = quantity(tx.optString("gas", tx.optString("gasLimit", null)));
        this.gasLimit = gas == null ? 0 : gas.longValue();
        this.gasPrice = quantity(tx.optString("gasPrice", null));
        BigInteger value = quantity(tx.optString("value", null));
        this.value = value == null ? BigInteger.ZERO : value;
        this.callbackId = callbackId;
    }

    private static BigInteger quantity(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        if (s.startsWith("0x") || s.startsWith("0X")) {
            return s.length() == 2 ? BigInteger.ZERO : new BigInteger(s.substring(2), 16);
        }
        return new BigDecimal(s).toBigInteger();
    }

    protected Transaction(Parcel in) {
        recipient = in.readString();
        contract = in.readString();
        nonce = in.readLong();
        gasLimit = in.readLong();
        String price = in.readString();
        gasPrice = price == null ? null : new BigInteger(price);
        value = new BigInteger(in.readString());
        payload = in.readString();
        callbackId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipient);
        dest.writeString(contract);
        dest.writeLong(nonce);
        dest.writeLong(gasLimit);
        dest.writeString(gasPrice == null ? null : gasPrice.toString());
        dest.writeString(value.toString());
        dest.writeString(payload);
        dest.writeLong(callbackId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
