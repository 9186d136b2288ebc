/*
 * Callbacks for the wallet screen: ticker, HD wallet data, balances, EOS account and the raw user
 * and client it creates, with failures in showError.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;

/**
 * A screen that shows what WalletPresenterImpl hands it.
 */
public interface WalletView {

    void setCoinTicker(Ticker ticker);

    /**
     * The HD wallet data arrives together with a type string and a count.
     */
    void setHDWalletData(HDWallet hdWallet, String type, int count);

    /**
     * The balance callback also receives the Coin it belongs to and three more values, account,
     * times and type, which the screen gets with the result.
     */
    void setSingleBalance(SingleBalance singleBalance, Coin coin, int account, int times, String type);

    void setEosAccount(EOSAccount eosAccount);

    void setCreateRawUser(RawUser rawUser);

    void setCreateClient(Client client);

    void showError(BasicResponse basicResponse, String tag);
}
