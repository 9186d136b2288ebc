/*
 * Holds an order record on top of BaseResult. It covers the client, platform, order and trade
 * numbers, three addresses, and the from and to coin codes with their amounts. It also keeps the
 * desired and dealt exchange rates, the fee coin with its rate and amount, the toTransactionHash
 * and a state. Every field is a String with a plain getter and setter, and nothing here parses
 * amounts or rates or checks values.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

public class Order extends BaseResult implements Serializable {

    private String clientId;
    private String platform;
    private String orderNo;
    /**
     * targetAddress, refundAddress and platformAddress are kept as three separate strings, and
     * none of them is validated here.
     */
    private String targetAddress;
    private String refundAddress;
    private String platformAddress;
    /**
     * fromCoinCode and fromCoinAmount describe one side of the order, and toCoinCode with
     * toCoinAmount the other. The amounts stay text, so any arithmetic must parse them first, for
     * example with BigDecimal.
     */
    private String fromCoinCode;
    private String fromCoinAmount;
    private String tradedNo;
    /**
     * desireExchangeRate and dealExchangeRate are independent fields. Neither is derived from the
     * amounts, so nothing here checks that toCoinAmount equals fromCoinAmount times a rate.
     */
    private String desireExchangeRate;
    private String dealExchangeRate;
    /**
     * The fee has its own coin code, rate and amount, and all three are independent strings; none
     * is computed from the others here.
     */
    private String feeCoinCode;
    private String feeCoinRate;
    private String feeCoinAmount;
    private String toTransactionHash;
    private String toCoinCode;
    private String toCoinAmount;
    /**
     * state is free text, and the class limits neither which values it may hold nor how it
     * changes.
     */
    private String state;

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

    public String getPlatformAddress() {
        return platformAddress;
    }

    public void setPlatformAddress(String platformAddress) {
        this.platformAddress = platformAddress;
    }

    public String getFromCoinCode() {
        return fromCoinCode;
    }

    public void setFromCoinCode(String fromCoinCode) {
        this.fromCoinCode = fromCoinCode;
    }

    public String getFromCoinAmount() {
        return fromCoinAmount;
    }

    public void setFromCoinAmount(String fromCoinAmount) {
        this.fromCoinAmount = fromCoinAmount;
    }

    public String getTradedNo() {
        return tradedNo;
    }

    public void setTradedNo(String tradedNo) {
        this.tradedNo = tradedNo;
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

    public String getFeeCoinAmount() {
        return feeCoinAmount;
    }

    public void setFeeCoinAmount(String feeCoinAmount) {
        this.feeCoinAmount = feeCoinAmount;
    }

    public String getToTransactionHash() {
        return toTransactionHash;
    }

    public void setToTransactionHash(String toTransactionHash) {
        this.toTransactionHash = toTransactionHash;
    }

    public String getToCoinCode() {
        return toCoinCode;
    }

    public void setToCoinCode(String toCoinCode) {
        this.toCoinCode = toCoinCode;
    }

    public String getToCoinAmount() {
        return toCoinAmount;
    }

    public void setToCoinAmount(String toCoinAmount) {
        this.toCoinAmount = toCoinAmount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
