/*
 * Lists the EOS account coins of the first stored wallet, adds local coins for on-chain accounts
 * found for the stored EOS key, and opens the next screen for the tapped account. initListener
 * starts three kinds of request: the coin ticker, the account names for the public key derived
 * from the stored private key, and one balance per coin that has an address. A balance needs the
 * ticker, so a balance that arrives first sets balancePending, and every balance is requested
 * again once the ticker comes. The list is drawn in three cases: when the balance for the last
 * index arrives, when a balance request fails before that, or when the account lookup finds
 * nothing new.
 */
package com.calrenor.links.view.mine.eos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.R;
import com.calrenor.links.adapter.EosCoinAdapter2;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.model.bean.WalletCoin;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.WalletPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.presenter.impl.WalletPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.find.Form3DActivity;
import com.calrenor.links.view.listener.interfaces.EosInterFace;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.views.WalletView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择账号
 */

public class ChooseAccountActivity extends BaseActivity implements
    EosInterFace,
    EosView,
    WalletView {
  @BindView(R.id.me_friend_title)
  TitleBar mTitleBar;
  @BindView(R.id.me_friend_rv)
  RecyclerView mFriendRv;
  @BindView(R.id.me_friend_null)
  LinearLayout mNull;

  /**
   * This is the first row returned by getAllWallets. Its client id is sent with every balance
   * request.
   */
  private Wallet wallet;
  private EosPresenter eosPresenter;
  private EosCoinAdapter2 accountAdapter;
  private WalletDatabaseHelper coinDbHelper;
  /**
   * The EOS coins of that wallet, one per account address. The list is replaced by a fresh
   * database query after new accounts are saved.
   */
  private List<Coin> coins = new ArrayList<>();

  private boolean fromGame = false;
  private boolean isFromManager = false;
  private boolean hasNewAccount = false;
  /**
   * Holds the last index once that coin's balance has drawn the list. showError compares against
   * it, so a failed balance request after that point does not rebuild the list.
   */
  private int lastLoadedIndex = -1;
  /**
   * True when a balance arrived before the ticker. setCoinTicker then clears it and requests all
   * balances again.
   */
  private boolean balancePending = false;

  private Game game;

  private Ticker ticker;

  private WalletPresenter walletPresenter;

  @Override
  public void initData(Bundle savedInstanceState) {
    initTitleBar(mTitleBar, R.string.choose_account);
    coinDbHelper = WalletDatabaseHelper.getInstance();
  }

  @Override
  public void initView() {
    fromGame = getIntent().getBooleanExtra("from_game", false);
    isFromManager = getIntent().getBooleanExtra("isFromManager", false);
    if (fromGame) {
      game = (Game) getIntent().getSerializableExtra("game");
    }
  }

  @Override
  public void initListener() {
    eosPresenter = new EosPresenterImpl(this);
    walletPresenter = new WalletPresenterImpl(this);

    walletPresenter.getCoinTicker(this);

    // If the coin query throws SQLException, coins stays the empty list. In that case no balances
    // are requested and setEosAccount links nothing.
    wallet = (Wallet) coinDbHelper.getAllWallets().get(0);
    try {
      coins = coinDbHelper.getCoinsByCoinId(wallet, getString(R.string.eos_text));
    } catch (SQLException e) {
      e.printStackTrace();
    }

    Map<String, String> params = new HashMap<>();
    // Accounts are looked up by the public key derived from the stored EOS private key. is_test is
    // "1" whenever Logger.debug is set.
    params.put("public_key", TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()));
    params.put("is_test", Logger.debug ? "1" : "0");
    eosPresenter.getEosAccount(this, params);

    // These replies may arrive before the ticker. setSingleBalance handles that case by marking
    // the load as pending.
    loadBalances(coins);

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_me_friend;
  }

  @Override
  public void onEosItemClick(int position, Coin coin) {
    // from_game takes precedence. Only when it is false does isFromManager choose between
    // AssetsManagerActivity and ConfirmActivity.
    if (fromGame) {
      Intent intent = new Intent(context, Form3DActivity.class);
      intent.putExtra("coin", coin);
      intent.putExtra("game", game);
      startActivity(intent);
    } else {
      Intent intent;
      if (isFromManager) {
        intent = new Intent(context, AssetsManagerActivity.class);
      } else {
        intent = new Intent(context, ConfirmActivity.class);
      }
      intent.putExtra("coin", coin);
      startActivity(intent);
    }
  }

  @Override
  public void showError(BasicResponse error, String url) {
    // If the account lookup fails, the empty state is shown. If a balance request fails, the list
    // is still drawn from the coins as they are, unless the last balance has already drawn it. For
    // example, with three coins and lastLoadedIndex still -1 the list is built, but once it is 2
    // nothing changes. Errors from other URLs go to the shared error display.
    if (url.equals("/api/Wallet/getKeyAccounts")) {
      mNull.setVisibility(View.VISIBLE);
      mFriendRv.setVisibility(View.GONE);
    } else if (url.equals("/api/Wallet/getBalanceV2")) {
      if (lastLoadedIndex != (coins.size() - 1)) {
        mNull.setVisibility(View.GONE);
        mFriendRv.setVisibility(View.VISIBLE);
        accountAdapter = new EosCoinAdapter2(context, coins, R.layout.me_friend_item, this);
        mFriendRv.setAdapter(accountAdapter);
        mFriendRv.setLayoutManager(new LinearLayoutManager(context));
      }
    } else {
      WalletUtils.showResponseError(this, error, url);
    }
  }

  @Override
  public void setCoinTicker(Ticker ticker) {
    if (ticker != null) {
      this.ticker = ticker;
      if (balancePending) {
        balancePending = false;
        loadBalances(coins);
      }
    }
  }

  @Override
  public void setSingleBalance(SingleBalance balance, Coin coin, int type, int index, String walletId) {
    // Each balance is merged into its coin using the ticker and saved. Only the reply for the last
    // index draws the list. For example, with three coins the adapter is built when index 2
    // arrives, even if index 0 or 1 is still outstanding.
    if (ticker != null && balance != null) {
      WalletUtils.updateCoinBalance(balance, coin, ticker);
      coinDbHelper.updateCoin(coin);
      if (index == (coins.size() - 1)) {
        lastLoadedIndex = index;
        mNull.setVisibility(View.GONE);
        mFriendRv.setVisibility(View.VISIBLE);
        accountAdapter = new EosCoinAdapter2(context, coins, R.layout.me_friend_item, this);
        mFriendRv.setAdapter(accountAdapter);
        mFriendRv.setLayoutManager(new LinearLayoutManager(context));
      }
    } else if (balance != null) {
      // Without a ticker the balance is not applied. Only the flag records that the whole load
      // must be repeated.
      balancePending = true;
    }
  }

  @Override
  public void setEosAccount(EOSAccount eosAccount) {
    // A null result or a null name list leaves the screen unchanged. An empty name list shows the
    // empty state.
    if (eosAccount != null && eosAccount.getAccount_names() != null) {
      if (eosAccount.getAccount_names().size() > 0) {
        List<String> accounts = new ArrayList<>();
        Coin emptyCoin = null;
        // Collects the known addresses and remembers a coin with no address. If several coins lack
        // an address, the last one is kept. When the wallet has no EOS coins, nothing below runs
        // and the view stays as it is.
        if (coins != null && coins.size() > 0) {
          for (int i = 0; i < coins.size(); i++) {
            if (TextUtils.isEmpty(coins.get(i).getAddress())) {
              emptyCoin = coins.get(i);
            }
            accounts.add(coins.get(i).getAddress());
          }

          // Each name not yet stored first fills the remembered empty coin. Any later new names
          // each get a new coin, copied from coins.get(0), saved and linked to the wallet. For
          // example, with addresses ["", "acct1"] and names ["acct1", "acct2", "acct3"], acct2
          // fills the empty coin and acct3 becomes a new coin.
          for (int i = 0; i < eosAccount.getAccount_names().size(); i++) {
            if (!accounts.contains(eosAccount.getAccount_names().get(i))) {
              hasNewAccount = true;
              if (emptyCoin != null) {
                emptyCoin.setAddress(eosAccount.getAccount_names().get(i));
                coinDbHelper.updateCoin(emptyCoin);
                emptyCoin = null;
              } else {
                Coin coin = coins.get(0).copy(coins.get(0));
                coin.setAddress(eosAccount.getAccount_names().get(i));
                WalletCoin walletCoin = new WalletCoin();
                walletCoin.setCoin(coin);
                walletCoin.setWallet(wallet);
                coinDbHelper.insertCoin(coin); //先保存
                coinDbHelper.insertWalletCoin(walletCoin);
                coins.add(coin);
              }
            }
          }
          // When a new account was added, the list is re-read from the database and all balances
          // are requested again, so drawing waits for the last balance. Otherwise the list is
          // drawn immediately.
          if (hasNewAccount) {
            try {
              coins = coinDbHelper.getCoinsByCoinId(wallet, getString(R.string.eos_text));
            } catch (SQLException e) {
              e.printStackTrace();
            }
            loadBalances(coins);
          } else {
            mNull.setVisibility(View.GONE);
            mFriendRv.setVisibility(View.VISIBLE);
            accountAdapter = new EosCoinAdapter2(context, coins, R.layout.me_friend_item, this);
            mFriendRv.setAdapter(accountAdapter);
            mFriendRv.setLayoutManager(new LinearLayoutManager(context));
          }
        }
      } else {
        mNull.setVisibility(View.VISIBLE);
        mFriendRv.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setEosEnCodeAbi(EnCodeABI enCodeABI, int type) {

  }

  @Override
  public void setEosAccountInfo(EosAccountInfo eosAccountInfo, int type) {

  }

  @Override
  public void setEosChainInfo(EosInfo eosInfo, int type) {

  }

  @Override
  public void setEosBroadcast(SingleBalance broadcast, int type) {

  }

  @Override
  public void setEosRamPrice(EosRam eosRamPrice) {

  }

  @Override
  public void setHDWalletData(HDWallet hdWallet, String walletName, int index) {

  }

  @Override
  public void setCreateRawUser(RawUser rawUser) {

  }

  @Override
  public void setCreateClient(Client client) {

  }

  /**
   * Passes each coin's list index with its request so setSingleBalance can recognise the last one.
   * Coins with an empty address are skipped.
   */
  private void loadBalances(List<Coin> coins) {
    for (int i = 0; i < coins.size(); i++) {
      if (!TextUtils.isEmpty(coins.get(i).getAddress())) {
        walletPresenter.getSingleBalance(this, coins.get(i), 0, i, wallet.getClientid());
      }
    }
  }


}
