/*
 * Builds a local record for a hardware (BLE) wallet from a connected card device and reports the
 * result through one BleCallback. createBleWallet takes the card serial and device MAC, then reads
 * the BTC, ETH, EOS and TRX address records one after another. Each read's callback starts the
 * next one, and the first read that does not return SW_SUCCESS ends the chain by passing its codes
 * to the caller. After the reads it derives a client id, fills coins from the bundled coin.json,
 * and saves the wallet, plus its coins when no matching BLE wallet was stored. It then syncs EOS
 * account coins from the server, refreshes the main wallet screen, reports success and uploads the
 * coin list. One Wallet object is carried down the chain, and the WalletDatabaseHelper and
 * MainActivity singletons are shared by all steps.
 */
package com.calrenor.links.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BleCallback;
import com.bravidor.device.BleResponse;
import com.bravidor.device.BravidorDevice;
import com.bravidor.device.CardDevice;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.FirstValue;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.model.bean.WalletCoin;
import com.calrenor.links.model.impl.WalletModelImpl;
import com.calrenor.links.presenter.listener.OnWalletListener;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.ble.BLEActivity;
import com.calrenor.links.view.ble.BLEWalletInitializeActivity;
import com.calrenor.links.view.ble.BLEWalletSettingsActivity;
import com.calrenor.links.view.dialog.MessageDialog;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 硬件钱包相关方法
 * 初始化流程：
 * 读卡片序列号，读取记录文书，生成 EOS/BTC/ETH 等多链地址，上报服务器，绑定关系，本地保存等
 */
@Deprecated
public class BleWalletHelper {
    private static final boolean enabled = true;

    /**
     * Adds a local EOS coin for each account name the server links to the wallet's EOS public key,
     * using eosCoinJson as the template. callback runs after the sync, on a request
     * error, or at once when no BLE wallet matches wallet_ethAddr. The template must parse to a
     * Coin whenever a name is added or no EOS coin exists, since Gson returns null for a null
     * string.
     */
    public static void syncEosCoins(final String wallet_ethAddr,
                                    final String eosCoinJson,
                                    final Runnable callback) {
        // The lookup key is the wallet's BLE ETH address, which is what buildAndSaveCoins passes
        // in. The server request below is only made for a stored BLE wallet.
        final Wallet wallet = WalletDatabaseHelper.getInstance().findWalletByEthAddress(wallet_ethAddr);
        if (wallet != null && wallet.isBleWallet()) {
            Map<String, String> p = new HashMap<>();
            // The server is asked which EOS account names belong to the EOS public key read from
            // the card.
            p.put("public_key", wallet.getBleEosAddress());
            WalletModelImpl walletModel = new WalletModelImpl(new OnWalletListener() {

                @Override
                public void onSuccess(RawUser rawUser) {

                }

                @Override
                public void onSuccess(Client client) {

                }

                @Override
                public void onSuccess(SingleBalance balance, Coin coin, int position, int positionCoin, String walletId) {

                }

                @Override
                public void onSuccess(HDWallet hdWallet, String walletId, int position) {

                }

                @Override
                public void onSuccess(Ticker t) {

                }

                @Override
                public void onSuccess(EOSAccount account) {
                    // Used as a set of account names already stored as EOS-family coins; the 0
                    // values are never read.
                    HashMap<String, Integer> oldCoins = new HashMap<>();
                    Gson gson = new Gson();
                    try {
                        List<Coin> coins = WalletDatabaseHelper.getInstance().getCoinsOfWallet(wallet);
                        // A null coin list starts the index at -1, so the loop body is skipped and
                        // every name from the server is treated as new.
                        for (int i = (coins == null) ? -1 : coins.size() - 1; i >= 0; i--) {
                            Coin coin = coins.get(i);
                            // Major 2 is the family that buildAndSaveCoins fills with the EOS
                            // address. Coins with a blank address are placeholders and are deleted
                            // here, so the check after the name loop can add a fresh one if no EOS
                            // coin remains.
                            if (coin.getMajor() == 2) {
                                if (coin.getAddress() != null && !coin.getAddress().isEmpty()) {
                                    oldCoins.put(coin.getAddress(), 0);
                                } else {
                                    WalletDatabaseHelper.getInstance().deleteCoin(coin);
                                }
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // A null name list skips the loop. For example, if the server returns ["a",
                    // "b"] and a coin with address "a" is stored, only "b" is added.
                    List<String> names = account.getAccount_names();
                    for (int i = 0; names != null && i < names.size(); i++) {
                        String name = names.get(i);
                        if (!oldCoins.containsKey(name)) {
                            // The template is parsed again for each name, so every inserted coin
                            // is a separate object with its own address.
                            Coin coin = gson.fromJson(eosCoinJson, Coin.class);
                            coin.setAddress(name);
                            coin.setIs_focus(true);
                            WalletCoin walletCoin = new WalletCoin();
                            walletCoin.setWallet(wallet);
                            walletCoin.setCoin(coin);
                            WalletDatabaseHelper.getInstance().insertCoin(coin);
                            WalletDatabaseHelper.getInstance().insertWalletCoin(walletCoin);
                        }
                    }

                    try {
                        // If no coin with coinid "EOS" is stored after the inserts, an unfocused
                        // coin with an empty address is added. The wallet then always lists EOS
                        // even when it has no accounts.
                        List<Coin> tryCoin = WalletDatabaseHelper.getInstance().getCoinsByCoinId(wallet, "EOS");
                        if (tryCoin == null || tryCoin.isEmpty()) {
                            Coin coin = gson.fromJson(eosCoinJson, Coin.class);
                            coin.setAddress("");
                            coin.setIs_focus(false);
                            WalletCoin walletCoin = new WalletCoin();
                            walletCoin.setWallet(wallet);
                            walletCoin.setCoin(coin);
                            WalletDatabaseHelper.getInstance().insertCoin(coin);
                            WalletDatabaseHelper.getInstance().insertWalletCoin(walletCoin);
                        }
                    } catch (SQLException e) {
                    }

                    // The callback runs only after all database work above, so the caller sees the
                    // synced coin list.
                    if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void onSuccess(BaseResult base, String hash) {

                }

                // Errors also run the callback, so a failed request does not stall the caller's
                // chain.
                @Override
                public void onError(BasicResponse basicResponse, String comeFrom) {
                    if (callback != null) {
                        callback.run();
                    }
                }


            });
            walletModel.loadEosAccount(LoadingView.empty(), p);
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * Runs the whole setup from a BLE activity. bindBleCallback is asked to clear stored BLE
     * wallets for the card, and any open settings activity is told to finish. The wallet is then
     * built from the BleManager's current device and card info; the bios argument is only used for
     * the clearing step. On SW_SUCCESS a dialog is shown, and dismissing it makes the activity
     * exit after disconnecting. Any other return code closes this activity and opens the
     * initialize screen with forVerifyPIN set.
     */
    @Deprecated
    public static void initializeBleWallet(final BLEActivity activity, BravidorDevice bios) {
        bindBleCallback(bios);
        BLEActivity.postToActivities(BLEWalletSettingsActivity.class, "finish");
        createBleWallet(activity.getApplicationContext(), BleManager.getInstance().getDevice(), BleManager.getInstance().getCardInfo(), new BleCallback<Void>() {
            @Override
            public void done(int e, int retCode, Void ext) {
                // The loading view is hidden before either branch, so it never stays up after a
                // failure.
                activity.hideLoading();
                if (retCode == CardDevice.SW_SUCCESS) {
                    MessageDialog dialog = new MessageDialog(activity, R.string.initialize_success);
                    dialog.setOnDismissListener(di -> onDialogDismissed(activity, di));
                    dialog.show();
                } else {
                    activity.finish();
                    Intent intent = new Intent(activity, BLEWalletInitializeActivity.class);
                    intent.putExtra("forVerifyPIN", true);
                    activity.startActivity(intent);
                }
            }

            private void onDialogDismissed(BLEActivity activity, DialogInterface di) {
                activity.exitAfterDisconnect();
            }
        });
    }

    /**
     * 为硬件钱包创建钱包
     * 需要用到很多信息，因此需要传 bios 设备对象
     */
    public static void createBleWallet(Context context, BravidorDevice bios, BleResponse cardInfo, BleCallback<Void> callback) {
        Wallet wallet = new Wallet();
        // The card serial becomes a hex string from the raw response data. Together with the
        // device MAC it identifies the card.
        String bleSerialHex = com.clj.fastble.utils.HexUtil.formatHexString(cardInfo.data);
        wallet.setBleAddress(bios.getDevice().getMac());
        wallet.setBleSN(bleSerialHex);
        wallet.setName(context.getString(R.string.ble_wallet_text));
        // Starts the read chain. The callback is called once: either at the first failed read or
        // after the wallet has been saved and synced.
        fetchBtcAddress(wallet, bios, callback);
    }

    private static void fetchBtcAddress(final Wallet wallet, final BravidorDevice bios, final BleCallback<Void> callback) {
        // First link: reads record 0. Each fetch method passes its own record arguments to
        // readTextRecord.
        bios.readTextRecord((short) 0, (short) 0, 0, 0, false, new BleCallback<String>() {
            @Override
            public void done(int e, int retCode, String ext) {
                storeBtcAddress(e, retCode, ext);
            }

            public void storeBtcAddress(int e, int retCode, String bleBtcAddress) {
                // On success the BTC address is kept on the shared wallet and the ETH read starts.
                // On failure the code is logged in hex, and e and retCode go to the caller with a
                // null value, ending the chain.
                if (retCode == CardDevice.SW_SUCCESS) {
                    wallet.setBleBtcAddress(bleBtcAddress);
                    fetchEthAddress(wallet, bios, callback);
                } else {
                    Logger.debug(String.format("取BTC地址错误 0x%x", retCode));
                    callback.done(e, retCode, null);
                }
            }

        });
    }

    private static void fetchEthAddress(final Wallet wallet, final BravidorDevice bios, final BleCallback<Void> callback) {
        bios.readTextRecord((short) 1, (short) 0, 1, 0, false, new BleCallback<String>() {
            @Override
            public void done(int e, int retCode, String ext) {
                storeEthAddress(e, retCode, ext);
            }

            public void storeEthAddress(int e, int retCode, String bleEthAddress) {
                // The card's ETH address is stored in both fields. Later lookups in this class
                // pass getBleEthAddress() to findWalletByEthAddress, and the client id is derived
                // from it.
                if (retCode == CardDevice.SW_SUCCESS) {
                    wallet.setEth_address(bleEthAddress);
                    wallet.setBleEthAddress(bleEthAddress);
                    fetchEosAddress(wallet, bios, callback);
                } else {
                    Logger.debug(String.format("取ETH地址错误 0x%x", retCode));
                    callback.done(e, retCode, null);
                }
            }

        });
    }

    private static void fetchEosAddress(final Wallet wallet, final BravidorDevice bios, final BleCallback<Void> callback) {
        bios.readTextRecord((short) 2, (short) 0, 0, 0, false, new BleCallback<String>() {
            @Override
            public void done(int e, int retCode, String ext) {
                storeEosAddress(e, retCode, ext);
            }

            public void storeEosAddress(int e, int retCode, String bleEosAddress) {
                if (retCode == CardDevice.SW_SUCCESS) {
                    // The EOS key is used later as the public_key in the server request in
                    // syncEosCoins, and as the address of EOS-family coins whose minor is not 0.
                    wallet.setBleEosAddress(bleEosAddress);
                    fetchTrxAddress(wallet, bios, callback);
                } else {
                    Logger.debug(String.format("取EOS地址错误 0x%x", retCode));
                    callback.done(e, retCode, null);
                }
            }

        });
    }

    private static void fetchTrxAddress(final Wallet wallet, final BravidorDevice bios, final BleCallback<Void> callback) {
        bios.readTextRecord((short) 4, (short) 0, 0, 0, false, new BleCallback<String>() {
            @Override
            public void done(int e, int retCode, String ext) {
                storeTrxAddress(e, retCode, ext);
            }

            public void storeTrxAddress(int e, int retCode, String bleTrxAddress) {
                // TRX is the last card read; success moves on to the local steps, which make no
                // further device calls.
                if (retCode == CardDevice.SW_SUCCESS) {
                    wallet.setBleTrxAddress(bleTrxAddress);
                    generateClientId(wallet, bios, callback);
                } else {
                    Logger.debug(String.format("取TRX地址错误 0x%x", retCode));
                    callback.done(e, retCode, null);
                }
            }

        });
    }

    private static void generateClientId(final Wallet wallet, final BravidorDevice bios, BleCallback<Void> callback) {
        // The client id is "04" followed by CryptoUtils.sha256Hex of the ETH address, so the same
        // card always gives the same id.
        wallet.setClientid("04" + CryptoUtils.sha256Hex(wallet.getBleEthAddress()));
        buildAndSaveCoins(wallet, callback);
    }

    private static void buildAndSaveCoins(final Wallet wallet, final BleCallback<Void> callback) {
        // Coins come from the bundled coin.json asset on every call, so each new wallet starts
        // from the same list.
        List<Coin> coins = new Gson().fromJson(FileUtils.readAssetAsString(BaseApplication.getInstance(), "coin.json"), FirstValue.class).getCoins();
        List<Coin> cardCoins = new ArrayList<>();
        String eosCoinJson = null;
        for (int i = 0; i < coins.size(); i++) {
            Coin coin = coins.get(i);
            // Each major selects which card address a coin gets. Worked example: majors 0, 1,
            // 2/minor 0, 2/minor 1 and 3 give card coins BTC, ETH and the minor-1 EOS coin; major
            // 3 is dropped.
            switch (coin.getMajor()) {
                case 0:
                    coin.setAddress(wallet.getBleBtcAddress());
                    break;
                case 1:
                    coin.setAddress(wallet.getBleEthAddress());
                    break;
                case 2:
                    switch (coin.getMinor()) {
                        case 0:
                            // Only the first major-2, minor-0 coin becomes the template for
                            // per-account coins in syncEosCoins. Its continue skips the outer
                            // loop's add, so it is never saved as a card coin. If no such coin
                            // exists, the template stays null.
                            if (eosCoinJson == null) {
                                eosCoinJson = new Gson().toJson(coin);
                            }
                            continue;
                        default:
                            coin.setAddress(wallet.getBleEosAddress());
                            break;
                    }
                    break;
                case 4:
                    coin.setAddress(wallet.getBleTrxAddress());
                    break;
                // Coins of any other major are skipped, so they never reach the wallet.
                default:
                    continue;
            }
            cardCoins.add(coin);
        }

        wallet.setCoinList(cardCoins);
        wallet.setCny_balance("0.00");
        wallet.setUsd_balance("0.00");
        // Checked before saveWallet so it reflects whether this card's wallet was already stored.
        // Coin rows are inserted only for a new wallet, so an existing wallet's coins are not
        // duplicated.
        boolean needsInit = !WalletDatabaseHelper.getInstance().containsBleWallet(wallet);
        WalletDatabaseHelper.getInstance().saveWallet(wallet);
        if (needsInit) {
            for (Coin coin : cardCoins) {
                WalletCoin walletCoin = new WalletCoin();
                walletCoin.setWallet(wallet);
                walletCoin.setCoin(coin);
                WalletDatabaseHelper.getInstance().insertCoin(coin);
                WalletDatabaseHelper.getInstance().insertWalletCoin(walletCoin);
            }
        }

        // finishWalletSetup runs from syncEosCoins in every case: after a sync, after a request
        // error, or at once when no BLE wallet is found.
        syncEosCoins(wallet.getBleEthAddress(), eosCoinJson, () -> finishWalletSetup(wallet, callback));
    }

    /**
     * The caller is told of success (e = 0, SW_SUCCESS) before the upload starts. The upload's
     * outcome never reaches the callback, and the UI refresh happens first so the new wallet can
     * be scrolled to.
     */
    private static void finishWalletSetup(final Wallet wallet, BleCallback callback) {
        MainActivity.getInstance().refreshWalletFragment();
        MainActivity.getInstance().getWalletFragment().scrollToWallet(wallet);
        callback.done(0, CardDevice.SW_SUCCESS, null);
        uploadClientInfo(wallet.getBleEthAddress());
    }

    /**
     * 绑定硬件设备和序列号
     */
    public static void bindBleCallback(BravidorDevice bios) {
        bios.readCardInfo((e, retCode, cardInfo) -> {
            bindBleSerial(bios, e, retCode, cardInfo);
        } );
    }

    private static void bindBleSerial(BravidorDevice bios, int e, int retCode, BleResponse cardInfo) {
        // The serial stays null when reading card info fails. deleteBleWallets is still called
        // with that null serial and the device MAC, and the wallet list is refreshed either way.
        String bleSerialHex = null;
        if (retCode == CardDevice.SW_SUCCESS) {
            bleSerialHex = com.clj.fastble.utils.HexUtil.formatHexString(cardInfo.data);
        }
        WalletDatabaseHelper.getInstance().deleteBleWallets(bleSerialHex, bios.getDevice().getMac());
        MainActivity.getInstance().refreshWalletFragment();
    }

    /**
     * 反馈用户名和用户币种接口
     */
    private static void uploadClientInfo(final String eth) {
        try {
            // The wallet is read back from the database, so the upload includes EOS account coins
            // that syncEosCoins just inserted.
            Wallet that = WalletDatabaseHelper.getInstance().findWalletByEthAddress(eth);
            if (that == null) {
                return;
            }
            List<Coin> coins = WalletDatabaseHelper.getInstance().getCoinsOfWallet(that);
            JSONArray keys = new JSONArray();
            // The body has the form {"keys":[{"coinid":…,"addr":…},…],"clientid":…}, with one key
            // entry per stored coin.
            for (Coin coin : coins) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("coinid", coin.getCoinid());
                jsonObject.put("addr", coin.getAddress());
                keys.put(jsonObject);
            }
            JSONObject data = new JSONObject();
            data.put("keys", keys);
            data.put("clientid", that.getClientid());
            WalletModelImpl myModel = new WalletModelImpl(new OnWalletListener() {
                @Override
                public void onSuccess(RawUser rawUser) {

                }

                @Override
                public void onSuccess(Client detailBean) {
                    Logger.debug("----------------上报成功");

                }

                @Override
                public void onSuccess(SingleBalance balance, Coin coin, int position, int positionCoin, String walletId) {

                }

                @Override
                public void onSuccess(HDWallet hdWallet, String walletId, int position) {

                }

                @Override
                public void onSuccess(Ticker t) {

                }

                @Override
                public void onSuccess(EOSAccount account) {

                }

                @Override
                public void onSuccess(BaseResult base, String hash) {

                }

                @Override
                public void onError(BasicResponse basicResponse, String comeFrom) {

                    // Only failures reported from the createClient path are logged; other errors
                    // are ignored.
                    if (comeFrom.equals("/api/Relation/createClient")) {
                        Logger.debug("----------------上报失败");
                    }
                }

            });
            myModel.loadCreateClient(LoadingView.empty(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
