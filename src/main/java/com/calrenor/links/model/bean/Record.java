/*
 * Holds a transaction-history response as a list of RecordData rows. Each row keeps one transfer's
 * coin id, addresses, hash, time, status and raw amount strings. getValue and getFee turn the
 * stored raw text into display text by picking a WalletUtils formatter from coin_id, so their
 * output depends on both fields being set. The conversion runs on every read, so the order of the
 * setters doesn't matter. All other getters return the stored values unchanged.
 */
package com.calrenor.links.model.bean;

import com.calrenor.links.utils.WalletUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 交易历史记录
 */
public class Record extends BaseResult implements Serializable {

    /**
     * Stays null until it is set or filled by deserialization, so callers must check it before
     * iterating.
     */
    private List<RecordData> txs;

    public List<RecordData> getTxs() {
        return txs;
    }

    public void setTxs(List<RecordData> txs) {
        this.txs = txs;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Record object. The
     * getters never rewrite value or fee; they format a fresh string on each call.
     */
    public class RecordData implements Serializable {
        private String coin_id;
        private String value;
        private String fee;
        private String from_address;
        private String transaction_hash;
        private String to_address;
        private Long created_at;
        private Integer status;
        private String script_pub_key;
        private Integer vout;

        private String type;
        private String data;

        public String getCoin_id() {
            return coin_id;
        }

        public void setCoin_id(String coin_id) {
            this.coin_id = coin_id;
        }

        /**
         * Formatting happens only when value is non-null, coin_id is non-null and
         * WalletUtils.isDecimalNumber accepts value. The string switch matches coin_id exactly and
         * is case-sensitive, so "ETH", "eth-btm" or any unlisted id falls to formatWeiAsEther.
         */
        public String getValue() {
            if (value != null && coin_id != null && WalletUtils.isDecimalNumber(value)) {
                switch (coin_id) {
                    case "BTC":
                    case "BHP":
                    case "USDT":
                    case "ETH-BTM":
                    case "ETH-WAX":
                    case "TRX-TWJ":
                    // EOS-ARN and EOS-SLAM sit in the satoshi group, not in the EOS list further
                    // down.
                    case "EOS-ARN":
                    case "EOS-SLAM":
                        //BTC..等 的最小单位是 satoshi 需要转换成btc
                        return WalletUtils.formatSatoshi(value);
                    case "TRX":
                    case "TRX-BET":
                    case "TRX-FUN":
                    case "TRX-DICE":
                    case "TRX-ANTE":
                    case "TRX-AB":
                    case "TRX-CTT":
                    case "TRX-CFT":
                    case "TRX-PLAY":
                    // The "TRX1-" prefix is distinct from "TRX-" and must match exactly to land in
                    // this group.
                    case "TRX1-BTT":
                    case "ETH-POWR":
                        return WalletUtils.formatPowrAmount(value);
                    case "ETH-PLY":
                        return WalletUtils.formatPlyAmount(value);
                    case "TRX1-TONE":
                        // TRX1-TONE alone uses formatIntegerAmount.
                        return WalletUtils.formatIntegerAmount(value);
                    case "ETH-RRC":
                    case "ETH-GUSD":
                        return WalletUtils.formatRrcAmount(value);
                    case "ETH-ZIL":
                        return WalletUtils.formatZilAmount(value);
                    case "EOS-WAL":
                    case "EOS-IQ":
                    case "EOS-BRM":
                        return WalletUtils.formatWalAmount(value);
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
                    case "EOS-FOS":
                        //EOS 显示4位小数
                        return WalletUtils.formatEosAmount(value);
                    //ETH 的最小单位是Wei 需要转换成 ETH
                    default:
                        return WalletUtils.formatWeiAsEther(value);
                }
            } else if (coin_id != null) {
                if (coin_id.equals("EOS")) {
                    return "0.0000";
                }
                return "0.00000000";
            }
            // Only a null coin_id gives null here, whatever value holds.
            return null;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Uses the same scheme as getValue but with a shorter switch. For "EOS-MEETONE" the fee
         * goes to formatWeiAsEther while its value goes to formatEosAmount. For "TRX-TWJ" the fee
         * uses formatPowrAmount while its value uses formatSatoshi.
         */
        public String getFee() {
            if (fee != null && coin_id != null && WalletUtils.isDecimalNumber(fee)) {
                switch (coin_id) {
                    case "BTC":
                    case "USDT":
                    case "BHP":
                        //BTC..等 的最小单位是 satoshi 需要转换成btc
                        return WalletUtils.formatSatoshi(fee);
                    case "EOS":
                        //EOS 显示4位小数
                        return WalletUtils.formatEosAmount(fee);
                    case "TRX":
                    case "TRX-BET":
                    case "TRX-FUN":
                    case "TRX-DICE":
                    case "TRX-ANTE":
                    case "TRX-AB":
                    case "TRX-TWJ":
                    case "TRX-CTT":
                    case "TRX-CFT":
                    case "TRX-PLAY":
                    case "TRX-GAME":
                    case "TRX1-TONE":
                    case "TRX1-BTT":
                        return WalletUtils.formatPowrAmount(fee);
                    default:
                        //ETH 的最小单位是Wei 需要转换成 ETH
                        return WalletUtils.formatWeiAsEther(fee);
                }
            } else if (coin_id != null) {
                if (coin_id.equals("EOS")) {
                    return "0.0000";
                }
                return "0.00000000";
            }
            return null;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFrom_address() {
            return from_address;
        }

        public void setFrom_address(String from_address) {
            this.from_address = from_address;
        }

        public String getTransaction_hash() {
            return transaction_hash;
        }

        public void setTransaction_hash(String transaction_hash) {
            this.transaction_hash = transaction_hash;
        }

        public String getTo_address() {
            return to_address;
        }

        public void setTo_address(String to_address) {
            this.to_address = to_address;
        }

        public Long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(Long created_at) {
            this.created_at = created_at;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getScript_pub_key() {
            return script_pub_key;
        }

        public void setScript_pub_key(String script_pub_key) {
            this.script_pub_key = script_pub_key;
        }

        public Integer getVout() {
            return vout;
        }

        public void setVout(Integer vout) {
            this.vout = vout;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
