/*
 * Holds a list of exchange orders, each recording the from and to coins, addresses, transaction
 * hashes, rates, fee and state. Most fields pass through unchanged. The three amounts are the
 * exception: each is stored as a BigDecimal but read as a String. Its getter picks a format from
 * the matching coin code field: ETH, BTC and TRX use WalletUtils.formatEightDecimals, EOS uses
 * formatFourDecimals, and any other or empty code falls back to BigDecimal.toString. The rates and
 * dealToCoinAmount are kept as strings and are never reformatted.
 */
package com.calrenor.links.model.bean;

import android.text.TextUtils;

import com.calrenor.links.utils.WalletUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * getList returns the stored list itself, so it is null when none was set, and changes made
 * through the returned list show in this record.
 */
public class ChangeRecord extends BaseResult implements Serializable {

    private List<ChangeRecordData> list;

    public List<ChangeRecordData> getList() {
        return list;
    }

    public void setList(List<ChangeRecordData> list) {
        this.list = list;
    }

    /**
     * ChangeRecordData is a non-static inner class, so each order instance is tied to an enclosing
     * ChangeRecord. Building one outside this class needs an existing record, as in record.new
     * ChangeRecordData().
     */
    public class ChangeRecordData implements Serializable {

        private Integer id;
        private String clientId;
        private String platform;
        private String orderNo;
        private String fromAddress;
        private String targetAddress;
        private String refundAddress;
        /**
         * fromCoinAmount, toCoinAmount and feeCoinAmount are the only BigDecimal fields. Each is
         * paired with a coin code field (fromCoinCode, toCoinCode, feeCoinCode) that decides how
         * its getter formats it, so a code must be set before reading for the per-coin format to
         * apply.
         */
        private String fromCoinCode;
        private BigDecimal fromCoinAmount;
        private String fromTransactionHash;
        private String tradedNo;
        private String toCoinCode;
        private BigDecimal toCoinAmount;
        private String toTransactionHash;
        /**
         * desireExchangeRate, dealExchangeRate, dealToCoinAmount and feeCoinRate stay as the
         * strings they were set with. They get none of the per-coin formatting that the BigDecimal
         * amounts receive.
         */
        private String desireExchangeRate;
        private String dealExchangeRate;
        private String dealToCoinAmount;
        private String feeCoinCode;
        private String feeCoinRate;
        private BigDecimal feeCoinAmount;
        private String state;
        private String remark;
        /**
         * created and modified are kept as strings exactly as set; no date parsing happens here.
         */
        private String created;
        private String modified;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getFromAddress() {
            return fromAddress;
        }

        public void setFromAddress(String fromAddress) {
            this.fromAddress = fromAddress;
        }

        public String getTargetAddress() {
            return targetAddress;
        }

        public void setTargetAddress(String targetAddress) {
            this.targetAddress = targetAddress;
        }

        public String getRefundAddress() {
            return refundAddress;
        }

        public void setRefundAddress(String refundAddress) {
            this.refundAddress = refundAddress;
        }

        public String getFromCoinCode() {
            return fromCoinCode;
        }

        public void setFromCoinCode(String fromCoinCode) {
            this.fromCoinCode = fromCoinCode;
        }

        /**
         * Formats the source amount by its coin code. For example, with code "EOS" the amount goes
         * to WalletUtils.formatFourDecimals, and with "ETH", "BTC" or "TRX" it goes to
         * formatEightDecimals.
         */
        public String getFromCoinAmount() {
            // This check must come before the switch, since switching on a null String throws a
            // NullPointerException. An empty code is caught here as well. On this path, and at the
            // final fallback, a null fromCoinAmount throws from toString.
            if (TextUtils.isEmpty(fromCoinCode))
                return fromCoinAmount.toString();
            // Matching is exact and case-sensitive, so "eth" or a coin not listed skips every case
            // and reaches the plain toString fallback.
            switch (fromCoinCode) {
                case "ETH":
                    return WalletUtils.formatEightDecimals(fromCoinAmount);
                case "BTC":
                    return WalletUtils.formatEightDecimals(fromCoinAmount);
                // EOS is the only code given four decimals; the other three listed codes all share
                // the eight-decimal formatter.
                case "EOS":
                    return WalletUtils.formatFourDecimals(fromCoinAmount);
                case "TRX":
                    return WalletUtils.formatEightDecimals(fromCoinAmount);
            }
            // The fallback uses BigDecimal.toString, which can switch to scientific notation. For
            // example, 0.00000001 (unscaled 1, scale 8) prints as "1E-8", not as a plain decimal.
            return fromCoinAmount.toString();
        }

        /**
         * The setter takes a BigDecimal while the getter returns a formatted String, so the raw
         * number cannot be read back through the accessors.
         */
        public void setFromCoinAmount(BigDecimal fromCoinAmount) {
            this.fromCoinAmount = fromCoinAmount;
        }

        public String getFromTransactionHash() {
            return fromTransactionHash;
        }

        public void setFromTransactionHash(String fromTransactionHash) {
            this.fromTransactionHash = fromTransactionHash;
        }

        public String getTradedNo() {
            return tradedNo;
        }

        public void setTradedNo(String tradedNo) {
            this.tradedNo = tradedNo;
        }

        public String getToCoinCode() {
            return toCoinCode;
        }

        public void setToCoinCode(String toCoinCode) {
            this.toCoinCode = toCoinCode;
        }

        /**
         * Applies the same rule as the source amount but keys on toCoinCode. In a BTC-to-EOS
         * order, for instance, the source amount gets eight decimals and this one gets four.
         */
        public String getToCoinAmount() {
            // As on the source side, this guards the switch against a null code, and a null
            // toCoinAmount still throws from toString.
            if (TextUtils.isEmpty(toCoinCode))
                return toCoinAmount.toString();
            switch (toCoinCode) {
                case "ETH":
                    return WalletUtils.formatEightDecimals(toCoinAmount);
                case "BTC":
                    return WalletUtils.formatEightDecimals(toCoinAmount);
                case "EOS":
                    return WalletUtils.formatFourDecimals(toCoinAmount);
                case "TRX":
                    return WalletUtils.formatEightDecimals(toCoinAmount);
            }
            // Codes outside the four listed fall through to plain toString, which may give
            // scientific notation for very small amounts.
            return toCoinAmount.toString();
        }

        public void setToCoinAmount(BigDecimal toCoinAmount) {
            this.toCoinAmount = toCoinAmount;
        }

        public String getToTransactionHash() {
            return toTransactionHash;
        }

        public void setToTransactionHash(String toTransactionHash) {
            this.toTransactionHash = toTransactionHash;
        }

        public String getDesireExchangeRate() {
            return desireExchangeRate;
        }

        public void setDesireExchangeRate(String desireExchangeRate) {
            this.desireExchangeRate = desireExchangeRate;
        }

        public String getDealExchangeRate() {
            return dealExchangeRate;
        }

        public void setDealExchangeRate(String dealExchangeRate) {
            this.dealExchangeRate = dealExchangeRate;
        }

        public String getDealToCoinAmount() {
            return dealToCoinAmount;
        }

        public void setDealToCoinAmount(String dealToCoinAmount) {
            this.dealToCoinAmount = dealToCoinAmount;
        }

        public String getFeeCoinCode() {
            return feeCoinCode;
        }

        public void setFeeCoinCode(String feeCoinCode) {
            this.feeCoinCode = feeCoinCode;
        }

        public String getFeeCoinRate() {
            return feeCoinRate;
        }

        public void setFeeCoinRate(String feeCoinRate) {
            this.feeCoinRate = feeCoinRate;
        }

        /**
         * Formats the fee by feeCoinCode, which is checked on its own. The fee can therefore be
         * formatted differently from both the source and target amounts when its coin differs from
         * theirs.
         */
        public String getFeeCoinAmount() {
            // Guards the switch against a null fee code. A null feeCoinAmount throws from toString
            // here or at the fallback.
            if (TextUtils.isEmpty(feeCoinCode))
                return feeCoinAmount.toString();
            switch (feeCoinCode) {
                case "ETH":
                    return WalletUtils.formatEightDecimals(feeCoinAmount);
                case "BTC":
                    return WalletUtils.formatEightDecimals(feeCoinAmount);
                case "EOS":
                    return WalletUtils.formatFourDecimals(feeCoinAmount);
                case "TRX":
                    return WalletUtils.formatEightDecimals(feeCoinAmount);
            }
            // Unlisted fee codes use plain toString, with the same scientific-notation output for
            // small values as the other two amounts.
            return feeCoinAmount.toString();
        }

        public void setFeeCoinAmount(BigDecimal feeCoinAmount) {
            this.feeCoinAmount = feeCoinAmount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getModified() {
            return modified;
        }

        public void setModified(String modified) {
            this.modified = modified;
        }
    }
}
