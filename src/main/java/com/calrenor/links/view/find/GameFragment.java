/*
 * Shows one tab's list of games for a chain, loading them in pages of ten from the find presenter
 * and asking the user to confirm before a game opens. initView turns the tab position into a game
 * tag, initData asks for the user's EOS accounts and the first page, and setGameList fills or
 * extends the list. Pull-to-refresh and the endless scroll listener both build their requests with
 * buildGameParams from the shared offset; the scroll path waits 500 ms on a background thread and
 * posts to handler before it requests. The loading, offset and pageState fields carry paging state
 * between requests and responses, and hasEosAccount decides whether an EOS game can be opened.
 */
package com.calrenor.links.view.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.R;
import com.calrenor.links.adapter.GameListAdapter;
import com.calrenor.links.base.BaseFragmentWithCallback;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.model.bean.GameList;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.FindPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.presenter.impl.FindPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.recycleview.EndlessRecyclerOnScrollListener;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.LoadingFooter;
import com.calrenor.links.utils.recycleview.LoadingFooterHelper;
import com.calrenor.links.utils.recycleview.WrapperAdapter;
import com.calrenor.links.view.mine.eos.ChooseAccountActivity;
import com.calrenor.links.view.mine.eos.EosManagerActivity;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.views.FindView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters: FindView receives game lists and EosView receives account
 * lookups, and most EosView callbacks are left empty here.
 */
public class GameFragment extends BaseFragmentWithCallback implements
    View.OnClickListener, EosView, FindView {

  public static final String TAG = GameFragment.class.getName();
  /**
   * Filled by GameFragment_ViewBinding when the layout is bound, and cleared again on unbind.
   */
  @BindView(R.id.game_list_rv) RecyclerView mListRv;
  @BindView(R.id.game_list_refresh) SwipeRefreshLayout mRefresh;
  private GameListAdapter adapter;
  private FindPresenter findPresenter;
  private EosPresenter eosPresenter;
  private Dialog gameDialog;
  private Game selectedGame;
  private Dialog eosDialog;
  /**
   * 0 while more pages may exist; -1 once a load-more page came back shorter than pageSize. Every
   * replacing load resets it to 0.
   */
  private Integer pageState = 0;
  /**
   * True while the next setGameList should replace the list (first load or pull-to-refresh) rather
   * than append to it.
   */
  private boolean loading;
  /**
   * offset counts the games received since the last replacing load and is sent as the start of the
   * next request; pageSize is both the requested limit and the threshold that detects the last
   * page.
   */
  private int offset = 0, pageSize = 10, chainType;
  /**
   * -1 leaves game_tag out of the request, so the server is not asked to filter by tag.
   */
  private int gameTag = -1;
  private int position = 0;

  public static GameFragment newInstance(Bundle arguments) {
    GameFragment fragment = new GameFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_game_list;
  }

  // Maps the tab position to the game_tag sent to the server; -1 means all games.
  @Override public void initView(View view, Bundle savedInstanceState) {
    // Both values come from the Bundle passed to newInstance; a position with no case below leaves
    // gameTag at -1.
    chainType = getArguments().getInt("chain_type");
    position = getArguments().getInt("position");
    // Chains 2 and 3 share the tags for positions 0 to 4, chain 3 adds position 5 with tag 5, and
    // any other chain maps position 4 to tag 6. Example: chain 3, position 2 gives tag 3.
    if (chainType == 2) {
      switch (position) {
        case 0: {
          gameTag = -1;
          break;
        }
        case 1: {
          gameTag = 1;
          break;
        }
        case 2: {
          gameTag = 3;
          break;
        }
        case 3: {
          gameTag = 2;
          break;
        }
        case 4: {
          gameTag = 4;
          break;
        }
      }
    } else if (chainType == 3) {
      switch (position) {
        case 0: {
          gameTag = -1;
          break;
        }
        case 1: {
          gameTag = 1;
          break;
        }
        case 2: {
          gameTag = 3;
          break;
        }
        case 3: {
          gameTag = 2;
          break;
        }
        case 4: {
          gameTag = 4;
          break;
        }
        case 5: {
          gameTag = 5;
          break;
        }
      }
    } else {
      switch (position) {
        case 0: {
          gameTag = -1;
          break;
        }
        case 1: {
          gameTag = 1;
          break;
        }
        case 2: {
          gameTag = 3;
          break;
        }
        case 3: {
          gameTag = 2;
          break;
        }
        case 4: {
          gameTag = 6;
          break;
        }
      }
    }
  }

  @Override public void initListener(View rootView, Bundle savedInstanceState) {
    mRefresh.setColorSchemeResources(R.color.coin_detail_gold);
    // A refresh resets offset and sets loading, so the response replaces the current items instead
    // of being appended.
    mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        offset = 0;
        loading = true;
        findPresenter.getGameList(GameFragment.this, buildGameParams(offset), -1);
      }
    });
  }

  @Override public void initData(Bundle savedInstanceState) {
    // Marks the first response as a replacing load, so setGameList builds the adapter.
    loading = true;
    // This fragment is the dialog's click listener, so its two buttons arrive in onClick below.
    eosDialog = DialogUtils.createChooseDialogWithResIds(mContext, this,
        R.string.eos_alert_text, R.string.create_account, R.string.cancel_operate);
    findPresenter = new FindPresenterImpl(this);
    eosPresenter = new EosPresenterImpl(this);
    Map<String, String> accountParam = new HashMap<>();
    // The lookup sends the public key derived from the stored EOS private key, and is_test follows
    // the debug flag; its result only updates hasEosAccount.
    accountParam.put("public_key", TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()));
    accountParam.put("is_test", Logger.debug ? "1" : "0");
    eosPresenter.getEosAccount(this, accountParam);
    findPresenter.getGameList(this, buildGameParams(offset), -1);
  }

  @Override public View getScrollableView() {
    return mListRv;
  }

  /**
   * Handles only the buttons of eosDialog; the game confirmation dialog uses dialogClickListener
   * instead.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.choose_dialog_sure_tv: {
        if (eosDialog != null && eosDialog.isShowing()) {
          eosDialog.dismiss();
        }
        // Confirming sends the user to EOS account management to create an account.
        startActivity(new Intent(mContext, EosManagerActivity.class));
        break;
      }
      case R.id.choose_dialog_cancel_tv: {
        if (eosDialog != null && eosDialog.isShowing()) {
          eosDialog.dismiss();
        }
        break;
      }
    }
  }

  @Override public void showError(BasicResponse response, String errorTag) {
    // A failed game list request stops the spinner and returns the footer to Normal, so a pull or
    // scroll can request it again. Account lookup failures are
    // not shown, and hasEosAccount keeps its previous value.
    if (errorTag.equals("/api/Finds/getGames")) {
      mRefresh.setRefreshing(false);
      if (adapter != null) {
        LoadingFooterHelper.setState(mListRv, LoadingFooter.State.Normal);
      }
      WalletUtils.showResponseError(mContext, response, errorTag);
    } else if (!errorTag.equals("/api/Wallet/getKeyAccounts")) {
      WalletUtils.showResponseError(mContext, response, errorTag);
    }
  }

  @Override public void setBanner(Banner banner) {

  }

  @Override public void setEosAccount(EOSAccount account) {
    // hasEosAccount changes only when a names list is present: an empty list clears it and any
    // entry sets it, while a null account or null list keeps the earlier value.
    if (account != null) {
      if (account.getAccount_names() != null) {
        if (account.getAccount_names().size() == 0) {
          this.hasEosAccount = false;
        } else {
          this.hasEosAccount = true;
        }
      }
    }
  }

  @Override public void setGameList(GameList gameList, int actionType) {
    // A null list or null games leaves everything unchanged, including the refresh spinner.
    if (gameList != null && gameList.getGames() != null) {
      if (loading) {
        pageState = 0;
        // The adapter and its wiring (wrapper, layout manager, scroll listener, click handler) are
        // set up once; later refreshes reuse it and only swap the items.
        if (adapter == null) {
          adapter = new GameListAdapter(mContext, gameList.getGames(), R.layout.game_list_item);
          WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
          mListRv.setAdapter(wrapperAdapter);
          mListRv.setLayoutManager(new FullyLinearLayoutManager(mContext));
          mListRv.addOnScrollListener(scrollListener);
          adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View clickedView, int position) {
              // The clicked row's tag holds its Game, which stays in selectedGame so
              // dialogClickListener can open it.
              selectedGame = (Game) clickedView.getTag();
              if (selectedGame != null) {
                // EOS games (chain type 3) need an account: without one, the create-account dialog
                // appears instead of the confirmation.
                if (selectedGame.getChainType() == 3) {
                  if (GameFragment.this.hasEosAccount) {
                    gameDialog = DialogUtils.createTitledChooseDialog(mContext, dialogClickListener,
                        getString(R.string.game_alert),
                        getString(R.string.game_alert_start) + selectedGame.getGameName()
                            + getString(R.string.game_alert_end),
                        getString(R.string.game_agree));
                    if (gameDialog != null) {
                      gameDialog.show();
                    }
                  } else {
                    if (eosDialog != null) {
                      eosDialog.show();
                    }
                  }
                } else {
                  gameDialog = DialogUtils.createTitledChooseDialog(mContext, dialogClickListener,
                      getString(R.string.game_alert),
                      getString(R.string.game_alert_start) + selectedGame.getGameName()
                          + getString(R.string.game_alert_end),
                      getString(R.string.game_agree));
                  if (gameDialog != null) {
                    gameDialog.show();
                  }
                }
              }
            }
          });
        } else {
          adapter.clearItems();
          adapter.addItems(gameList.getGames());
          adapter.notifyDataSetChanged();
        }
        loading = false;
        // Example: a first page of 10 games moves offset from 0 to 10, which is where the next
        // request starts.
        offset += gameList.getGames().size();
      } else {
        // Append branch, reached by load-more responses after the first page has built the
        // adapter.
        adapter.addItems(gameList.getGames());
        adapter.notifyDataSetChanged();
        offset += gameList.getGames().size();
        // A page shorter than pageSize marks the end. Example: at offset 10, a page of 4 gives
        // offset 14 and pageState -1, so the next scroll shows TheEnd without a request.
        if (gameList.getGames().size() < pageSize) {
          pageState = -1;
        }
        // Returns the footer from Loading to Normal, so onLoadNextPage accepts the next scroll.
        LoadingFooterHelper.setState(mListRv, LoadingFooter.State.Normal);
      }
      mRefresh.setRefreshing(false);
    }
  }

  @Override public void setEosAccountInfo(EosAccountInfo accountInfo, int actionType) {

  }

  @Override public void setEosBroadcast(SingleBalance singleBalance, int actionType) {

  }

  @Override public void setEosEnCodeAbi(EnCodeABI codeABI, int actionType) {

  }

  @Override public void setEosRamPrice(EosRam eosRam) {

  }

  @Override public void setEosChainInfo(EosInfo eosInfo, int actionType) {

  }

  /**
   * Handles the confirmation dialog built on item click.
   */
  private View.OnClickListener dialogClickListener = new View.OnClickListener() {
    @Override public void onClick(View clickedView) {
      switch (clickedView.getId()) {
        case R.id.choose_dialog_sure_tv: {
          if (canDismissDialog(gameDialog)) {
            gameDialog.dismiss();
          }
          if (selectedGame != null) {
            Intent intent;
            // EOS games first go to account choice, flagged as coming from a game; other chains
            // open Form3DActivity directly. Both receive the selected Game under the key game.
            if (selectedGame.getChainType() == 3) {
              intent = new Intent(mContext, ChooseAccountActivity.class);
              intent.putExtra("from_game", true);
            } else {
              intent = new Intent(mContext, Form3DActivity.class);
            }
            intent.putExtra("game", selectedGame);
            startActivity(intent);
          }
          break;
        }
        case R.id.choose_dialog_cancel_tv: {
          if (canDismissDialog(gameDialog)) {
            gameDialog.dismiss();
          }
          break;
        }
      }
    }
  };
  /**
   * Starts true, so EOS games can be confirmed before the account lookup answers; setEosAccount
   * may clear it later.
   */
  private boolean hasEosAccount = true;

  // Waits briefly off the main thread before requesting the next page.
  private void loadMoreDelayed() {
    // The request itself runs in handlerCallback once the message arrives; an interrupted sleep
    // still sends the message.
    new Thread() {
      @Override public void run() {
        super.run();
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        handler.sendEmptyMessage(WHAT_LIST_PAGE);
      }
    }.start();
  }

  /**
   * Message code shared by loadMoreDelayed and handlerCallback.
   */
  private static final int WHAT_LIST_PAGE = 20;

  private Handler.Callback handlerCallback = new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case WHAT_LIST_PAGE: {
          // Requests from the current offset unless the end is already known, in which case the
          // footer switches to TheEnd.
          if (pageState != -1) {
            findPresenter.getGameList(GameFragment.this, buildGameParams(offset), -1);
          } else {
            LoadingFooterHelper.setState(mListRv, LoadingFooter.State.TheEnd);
          }
          break;
        }
      }
      // Returning true marks every message as handled by this callback.
      return true;
    }
  };

  public Handler handler = new WeakHandler(handlerCallback);

  private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
    @Override public void onLoadNextPage(View recyclerView) {
      super.onLoadNextPage(recyclerView);
      // A Loading footer means a request is already pending, so further scroll callbacks are
      // ignored until setGameList or showError resets the footer to Normal.
      LoadingFooter.State state = LoadingFooterHelper.getState(mListRv);
      if (state == LoadingFooter.State.Loading) {
        Logger.debug("the state is Loading, just wait..");
        return;
      }
      if (pageState != -1) {
        // Setting Loading before the delay is what blocks duplicate requests during the 500 ms
        // wait and the network call.
        LoadingFooterHelper.setState(GameFragment.this.mContext, mListRv, pageSize,
            LoadingFooter.State.Loading, null);
        loadMoreDelayed();
      } else {
        LoadingFooterHelper.setState(GameFragment.this.mContext, mListRv, pageSize,
            LoadingFooter.State.TheEnd, null);
      }
    }
  };

  /**
   * All values are sent as strings. Example: chain 3, position 2, offset 20 gives offset 20, limit
   * 10, game_tag 3, chain_type 3. If put throws, the partly filled object is still returned.
   */
  private JSONObject buildGameParams(int offset) {
    JSONObject params = new JSONObject();
    try {
      params.put("offset", String.valueOf(offset));
      params.put("limit", String.valueOf(pageSize));
      if (gameTag != -1) {
        params.put("game_tag", String.valueOf(gameTag));
      }
      params.put("chain_type", String.valueOf(chainType));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return params;
  }
}
