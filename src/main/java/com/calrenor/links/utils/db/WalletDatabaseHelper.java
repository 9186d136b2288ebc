/*
 * Stores wallets, coins, wallet–coin link rows, ecologic entries and saved addresses in one SQLite
 * database through OrmLite DAOs, reached through a lazily built process-wide instance. Wallets and
 * coins are many-to-many: each WalletCoin row ties a wallet_id to a coin_id, and two cached
 * subqueries turn that link table into the coins of a wallet and the wallets of a coin. On
 * upgrade, missing tables are created and columns are added after checking the live column list,
 * then coins and ecologic entries are reseeded from the coin.json asset. BLE wallets get extra
 * handling: saveWallet removes stale rows for the same device, and an in-memory stack of eth
 * addresses makes repeat saves return early until the wallet is deleted.
 */
package com.calrenor.links.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.model.bean.Address;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Ecologic;
import com.calrenor.links.model.bean.FirstValue;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.model.bean.WalletCoin;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.FileUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * OrmLite helper for bravidor.db and its process-wide singleton. It caches one DAO per table and two
 * prepared join queries. Each query call rebinds argument 0 before running, so the cached queries
 * hold no per-call state beyond that binding.
 */
public class WalletDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "bravidor.db";
    /**
     * Raising this number makes the open helper call onUpgrade on existing installs; the column
     * migrations and reseeding in onUpgrade run only when the target version equals this constant.
     */
    public static final int DATABASE_VERSION = 17;
    /**
     * Built by the first getInstance call with the application context and then kept for the life
     * of the process.
     */
    private static WalletDatabaseHelper instance;
    /**
     * Many insert, update and delete methods below make their DAO call inside the log argument
     * under this flag, so those writes run only while it is true.
     */
    private static final boolean DEBUG = true;
    private static final String DATABASE_TAG = "database";

    /**
     * Built on first use by buildCoinsByWalletQuery and reused by every coin-by-wallet lookup;
     * argument 0 is the wallet and is set again before each run.
     */
    private PreparedQuery<Coin> coinByWalletQuery = null;
    /**
     * Same pattern for the reverse lookup, built by buildWalletsByCoinQuery, with the coin as
     * argument 0.
     */
    private PreparedQuery<Wallet> walletByCoinQuery = null;

    /**
     * Each DAO field starts null and is filled on first use by its getter, so code should reach
     * the DAOs through the getters rather than these fields.
     */
    private RuntimeExceptionDao<Wallet, Integer> walletDao = null;
    private RuntimeExceptionDao<Coin, Integer> coinDao = null;
    private RuntimeExceptionDao<WalletCoin, Integer> walletCoinDao = null;
    private RuntimeExceptionDao<Ecologic, Integer> ecologicDao = null;
    private RuntimeExceptionDao<Address, Integer> addressDao = null;

    /**
     * Eth addresses of BLE wallets that saveWallet has accepted; a match makes later saves of that
     * address return early, and deleteWallet or removeBleWallet take it out again. It lives only
     * in memory, so it starts empty on each process start.
     */
    private Stack<String> pendingEthAddresses = null;

    public WalletDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Created here because saveWallet reads the stack unconditionally.
        pendingEthAddresses = new Stack<String>();
    }

    /**
     * Both the method lock and the class lock are held while the instance is created, so only one
     * helper is built per process.
     */
    public static synchronized WalletDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (WalletDatabaseHelper.class) {
                if (instance == null) {
                    instance = new WalletDatabaseHelper(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs for a fresh database and creates all five tables; any SQLException is rethrown
        // unchecked, so opening the database fails.
        try {
            if (DEBUG) Logger.debug("database----->onCreate");
            TableUtils.createTable(connectionSource, WalletCoin.class);
            TableUtils.createTable(connectionSource, Wallet.class);
            TableUtils.createTable(connectionSource, Coin.class);
            TableUtils.createTable(connectionSource, Ecologic.class);
            TableUtils.createTable(connectionSource, Address.class);

        } catch (SQLException e) {
            if (DEBUG) Logger.debug("Can't create database----->" + e.toString());
            throw new RuntimeException(e);

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Creates any table an older schema lacked before the column checks below; a failure here
        // is only printed and the migration goes on.
        try {
            TableUtils.createTableIfNotExists(connectionSource, WalletCoin.class);
            TableUtils.createTableIfNotExists(connectionSource, Wallet.class);
            TableUtils.createTableIfNotExists(connectionSource, Coin.class);
            TableUtils.createTableIfNotExists(connectionSource, Ecologic.class);
            TableUtils.createTableIfNotExists(connectionSource, Address.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // newVersion comes from the constructor's DATABASE_VERSION, so this holds on every upgrade
        // made by this build, whatever oldVersion is.
        if (newVersion == DATABASE_VERSION) {
            // Reads the live column names so each migration runs only when its marker column is
            // missing, which makes the step repeatable without tracking oldVersion.
            String[] pathWallet = DatabaseUtil.getColumnNames(database, "tab_wallet");
            String[] pathCoin = DatabaseUtil.getColumnNames(database, "tab_coin");

            // bleAddress stands for the whole group of six BLE columns: if it exists, none are
            // re-added, since a second ADD COLUMN with an existing name fails in SQLite.
            if (pathWallet != null && !Arrays.asList(pathWallet).contains("bleAddress")) {
                getWalletDao().executeRawNoArgs("ALTER TABLE tab_wallet ADD COLUMN bleAddress VARCHAR(60)");
                getWalletDao().executeRawNoArgs("ALTER TABLE tab_wallet ADD COLUMN bleSN VARCHAR(60)");
                getWalletDao().executeRawNoArgs("ALTER TABLE tab_wallet ADD COLUMN bleBtcAddress VARCHAR(60)");
                getWalletDao().executeRawNoArgs("ALTER TABLE tab_wallet ADD COLUMN bleEthAddress VARCHAR(60)");
                getWalletDao().executeRawNoArgs("ALTER TABLE tab_wallet ADD COLUMN bleEosAddress VARCHAR(60)");
                getWalletDao().executeRawNoArgs("ALTER TABLE tab_wallet ADD COLUMN bleTrxAddress VARCHAR(60)");
            }

            // Same scheme for coins: major marks the four added columns. Existing rows take the
            // DEFAULT values, for example major 1, minor 0 and precision 18.
            if (pathCoin != null && !Arrays.asList(pathCoin).contains("major")) {
                getCoinDao().executeRaw("ALTER TABLE `tab_coin` ADD COLUMN major INTEGER DEFAULT 1;");
                getCoinDao().executeRaw("ALTER TABLE `tab_coin` ADD COLUMN minor INTEGER DEFAULT 0;");
                getCoinDao().executeRaw("ALTER TABLE `tab_coin` ADD COLUMN chainId INTEGER DEFAULT 0;");
                getCoinDao().executeRaw("ALTER TABLE `tab_coin` ADD COLUMN precision INTEGER DEFAULT 18;");
            }
            // Reseeding follows the column steps; an SQLException from initDefaultCoins is logged
            // and skips seedEcologics, but the upgrade itself still completes.
            try {
                initDefaultCoins();
                seedEcologics();
            } catch (SQLException e) {
                if (DEBUG) Logger.debug("databases upgrade error---->" + e.toString());
            }
        }
    }

    /**
     * Non-BLE wallets are inserted directly. For a BLE wallet, an eth address already on the stack
     * ends the call. Otherwise the address is pushed, every stored BLE wallet of the same device
     * (same SN or same BLE address) with a different eth address is removed with its coins and
     * links, and the insert is skipped if a wallet equal in SN, BLE address and eth address is
     * still stored.
     */
    public void saveWallet(Wallet wallet) {
        if (wallet.isBleWallet()) {
            if (pendingEthAddresses.contains(wallet.getBleEthAddress())) {
                return;
            }
            // Pushed before the checks below, so the address stays marked even when the method
            // then returns because an identical wallet is already stored.
            pendingEthAddresses.push(wallet.getBleEthAddress());
            List<Wallet> wallets = getBleWallets();
            // Example: a stored wallet has SN X and eth A, and the new one has SN X and eth B, so
            // the stored one is removed as a stale entry for that device. Had the stored one also
            // held eth B, it would be kept and containsBleWallet would decide whether to skip the
            // insert.
            for (int i = wallets.size() - 1; i >= 0; i--) {
                Wallet w = wallets.get(i);
                boolean bleSNEqual = w.getBleSN() != null && w.getBleSN().equals(wallet.getBleSN());
                boolean bleAddressEqual = w.getBleAddress() != null && w.getBleAddress().equals(wallet.getBleAddress());
                // A stored wallet with a null eth address counts as different and is removed.
                if ((bleSNEqual || bleAddressEqual) && (w.getBleEthAddress() == null || !w.getBleEthAddress().equals(wallet.getBleEthAddress()))) {
                    removeBleWallet(w);
                }
            }
            // All three identity fields must match; a stored wallet that matches only SN and eth
            // address does not block the insert.
            if (containsBleWallet(wallet)) {
                return;
            }
        }
        if (DEBUG) Logger.debug("--wallet---insert--success--->" + getWalletDao().create(wallet));
    }

    /**
     * Removes every stored BLE wallet whose SN equals sn or whose BLE address equals address,
     * together with its coins and link rows; a null argument matches nothing, since equals(null)
     * is false.
     */
    public void deleteBleWallets(String address, String sn) {
        List<Wallet> wallets = getBleWallets();
        for (int i = wallets.size() - 1; i >= 0; i--) {
            Wallet w = wallets.get(i);
            String bleSN = w.getBleSN();
            String bleAddress = w.getBleAddress();
            boolean bleSNEqual = bleSN != null && bleSN.equals(sn);
            boolean bleAddressEqual = bleAddress != null && bleAddress.equals(address);
            if (bleSNEqual || bleAddressEqual) {
                removeBleWallet(w);
            }
        }
    }

    public void updateWallet(Wallet wallet) {
        if (DEBUG) Logger.debug("---wallet---update--success--->" + getWalletDao().update(wallet));
    }

    public void deleteWallet(Wallet wallet) {
        if (DEBUG) Logger.debug("---wallet---delete--success--->" + getWalletDao().delete(wallet));
        // Removing an address that was never pushed leaves the stack unchanged, so this also
        // serves non-BLE wallets.
        pendingEthAddresses.remove(wallet.getBleEthAddress());
    }

    public List<Wallet> getAllWallets() {
        return getWalletDao().queryForAll();
    }

    /**
     * Loads every wallet row and filters in memory, so the cost grows with the whole table; each
     * call returns a new list.
     */
    public List<Wallet> getBleWallets() {
        List<Wallet> wallets = new ArrayList<Wallet>();
        for (Wallet wallet : getWalletDao().queryForAll()) {
            if (wallet.isBleWallet()) {
                wallets.add(wallet);
            }
        }
        return wallets;
    }

    @Nullable
    public Wallet findWalletByEthAddress(@NonNull String address) {
        // Returns the first BLE wallet in table order whose eth address equals the argument;
        // equals is called on address, so a null argument throws NullPointerException.
        List<Wallet> wallets = getBleWallets();
        for (int i = 0; i < wallets.size(); i++) {
            Wallet w = wallets.get(i);
            if (address.equals(w.getBleEthAddress())) {
                return w;
            }
        }
        return null;
    }

    /**
     * Deletes in dependency order: the wallet's coins, then its link rows, then the wallet,
     * because the coin lookup needs the link rows that name this wallet. Returns false and changes
     * nothing when no stored wallet matches on SN, BLE address and eth address together. The
     * assert is checked only when Java assertions are enabled.
     */
    public boolean removeBleWallet(Wallet wallet) {
        assert wallet.isBleWallet();
        if (containsBleWallet(wallet)) {
            deleteCoinsOfWallet(wallet);
            deleteWalletCoinsOfWallet(wallet);
            deleteWallet(wallet);
            pendingEthAddresses.remove(wallet.getBleEthAddress());
            return true;
        }
        return false;
    }

    /**
     * Compares field values against freshly loaded rows, not object identity; a null SN, BLE
     * address or eth address on either side never matches, so such a wallet is never reported as
     * contained.
     */
    public boolean containsBleWallet(Wallet wallet) {
        for (Wallet w : getBleWallets()) {
            boolean bleSN = w.getBleSN() != null && w.getBleSN().equals(wallet.getBleSN());
            boolean bleAddress = w.getBleAddress() != null && w.getBleAddress().equals(wallet.getBleAddress());
            boolean bleEthAddress = w.getBleEthAddress() != null && w.getBleEthAddress().equals(wallet.getBleEthAddress());
            if (bleSN && bleAddress && bleEthAddress) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the wallets whose wallet_id appears in any link row for this coin; the cached query
     * is built on first use, then gets the coin as argument 0.
     */
    public List<Wallet> getWalletsByCoin(Coin coin) throws SQLException {
        RuntimeExceptionDao<Wallet, Integer> walletDao = getWalletDao();
        if (walletByCoinQuery == null) {
            walletByCoinQuery = buildWalletsByCoinQuery();
        }
        walletByCoinQuery.setArgumentHolderValue(0, coin);
        return walletDao.query(walletByCoinQuery);
    }

    /**
     * Deletes the coin rows linked to the wallet but leaves the link rows, which removeBleWallet
     * deletes next. An empty result skips the delete; a query failure is printed and swallowed.
     */
    public void deleteCoinsOfWallet(Wallet wallet) {
        RuntimeExceptionDao<Coin, Integer> simpleRuntimeCoinDao = getCoinDao();
        List<Coin> coins;
        try {
            coins = getCoinsOfWallet(wallet);
            if (coins != null && coins.size() > 0) {
                if (DEBUG)
                    Logger.debug("---dept---deleteAll--success--->" + simpleRuntimeCoinDao.delete(coins));
            } else {
                if (DEBUG)
                    Logger.debug("---dept---deleteAll--success--->" + coins);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a select of wallets WHERE wallet_id IN (SELECT wallet_id FROM the link table WHERE
     * coin_id = ?); the single SelectArg becomes argument 0 of the prepared query.
     */
    private PreparedQuery<Wallet> buildWalletsByCoinQuery() throws SQLException {
        RuntimeExceptionDao<WalletCoin, Integer> walletCoinDao = getWalletCoinDao();
        RuntimeExceptionDao<Wallet, Integer> walletDao = getWalletDao();

        QueryBuilder<WalletCoin, Integer> walletsQuery = walletCoinDao.queryBuilder();
        walletsQuery.selectColumns("wallet_id");
        SelectArg userSelectArg = new SelectArg();
        walletsQuery.where().eq("coin_id", userSelectArg);

        QueryBuilder<Wallet, Integer> coinQueryBuilder = walletDao.queryBuilder();
        coinQueryBuilder.where().in("wallet_id", walletsQuery);
        return coinQueryBuilder.prepare();
    }

    /**
     * getRuntimeExceptionDao wraps SQLExceptions in unchecked exceptions, so the DAO calls made
     * through these getters throw unchecked.
     */
    public RuntimeExceptionDao<Wallet, Integer> getWalletDao() {
        if (walletDao == null) {
            walletDao = getRuntimeExceptionDao(Wallet.class);
        }
        if (DEBUG) Logger.debug("simpleRuntimeWalletDao =======>" + walletDao);
        return walletDao;
    }

    public RuntimeExceptionDao<WalletCoin, Integer> getWalletCoinDao() {
        if (walletCoinDao == null) {
            walletCoinDao = getRuntimeExceptionDao(WalletCoin.class);
        }
        if (DEBUG) Logger.debug("simpleRuntimeWalletCoinDao=======>" + walletCoinDao);
        return walletCoinDao;
    }

    // 根据钱包获取coin id 列表
    public List<WalletCoin> getWalletCoins(Wallet wallet) throws SQLException {
        // Matches link rows on the wallet's id value directly and builds a fresh query on each
        // call instead of using the cached join.
        QueryBuilder<WalletCoin, Integer> queryBuilder = getWalletCoinDao().queryBuilder();
        queryBuilder.where().eq("wallet_id", wallet.getWallet_id());
        return queryBuilder.query();
    }

    // 根据币种获取钱包id列表
    public List<WalletCoin> getWalletCoinsByCoin(Coin coin) throws SQLException {
        QueryBuilder<WalletCoin, Integer> queryBuilder = getWalletCoinDao().queryBuilder();
        queryBuilder.where().eq("coin_id", coin.getCoin_id());
        return queryBuilder.query();
    }

    public void insertWalletCoin(WalletCoin walletCoin) {
        if (DEBUG)
            Logger.debug("---dept--insert--success--->" + getWalletCoinDao().create(walletCoin));
    }

    public void updateWalletCoin(WalletCoin walletCoin) {
        if (DEBUG)
            Logger.debug("---dept---update--success--->" + getWalletCoinDao().update(walletCoin));
    }

    public void deleteWalletCoin(WalletCoin walletCoin) {
        if (DEBUG)
            Logger.debug("---dept---delete--success--->" + getWalletCoinDao().delete(walletCoin));
    }

    /**
     * Removes only link rows, leaving coin rows in place; after this the wallet's coins can no
     * longer be found through the join, so deleteCoinsOfWallet has to run first.
     */
    public void deleteWalletCoinsOfWallet(Wallet wallet) {
        RuntimeExceptionDao<WalletCoin, Integer> simpleRuntimeWalletCoinDao = getWalletCoinDao();
        List<WalletCoin> walletCoins = null;
        try {
            walletCoins = getWalletCoins(wallet);
            if (walletCoins != null && walletCoins.size() > 0) {
                if (DEBUG)
                    Logger.debug("---dept---deleteAll--success--->" + simpleRuntimeWalletCoinDao.delete(walletCoins));
            } else {
                if (DEBUG)
                    Logger.debug("---dept---deleteAll--success--->" + walletCoins);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror for a coin: drops every link row naming it, so it leaves the coin list of every
     * wallet while its coin row stays.
     */
    public void deleteWalletCoinsOfCoin(Coin coin) {
        RuntimeExceptionDao<WalletCoin, Integer> simpleRuntimeWalletCoinDao = getWalletCoinDao();
        List<WalletCoin> walletCoins = null;
        try {
            walletCoins = getWalletCoinsByCoin(coin);
            if (walletCoins != null && walletCoins.size() > 0) {
                if (DEBUG)
                    Logger.debug("---dept---deleteAll--success--->" + simpleRuntimeWalletCoinDao.delete(walletCoins));
            } else {
                if (DEBUG)
                    Logger.debug("---dept---deleteAll--success--->" + walletCoins);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public RuntimeExceptionDao<Coin, Integer> getCoinDao() {
        if (coinDao == null) {
            coinDao = getRuntimeExceptionDao(Coin.class);
        }
        if (DEBUG) Logger.debug("simpleRuntimeCoinDao=======>" + coinDao);
        return coinDao;
    }

    public List<Coin> getAllCoins() {
        return getCoinDao().queryForAll();
    }

    /**
     * Looks up by primary key and returns null when no row has that id.
     */
    public Coin getCoin(int id) {
        return getCoinDao().queryForId(id);
    }

    // 根据币种ID获取币种列表
    public List<Coin> getCoinsByCoinId(Wallet wallet, String coinid) throws SQLException {
        // A null wallet falls back to the first stored wallet; with no wallets stored, get(0)
        // throws IndexOutOfBoundsException. The coinid filter runs in memory, so several rows with
        // the same coinid and different addresses all come back.
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        if (wallet == null) {
            wallet = getAllWallets().get(0);
        }
        coinByWalletQuery.setArgumentHolderValue(0, wallet);
        List<Coin> coins = coinDao.query(coinByWalletQuery);
        List<Coin> coinsList = new ArrayList<>();
        for (int i = 0; i < coins.size(); i++) {
            if (coins.get(i).getCoinid().equals(coinid)) {
                coinsList.add(coins.get(i));
            }
        }

        return coinsList;
    }


    // 根据生态ID获取币种列表
    public List<Coin> getCoinsByFId(Wallet wallet, int f_id) throws SQLException {
        // Same fallback and join as getCoinsByCoinId, filtering on the integer f_id that
        // initDefaultCoins switches on.
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        if (wallet == null) {
            wallet = getAllWallets().get(0);
        }
        coinByWalletQuery.setArgumentHolderValue(0, wallet);
        List<Coin> coins = coinDao.query(coinByWalletQuery);
        List<Coin> coinsList = new ArrayList<>();
        for (int i = 0; i < coins.size(); i++) {
            if (coins.get(i).getF_id() == f_id) {
                coinsList.add(coins.get(i));
            }
        }

        return coinsList;
    }

    // 根据币种ID获取该钱包的币种实例
    public Coin getCoinByCoinId(Wallet wallet, String coinid) throws SQLException {
        // Returns only the first matching coin in query order, or null; a wallet with several rows
        // of one coinid yields just one of them.
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        if (wallet == null) {
            wallet = getAllWallets().get(0);
        }
        coinByWalletQuery.setArgumentHolderValue(0, wallet);
        List<Coin> coins = coinDao.query(coinByWalletQuery);
        for (int i = 0; i < coins.size(); i++) {
            if (coins.get(i).getCoinid().equals(coinid)) {
                return coins.get(i);
            }
        }
        return null;
    }

    public void updateCoin(Coin coin) {
        if (DEBUG)
            Logger.debug("---coin--update--success--->" + getCoinDao().update(coin));
    }

    public void deleteCoin(Coin coin) {

        if (DEBUG)
            Logger.debug("---coin--delete--success--->" + getCoinDao().delete(coin));

    }

    public void insertCoin(Coin coin) {
        if (DEBUG)
            Logger.debug("---coin--insert--success--->" + getCoinDao().create(coin));
    }

    public List<Coin> getCoinsOfWallet(Wallet wallet) throws SQLException {
        // Unlike the coinid helpers, a null wallet is bound as it is instead of being replaced by
        // the first wallet.
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        coinByWalletQuery.setArgumentHolderValue(0, wallet);
        return coinDao.query(coinByWalletQuery);
    }


    public List<Coin> getFocusedCoins(Wallet wallet) throws SQLException {
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        coinByWalletQuery.setArgumentHolderValue(0, wallet);
        // Runs the join, then keeps only coins with the focus flag set; a wallet with no coins
        // gives an empty list.
        List<Coin> coins = coinDao.query(coinByWalletQuery);
        List<Coin> coinsList = new ArrayList<>();
        for (int i = 0; i < coins.size(); i++) {
            if (coins.get(i).getIs_focus()) {
                coinsList.add(coins.get(i));
            }
        }

        return coinsList;
    }

    public List<Coin> getCoinsOfFirstWallet() throws SQLException {
        // First means first in queryForAll order; with no wallets the method returns a new empty
        // list rather than null.
        List<Wallet> wallets = getAllWallets();
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        if (wallets.size() == 0) {
            return new ArrayList<>();
        }
        coinByWalletQuery.setArgumentHolderValue(0, wallets.get(0));
        return coinDao.query(coinByWalletQuery);
    }

    // 初始化导入币种
    public void initDefaultCoins() throws SQLException {
        // Reads the bundled coin.json asset; Gson maps it onto FirstValue, whose coin list decides
        // which coins get added.
        String coinJson = FileUtils.readAssetAsString(BaseApplication.getInstance(), "coin.json");
        Gson gson = new Gson();

        FirstValue configs = gson.fromJson(coinJson, FirstValue.class);
        List<Coin> mCoinList_Json;
        mCoinList_Json = configs.getCoins();

        List<Wallet> wallets = getAllWallets();
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        // Only the first stored wallet gets new coins; with no wallets nothing is written and the
        // method just clears its lists.
        if (wallets.size() > 0) {

            coinByWalletQuery.setArgumentHolderValue(0, wallets.get(0));

            // Collects the coinids the first wallet already holds so only coins new in the asset
            // are inserted.
            List<String> coids = new ArrayList<>();
            List<Coin> all_coins = coinDao.query(coinByWalletQuery);
            Coin coin;

            for (Coin coin1 : all_coins) {
                coids.add(coin1.getCoinid());
            }

            List<Coin> coinsList = new ArrayList<>();
            for (int i = 0; i < mCoinList_Json.size(); i++) {
                if (!(coids.contains(mCoinList_Json.get(i).getCoinid()))) {
                    // EOS itself is never added from the asset, even when the wallet lacks it.
                    if (!(mCoinList_Json.get(i).getCoinid().equals("EOS"))) {
                        coinsList.add(mCoinList_Json.get(i));
                    }
                }
            }

            // The first wallet's existing EOS rows supply the addresses for any new coin whose
            // f_id is 3; a failure here is only logged.
            List<Coin> coins = null;
            try {
                coins = WalletDatabaseHelper.getInstance().getCoinsByCoinId(wallets.get(0), "EOS");
            } catch (Exception e) {
                Logger.info("-------Main_getInstance_fail------->");
                Logger.info("-------SQLException------->");
            }
            if (coinsList.size() > 0) {
                for (int j = 0; j < coinsList.size(); j++) {
                    coin = coinsList.get(j);
                    // f_id picks the address source: 1 and 2 copy the BTC and ETH addresses stored
                    // in AppConfig, 3 reuses EOS addresses, and 4 and 5 derive TRX and BHP
                    // addresses once and cache them in AppConfig. Any other f_id keeps the address
                    // from the asset.
                    switch (coin.getF_id()) {
                        case 1:
                            coin.setAddress(AppConfig.getInstance().getBtcAddress());
                            break;
                        case 2:
                            coin.setAddress(AppConfig.getInstance().getEthAddress());
                            break;
                        case 3:
                            // One row per non-empty EOS address: the address at index 0 goes on
                            // coin itself, inserted after the switch, and each later one gets its
                            // own copy, coin row and link row. Example: EOS addresses a, empty, c
                            // give coin a plus one copy with c, while empty, b leaves coin with
                            // its asset address and makes one copy with b.
                            if (coins.size() > 0) {
                                for (int k = 0; k < coins.size(); k++) {
                                    if (!TextUtils.isEmpty(coins.get(k).getAddress())) {
                                        if (k == 0) {
                                            coin.setAddress(coins.get(k).getAddress());
                                        } else {
                                            Coin coin1 = coin.copy(coin);
                                            coin1.setAddress(coins.get(k).getAddress());
                                            WalletCoin walletCoin = new WalletCoin();
                                            walletCoin.setWallet(wallets.get(0));
                                            walletCoin.setCoin(coin1);
                                            WalletDatabaseHelper.getInstance().insertCoin(coin1);
                                            WalletDatabaseHelper.getInstance().insertWalletCoin(walletCoin);
                                            Logger.info("--------updateCoin_whenDataBase_up--------->" + coin1.getTitle() + "--------updateCoin_coin_eos_address--------->" + coin1.getAddress());
                                        }
                                    }
                                }
                            }

                            break;
                        case 4:
                            // Derives a TRX address only when none is stored, so repeated upgrades
                            // reuse the same value.
                            if (TextUtils.isEmpty(AppConfig.getInstance().getTrxAddress())) {
                                AppConfig.getInstance().setTrxAddress(WalletUtils.deriveTrxAddress());
                            }
                            coin.setAddress(AppConfig.getInstance().getTrxAddress());
                            break;
                        case 5:
                            if (TextUtils.isEmpty(AppConfig.getInstance().getBhpAddress())) {
                                AppConfig.getInstance().setBhpAddress(WalletUtils.deriveBhpAddress());
                            }
                            coin.setAddress(AppConfig.getInstance().getBhpAddress());
                            break;
                        default:
                            break;
                    }

                    // Each new coin gets one coin row and one link row to the first wallet; the
                    // coin is inserted first so its row exists when the link row refers to it.
                    WalletCoin walletCoin = new WalletCoin();
                    walletCoin.setWallet(wallets.get(0));
                    walletCoin.setCoin(coin);
                    WalletDatabaseHelper.getInstance().insertCoin(coin);

                    WalletDatabaseHelper.getInstance().insertWalletCoin(walletCoin);
                    Logger.info("--------updateCoin_whenDataBase_up--------->" + coin.getTitle());
                }
            } else {// 将不以A开头的BHP地址升级为新的bhp地址
                String address = AppConfig.getInstance().getBhpAddress();
                String bhpAddress;

                // A stored BHP address starting with A is kept; an empty or other one is replaced
                // by a newly derived address that is also saved in AppConfig.
                if (!TextUtils.isEmpty(address) && address.startsWith("A")) {
                    bhpAddress = address;
                } else {
                    bhpAddress = WalletUtils.deriveBhpAddress();
                    AppConfig.getInstance().setBhpAddress(bhpAddress);
                }

                // Unlike the insert path, this walks every wallet and rewrites each BHP coin whose
                // non-null address lacks the A prefix; null addresses are left as they are.
                for (Wallet wallet : wallets) {
                    for (Coin coin1 : WalletDatabaseHelper.getInstance().getCoinsByCoinId(wallet, "BHP")) {
                        if (coin1.getCoinid().equals("BHP")) {
                            String add = coin1.getAddress();
                            if (add != null && !add.startsWith("A")) {
                                coin1.setAddress(bhpAddress);
                                WalletDatabaseHelper.getInstance().updateCoin(coin1);
                            }
                        }
                    }
                }
            }
            all_coins.clear();
            coinsList.clear();
            coids.clear();
        }
        wallets.clear();
        mCoinList_Json.clear();
    }

    // 刷新币种地址数据库
    public void refreshCoinAddresses(List<Coin> coins, Wallet wallet) throws SQLException {
        // Links to the wallet only those given coins whose coinid and address pair it does not
        // already hold; a null wallet does nothing.
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();
        if (coinByWalletQuery == null) {
            coinByWalletQuery = buildCoinsByWalletQuery();
        }
        if (wallet != null) {
            coinByWalletQuery.setArgumentHolderValue(0, wallet);

            Map<String, String> addresses = new HashMap<>();
            Coin coin;

            List<Coin> all_coins = coinDao.query(coinByWalletQuery);
            for (int i = 0; i < all_coins.size(); i++) {
                // The key joins coinid and address with a colon, so coinid ETH with address x
                // gives ETH:x; only the presence of the key is used.
                addresses.put(all_coins.get(i).getCoinid() + ":" + all_coins.get(i).getAddress(), all_coins.get(i).getCoinid());
            }
            List<Coin> coinsList = new ArrayList<>();

            for (int j = 0; j < coins.size(); j++) {
                String key = coins.get(j).getCoinid() + ":" + coins.get(j).getAddress();
                if (!addresses.containsKey(key)) {
                    coinsList.add(coins.get(j));
                    // Adding each accepted key also drops duplicates within the incoming list, so
                    // two identical entries are inserted once.
                    addresses.put(key, coins.get(j).getCoinid());
                }
            }


            if (coinsList.size() > 0) {
                for (int j = 0; j < coinsList.size(); j++) {
                    coin = coinsList.get(j);


                    // Each accepted coin gets a coin row and then a link row to the given wallet.
                    WalletCoin walletCoin = new WalletCoin();
                    walletCoin.setWallet(wallet);
                    walletCoin.setCoin(coin);
                    WalletDatabaseHelper.getInstance().insertCoin(coin);

                    WalletDatabaseHelper.getInstance().insertWalletCoin(walletCoin);
                    Logger.info("--------updateCoin_whenHDClient_refresh--------->" + coin.getTitle());
                }
            }

            all_coins.clear();
            coinsList.clear();
            addresses.clear();
        }
    }

    /**
     * Mirror of buildWalletsByCoinQuery: a select of coins WHERE coin_id IN (SELECT coin_id FROM
     * the link table WHERE wallet_id = ?), with the wallet as argument 0.
     */
    private PreparedQuery<Coin> buildCoinsByWalletQuery() throws SQLException {
        RuntimeExceptionDao<WalletCoin, Integer> walletCoinDao = getWalletCoinDao();
        RuntimeExceptionDao<Coin, Integer> coinDao = getCoinDao();

        QueryBuilder<WalletCoin, Integer> walletsQuery = walletCoinDao.queryBuilder();
        walletsQuery.selectColumns("coin_id");
        SelectArg userSelectArg = new SelectArg();
        walletsQuery.where().eq("wallet_id", userSelectArg);

        QueryBuilder<Coin, Integer> coinQueryBuilder = coinDao.queryBuilder();
        coinQueryBuilder.where().in("coin_id", walletsQuery);
        return coinQueryBuilder.prepare();
    }

    public RuntimeExceptionDao<Ecologic, Integer> getEcologicDao() {
        if (ecologicDao == null) {
            ecologicDao = getRuntimeExceptionDao(Ecologic.class);
        }
        if (DEBUG) Logger.debug("simpleRuntimeEcologicDao=======>" + ecologicDao);
        return ecologicDao;
    }

    public void insertEcologic(Ecologic ecologic) {
        if (DEBUG)
            Logger.debug("--ecologic---insert--success--->" + getEcologicDao().create(ecologic));
    }

    /**
     * Deletes one row per call, each inside the DEBUG log argument.
     */
    public void deleteEcologics(List<Ecologic> ecologics) {
        RuntimeExceptionDao<Ecologic, Integer> dao = getEcologicDao();
        for (Ecologic ecologic : ecologics) {
            if (DEBUG) Logger.debug("---ecologic--delete--success--->" + dao.delete(ecologic));
        }
    }

    public void updateEcologic(Ecologic ecologic) {
        if (DEBUG) Logger.debug("---ecologic--update--success--->" + getEcologicDao().update(ecologic));
    }

    public List<Ecologic> getAllEcologics() {
        return getEcologicDao().queryForAll();
    }

    /**
     * Reads the coin table directly by f_id without the link table, so coins of every wallet are
     * returned.
     */
    public List<Coin> getCoinsByEcologic(Ecologic ecologic) throws SQLException {
        QueryBuilder<Coin, Integer> queryBuilder = getCoinDao().queryBuilder();
        queryBuilder.where().eq("f_id", ecologic.getF_id());
        return queryBuilder.query();
    }

    /**
     * Replaces all stored ecologic rows with the asset's list, but only when the asset has more
     * entries than the table; with equal or fewer entries, changes in the asset are not applied.
     * Example: 4 stored and 5 in the asset deletes the 4 and inserts all 5.
     */
    public void seedEcologics() {
        List<Ecologic> rawEcologics = getAllEcologics();
        List<Ecologic> ecologics;

        String coinJson = FileUtils.readAssetAsString(BaseApplication.getInstance(), "coin.json");
        Gson gson = new Gson();
        FirstValue configs = gson.fromJson(coinJson, FirstValue.class);
        ecologics = configs.getEcologics();

        if (ecologics.size() > rawEcologics.size()) {
            getInstance().deleteEcologics(rawEcologics);
            for (Ecologic ecologic : ecologics) {
                getInstance().insertEcologic(ecologic);
                Logger.info("--------updateEcologic_whenDataBase_up--------->" + ecologic.getTitle());
            }

        }
    }

    public RuntimeExceptionDao<Address, Integer> getAddressDao() {
        if (addressDao == null) {
            addressDao = getRuntimeExceptionDao(Address.class);
        }
        if (DEBUG) Logger.debug("simpleRuntimeAddressDao=======>" + addressDao);
        return addressDao;
    }

    /**
     * Returns the DAO's row count for the create, 1 for one inserted row.
     */
    public int insertAddress(Address address) {
        int result = getAddressDao().create(address);
        if (DEBUG) Logger.debug("--address---insert--success--->" + result);
        return result;
    }

    /**
     * Returns the number of rows updated, 0 when no row has this address's id.
     */
    public int updateAddress(Address address) {
        int result = getAddressDao().update(address);
        if (DEBUG) Logger.debug("---address--update--success--->" + result);
        return result;
    }

    public void deleteAddress(Address address) {
        if (DEBUG)
            Logger.debug("---address--delete--success--->" + getAddressDao().delete(address));
    }

    public List<Address> getAllAddresses() {
        return getAddressDao().queryForAll();
    }
}
