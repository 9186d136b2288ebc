/*
 * Success overloads are told apart by the bean type they carry. Some also carry ids and list
 * positions next to the bean, so the implementer can match the answer to a wallet, coin or row.
 * All failures share onError and are told apart by its tag.
 */
package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;

/**
 * What WalletModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnWalletListener {

    void onSuccess(Ticker ticker);

    void onSuccess(HDWallet hdWallet, String walletId, int position);

    void onSuccess(SingleBalance singleBalance, Coin coin, int position, int positionCoin, String walletId);

    void onSuccess(EOSAccount eosAccount);

    /**
     * The tag is what separates the several answers that arrive as a plain BaseResult.
     */
    void onSuccess(BaseResult baseResult, String tag);

    void onSuccess(RawUser rawUser);

    void onSuccess(Client client);

    void onError(BasicResponse basicResponse, String tag);
}
