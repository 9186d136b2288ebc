/*
 * Holds the app's server addresses and the relative request paths used with them. The main host
 * and the Android and PC update files are each picked once, when the class is first initialised. A
 * file-name check through WalletUtils chooses between test and release, and onServer then lets the
 * links.server system property replace the scheme and host. The endpoint paths are plain strings
 * with no host, and several names hold identical paths.
 */
package com.calrenor.links.utils;

public class ApiConstants {

    /**
     * Where the system property links.server is set (e.g. http://127.0.0.1:8089), it takes the
     * place of the scheme and host of url; the path stays. Where it is not, url is kept.
     */
    public static String onServer(String url) {
        // The property is read each time onServer runs, but the static final fields below call it
        // only while the class is initialised. It must therefore be set before ApiConstants is
        // first touched; a later change has no effect on them.
        String server = System.getProperty("links.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        // A url with no path, such as BASE_URL_PROD, comes back as the server value alone.
        return path < 0 ? server : server + url.substring(path);
    }

    public  final static String BASE_URL_PROD = "https://app.example";

    public static final String BASE_URL_TEST = "https://test.example";

    public static final String BASE_URL_IP = "http://203.0.113.10";

    /**
     * The test host is used when WalletUtils.isDownloadFileExists returns true for this name. That
     * literal repeats BASE_URL_TEST rather than referring to it, so changing BASE_URL_TEST alone
     * does not move this choice. With links.server set, either host is replaced and BASE_URL
     * equals the property value.
     */
    public  final static String BASE_URL = onServer(WalletUtils.isDownloadFileExists("bimoney_server_test.txt")?"https://test.example":BASE_URL_PROD);

    /**
     * A path only; like the endpoint paths below, it carries no host.
     */
    public static final String FILE_UPLOAD = "/file/api/fileUpload";

    public static final String UPDATE_ANDROID_URL = "https://updates.example/app/update-android.json";

    public static final String UPDATE_ANDROID_TEST_URL = "https://updates.example/app/update-android-test.json";

    /**
     * The Android and PC selections check the same file name, so they switch between test and
     * release together. onServer keeps the /app/update-android.json path and swaps only the host.
     */
    public static final String UPDATE_ANDROID_URL_SELECTED = onServer(WalletUtils.isDownloadFileExists("bimoney_update_test.txt") ? UPDATE_ANDROID_TEST_URL : UPDATE_ANDROID_URL);

    public static final String UPDATE_PC_URL = "https://updates.example/update-pc.json";

    public static final String UPDATE_PC_TEST_URL = "https://updates.example/update-pc-test.json";

    /**
     * Uses the same switch as UPDATE_ANDROID_URL_SELECTED; with links.server set, this becomes
     * that server plus /update-pc.json.
     */
    public static final String UPDATE_PC_URL_SELECTED = onServer(WalletUtils.isDownloadFileExists("bimoney_update_test.txt") ? UPDATE_PC_TEST_URL : UPDATE_PC_URL);

    // users
    public static final String USERS_LOGIN = "/api/Users/login";

    public static final String USERS_INITIAL_RAW = "/api/Users/initialRawUser";

    public static final String USERS_REGISTER = "/api/Users/register";

    public static final String USERS_VERIFY_FORGET_PWD = "/api/Users/verifyForgetPwd";

    public static final String USERS_LOGOUT = "/api/Users/logout";

    public static final String USERS_UPDATE_PWD = "/api/Users/updateUserPwd";

    public static final String USERS_INFO = "/api/Users/info";

    public static final String USERS_SEND_SMS_CODE = "/api/Users/sendSMSCode";

    public static final String USERS_SEND_SMS_CODE_FORGET = "/api/Users/sendSMSCodeForget";

    public static final String USERS_BIND_MOBILE = "/api/Users/bindMobile";

    // finds
    public static final String FINDS_BANNER = "/api/Finds/getBanner";

    public static final String FINDS_GAMES = "/api/Finds/getGames";

    public static final String OPEN_MARKET_PATH = "/api/open/market";

    // mine
    public static final String MINE_ACCOUNT = "/api/mine/account";

    public static final String MINE_ACCOUNT_RECORDS = "/api/mine/account_records";

    public static final String MINE_GAME_CHARGE = "/api/mine/game_charge";

    public static final String MINE_WITHDRAW_BM = "/api/mine/withdraw_BM";

    public static final String MINE_TOKEN_AMOUNT = "/api/mine/token_amount";

    public static final String MINE_TRANSFER_TO_MINE = "/api/mine/transfer_to_mine";

    public static final String MINE_ACCOUNT_SCORE_AMOUNT = "/api/mine/getAccountScoreAmount";

    public static final String MINE_ACCOUNT_SCORE_RECORDS = "/api/mine/getAccountScoreRecords";

    // wallet
    public static final String WALLET_KEY_ACCOUNTS = "/api/Wallet/getKeyAccounts";

    public static final String WALLET_BALANCE_ON_BATCH = "/api/Wallet/getBalanceOnBatch";

    public static final String WALLET_BALANCE_V2 = "/api/Wallet/getBalanceV2";

    /**
     * Holds the same path as WALLET_BALANCE_V2. Each name is a separate constant, so editing one
     * leaves the other unchanged.
     */
    public static final String WALLET_BALANCE_V2_ALT = "/api/Wallet/getBalanceV2";

    public static final String WALLET_FEE = "/api/Wallet/getFee";

    /**
     * WALLET_FEE_2 to WALLET_FEE_4 all repeat the WALLET_FEE path.
     */
    public static final String WALLET_FEE_2 = "/api/Wallet/getFee";

    public static final String WALLET_FEE_3 = "/api/Wallet/getFee";

    public static final String WALLET_FEE_4 = "/api/Wallet/getFee";

    public static final String WALLET_TRX_BLOCK_ID = "/api/Wallet/getTRXBlockID";

    public static final String WALLET_TRX_SEND_SIGNED_TX = "/api/Wallet/sendSignedTransaction";

    public static final String WALLET_TX_COUNT = "/api/Wallet/getTransactionCount";

    public static final String WALLET_UTXO = "/api/Wallet/getUtxo";

    public static final String WALLET_ENCODE_ABI = "/api/Wallet/enCodeAbi";

    public static final String WALLET_TX_LIST = "/api/Wallet/getTxList";

    /**
     * This constant and its numbered variants, plus WALLET_TRX_SEND_SIGNED_TX and
     * WALLET_EOS_SEND_SIGNED_TX, all hold the same sendSignedTransaction path.
     */
    public static final String WALLET_SEND_SIGNED_TX = "/api/Wallet/sendSignedTransaction";

    public static final String WALLET_SEND_SIGNED_TX_2 = "/api/Wallet/sendSignedTransaction";

    public static final String WALLET_SEND_SIGNED_TX_3 = "/api/Wallet/sendSignedTransaction";

    public static final String WALLET_SEND_SIGNED_TX_4 = "/api/Wallet/sendSignedTransaction";

    public static final String WALLET_EOS_ACCOUNT = "/api/Wallet/getEOSAccount";

    public static final String WALLET_EOS_INFO = "/api/Wallet/getEOSInfo";

    public static final String WALLET_EOS_ENCODE_ABI = "/api/Wallet/eos-encode-abi";

    public static final String WALLET_EOS_SEND_SIGNED_TX = "/api/Wallet/sendSignedTransaction";

    public static final String WALLET_EOS_RAM_PRICE = "/api/Wallet/getEOSRAMPrice";

    // relation
    public static final String RELATION_GET_CLIENT = "/api/Relation/getClient";

    public static final String RELATION_CREATE_CLIENT = "/api/Relation/createClient";

    public static final String RELATION_UNION_CREATE = "/api/RelationUnions/createUnion";

    /**
     * Same path as RELATION_UNION_CREATE.
     */
    public static final String RELATION_UNION_CREATE_2 = "/api/RelationUnions/createUnion";

    public static final String RELATION_UNION_GET = "/api/RelationUnions/getUnion";

    public static final String RELATION_UNION_COUNT = "/api/RelationUnions/getUnionCount";

    // invite
    public static final String PROFITS_INVITE_CODE = "/api/Profits/get_invite_code";

    public static final String PROFITS_INVITE_INFO = "/api/Profits/get_invite_info";

    public static final String PROFITS_BM_RICH_RANK = "/api/Profits/get_bm_rich_rank";

    public static final String PROFITS_PARTNER_INFO = "/api/Profits/get_partner_info";

    public static final String PROFITS_PARTNER_LIST = "/api/Profits/get_partner_list";

    public static final String PROFITS_APPLY_PARTNER = "/api/Profits/apply_for_partner";

    // active
    public static final String ACTIVITY_STATUS = "/api/Activities/getActivityStatus";

    // analysis
    public static final String USER_ACTIONS = "/api/useractions";

    // multiSig
    public static final String MULTISIG_WALLET_CREATE = "/api/MultiSigWallets/create";

    public static final String MULTISIG_WALLET_DESTROY = "/api/MultiSigWallets/destory";

    public static final String MULTISIG_WALLET_LIST = "/api/MultiSigWallets/getList";

    public static final String MULTISIG_WALLET_GET = "/api/MultiSigWallets/getWallet";

    public static final String MULTISIG_WALLET_HIDE = "/api/MultiSigWallets/hide";

    public static final String MULTISIG_WALLET_JOIN = "/api/MultiSigWallets/join";

    public static final String MULTISIG_TX_LIST = "/api/MultiSigTxes/getList";

    public static final String MULTISIG_TX_CREATE = "/api/MultiSigTxes/create";

    public static final String MULTISIG_TX_GET = "/api/MultiSigTxes/getTx";

    public static final String MULTISIG_TX_REPLY = "/api/MultiSigTxes/reply";

    public static final String MULTISIG_TX_DESTROY = "/api/MultiSigTxes/destory";

    // trade
    public static final String TRADE_EXCHANGE_INFO = "/svc-trade/api/trades/exchange/info";

    /**
     * Trade paths start with /svc-trade rather than /api. TRADE_ORDER_2 and TRADE_ORDER_3 hold
     * this same path.
     */
    public static final String TRADE_ORDER = "/svc-trade/api/trades/order";

    public static final String TRADE_ORDER_2 = "/svc-trade/api/trades/order";

    public static final String TRADE_SEND_TRANSACTION = "/svc-trade/api/trades/sendTransaction";

    public static final String TRADE_ORDER_3 = "/svc-trade/api/trades/order";

}
