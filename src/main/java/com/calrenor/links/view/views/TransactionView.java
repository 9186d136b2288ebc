/*
 * Callbacks for the send screen: balances, per-chain send results, the inputs needed to build a
 * transaction, and the coin ticker, with failures in showError.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Utxo;

/**
 * A screen that shows what TransactionPresenterImpl hands it.
 */
public interface TransactionView {

    void setBalance(SingleBalance singleBalance);

    /**
     * Sends on all four chains answer with SingleBalance, so each chain has its own method to tell
     * which one returned.
     */
    void setEthTransaction(SingleBalance singleBalance);

    void setBtcTransaction(SingleBalance singleBalance);

    void setEosTransaction(SingleBalance singleBalance);

    void setBHPTransaction(SingleBalance singleBalance);

    /**
     * Inputs for building a transaction: the ETH nonce, BTC unspent outputs and encoded ABI data.
     */
    void setEthNonce(Nonce nonce);

    void setBtcUtxo(Utxo utxo);

    void setEnCodeABI(EnCodeABI enCodeABI);

    void setEosEnCodeABI(EnCodeABI enCodeABI);

    void setEosInfo(EosInfo eosInfo);

    void setCoinTicker(Ticker ticker);

    void showError(BasicResponse basicResponse, String tag);
}
