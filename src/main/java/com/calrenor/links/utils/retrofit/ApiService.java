/*
 * Declares the backend HTTP endpoints that ApiClient turns into Retrofit calls. Each method
 * returns an Observable that performs the request when subscribed and emits the body parsed by the
 * converter for the declared type. Most methods wrap a bean in Result, while getVersion and
 * getTicker return their bean directly. Paths starting with a slash resolve against the host of
 * the base URL, whereas @Url methods take the whole address from the caller. @Body methods send
 * whatever RequestBody the caller built, and @QueryMap methods turn each map entry into a query
 * parameter.
 */
package com.calrenor.links.utils.retrofit;

import com.calrenor.links.model.bean.Account;
import com.calrenor.links.model.bean.Advert;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.ChangeInfo;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.GameList;
import com.calrenor.links.model.bean.GameResult;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.Order;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Rich;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.model.bean.ScoreRecord;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.TrxBlock;
import com.calrenor.links.model.bean.TrxGas;
import com.calrenor.links.model.bean.Union;
import com.calrenor.links.model.bean.UnionCount;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.model.bean.Verify;
import com.calrenor.links.model.bean.Version;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * retrofit接口定义
 */
public interface ApiService {

    //-------------------------createWallet start-------------------------

    //获取clientId对应的信息
    @GET("/api/Relation/getClient")
    Observable<Result<HDWallet>> getClient(@Query("clientid") String clientId);

    //创建clientId对应关系
    @POST("/api/Relation/createClient")
    Observable<Result<Client>> createClient(@Body RequestBody requestBody);

    //获取clientId对应的unionId
    @GET("/api/RelationUnions/getUnion")
    Observable<Result<Union>> getUnion(@Query("clientid") String clientId);

    //获取unionId对应的clientId个数
    @GET("/api/RelationUnions/getUnionCount")
    Observable<Result<UnionCount>> getUnionCount(@Query("clientId") String clientId);

    //创建union对应关系
    @POST("/api/RelationUnions/createUnion")
    Observable<Result<BaseResult>> createUnion(@Body RequestBody requestBody);

    //创建union对应关系
    @POST("/api/RelationUnions/createUnion")
    Observable<Result<BaseResult>> createUnion2(@Body RequestBody requestBody);
    //-------------------------createWallet stop-------------------------

    //-------------------------getBalance start-------------------------

    //获取创建交易nonce
    @GET("/api/Wallet/getTransactionCount")
    Observable<Result<Nonce>> getTransactionCount(@Query("coin_id") String coinId,
                                         @Query("address") String address);

    //查询用户余额
    @GET("/api/Wallet/getBalanceV2")
    Observable<Result<SingleBalance>> getBalance(@Query("coin_id") String coinId,
                                        @Query("address") String address,
                                        @Query("is_force_refresh") String isForceRefresh);

    //查询用户余额
    @GET("/api/Wallet/getBalanceV2")
    Observable<Result<SingleBalance>> getBalanceByQuery(@QueryMap Map<String, String> params);

    //批量查询用户余额
    @POST("/api/Wallet/getBalanceOnBatch")
    Observable<Result> getBalanceOnBatch(@Body RequestBody requestBody);

    //获取比特币手续费
    @GET("/api/Wallet/getFee")
    Observable<Result<BtcGas>> getBtcFee(@Query("coin_id") String coinId);

    //获取utxo
    @GET("/api/Wallet/getUtxo")
    Observable<Result<Utxo>> getUtxo(@Query("coin_id") String coinId,
                            @Query("address") String address);

    //获取以太坊手续费
    @GET("/api/Wallet/getFee")
    Observable<Result<EthGas>> getEthFee(@Query("coin_id") String coinId);

    //获取BHP手续费
    @GET("/api/Wallet/getFee")
    Observable<Result<BhpGas>> getBhpFee(@Query("coin_id") String coinId);

    //获取波场手续费
    @GET("/api/Wallet/getFee")
    Observable<Result<TrxGas>> getTrxFee(@QueryMap Map<String, String> params);
    //-------------------------getBalance stop-------------------------

    //-------------------------transferCoins start-------------------------
    //获取交易记录
    @GET("/api/Wallet/getTxList")
    Observable<Result<Record>> getTxList(@QueryMap Map<String, String> params);

    /**
     * Posts a signed transaction. Retrofit adds nothing to the body, so the request content and
     * its content type come entirely from the RequestBody, for example one built by
     * ApiClient.buildFormBody or buildJsonBody.
     */
    @POST("/api/Wallet/sendSignedTransaction")
    Observable<Result<SingleBalance>> sendSignedTransaction(@Body RequestBody requestBody);

    /**
     * Same path, parameter and return type as sendSignedTransaction, so Retrofit builds an
     * identical request from the same body; the two methods differ only in name.
     */
    @POST("/api/Wallet/sendSignedTransaction")
    Observable<Result<SingleBalance>> sendSignedTransaction2(@Body RequestBody requestBody);

    /**
     * Also identical in path, body and result type to sendSignedTransaction; what reaches the
     * server depends only on the RequestBody passed in.
     */
    @POST("/api/Wallet/sendSignedTransaction")
    Observable<Result<SingleBalance>> sendSignedTransaction3(@Body RequestBody requestBody);

    /**
     * Same request shape as the methods above; a response is parsed into the SingleBalance bean
     * wrapped in Result, just as for the others.
     */
    @POST("/api/Wallet/sendSignedTransaction")
    Observable<Result<SingleBalance>> sendSignedTransaction4(@Body RequestBody requestBody);

    /**
     * Same path and types again; a change to this endpoint's path or result type has to be
     * repeated on every sendSignedTransaction variant, including sendSignedTransaction6 further
     * down.
     */
    @POST("/api/Wallet/sendSignedTransaction")
    Observable<Result<SingleBalance>> sendSignedTransaction5(@Body RequestBody requestBody);
   //-------------------------transferCoins stop-------------------------

    @GET
    Observable<Version> getVersion(@Url String url);

    //---------------------login start---------------------
    //登录
    @POST("/api/Users/login")
    Observable<Result<User>> login(@Body RequestBody requestBody);
    //---------------------login stop---------------------

    //发送注册验证码
    @GET("/api/Users/sendSMSCode")
    Observable<Result<BaseResult>> sendSmsCode(@QueryMap Map<String, String> params);

    //上传初始信息创建自由用户
    @POST("/api/Users/initialRawUser")
    Observable<Result<RawUser>> initialRawUser(@Body RequestBody requestBody);

    //注册
    @POST("/api/Users/register")
    Observable<Result<BaseResult>> register(@Body RequestBody requestBody);

    //绑定手机号
    @GET("/api/Users/bindMobile")
    Observable<Result<BaseResult>> bindMobile(@QueryMap Map<String, String> params);

    //发送忘记密码的短信验证码
    @GET("/api/Users/sendSMSCodeForget")
    Observable<Result<BaseResult>> sendForgetPwdSms(@QueryMap Map<String, String> params);

    //效验忘记密码验证码
    @GET("/api/Users/verifyForgetPwd")
    Observable<Result<Verify>> verifyForgetPwd(@QueryMap Map<String, String> params);

    //更新用户密码
    @GET("/api/Users/updateUserPwd")
    Observable<Result<BaseResult>> updateUserPwd(@QueryMap Map<String, String> params);

    //获取用户信息
    @GET("/api/Users/info")
    Observable<Result<User>> getUserInfo();

    //登出
    @POST("/api/Users/logout")
    Observable<Result<BaseResult>> logout();

    //获取帐户信息
    @GET("/api/mine/account")
    Observable<Result<Account>> getAccount();

    //充值
    @POST("/api/mine/transfer_to_mine")
    Observable<Result<BaseResult>> transferToMine(@Body RequestBody requestBody);

    //提现
    @POST("/api/mine/withdraw_BM")
    Observable<Result<BaseResult>> withdrawBm(@Body RequestBody requestBody);

    //游戏充值
    @POST("/api/mine/game_charge")
    Observable<Result<GameResult>> gameCharge(@Body RequestBody requestBody);

    //获取流水记录
    @GET("/api/mine/account_records")
    Observable<Result<BmRecord>> getAccountRecords(@QueryMap Map<String, String> params);

    //获取分享邀请码
    @GET("/api/Profits/get_invite_code")
    Observable<Result<Invite>> getInviteCode();

    //获取邀请信息
    @GET("/api/Profits/get_invite_info")
    Observable<Result<InviteInfo>> getInviteInfo();

    //获取BM排行榜
    @GET("/api/Profits/get_bm_rich_rank")
    Observable<Result<Rich>> getRichRank(@QueryMap Map<String, String> params);

    //申请合作伙伴
    @GET("/api/Profits/apply_for_partner")
    Observable<Result<BaseResult>> applyForPartner();

    //获取合作伙伴信息
    @GET("/api/Profits/get_partner_info")
    Observable<Result<PartnerInfo>> getPartnerInfo();

    //获取合作伙伴列表
    @GET("/api/Profits/get_partner_list")
    Observable<Result<Partner>> getPartnerList();

    //获取广告图
    @GET("/api/Finds/getBanner")
    Observable<Result<Banner>> getBanner();

    //获取活动状态
    @POST("/api/Activities/getActivityStatus")
    Observable<Result<Advert>> getActivityStatus();

    //获取游戏列表
    @POST("/api/Finds/getGames")
    Observable<Result<GameList>> getGames(@Body RequestBody requestBody);

    //创建签名钱包
    @POST("/api/MultiSigWallets/create")
    Observable<Result<BtcSignResult>> createMultiSigWallet(@Body RequestBody requestBody);

    //加入共享钱包
    @POST("/api/MultiSigWallets/join")
    Observable<Result<BaseResult>> joinMultiSigWallet(@Body RequestBody requestBody);

    //隐藏钱包
    @GET("/api/MultiSigWallets/hide")
    Observable<Result<BaseResult>> hideWallet(@QueryMap Map<String, String> params);

    //获取签名钱包列表
    @GET("/api/MultiSigWallets/getList")
    Observable<Result<SignWallet>> getSignWallets(@Query("clientID") String clientId,
                                         @Query("hiden") boolean isHiden);

    //获取签名钱包信息
    @GET("/api/MultiSigWallets/getWallet")
    Observable<Result<SignWalletDetail>> getWalletDetail(@QueryMap Map<String, String> params);

    //获取签名交易列表
    @GET("/api/MultiSigTxes/getList")
    Observable<Result<SignTx>> getSignTxList(@QueryMap Map<String, String> params);

    //创建签名交易
    @POST("/api/MultiSigTxes/create")
    Observable<Result<BaseResult>> createMultiSigTx(@Body RequestBody requestBody);

    //签名、拒绝交易
    @POST("/api/MultiSigTxes/reply")
    Observable<Result<BaseResult>> replyMultiSigTx(@Body RequestBody requestBody);

    //获取交易详情
    @POST("/api/MultiSigTxes/getTx")
    Observable<Result<SignTxDetail>> getSignTxDetail(@Query("txHashs") String txHashs);

    //删除/取消交易
    @POST("/api/MultiSigTxes/destory")
    Observable<Result<BaseResult>> destroyMultiSigTx(@Body RequestBody requestBody);

    //删除签名钱包
    @POST("/api/MultiSigWallets/destory")
    Observable<Result<BaseResult>> destroyMultiSigWallet(@Body RequestBody requestBody);

    //------------------getHd start---------------
    @GET("/api/mine/token_amount")
    Observable<Result<HdCard>> getTokenAmount(@QueryMap Map<String, String> params);
    //------------------getHd stop---------------

    //-------------------ticker start-----------------
    @GET("/api/open/market ")
    Observable<Ticker> getTicker();
    //-------------------ticker stop------------------

    //提交用户请求日志
    @POST("/api/useractions")
    Observable<Result<BaseResult>> postUserActions(@Body RequestBody requestBody);

    //--------------------得分模块----------------
    //获取得分总额
    @POST("/api/mine/getAccountScoreAmount")
    Observable<Result<Score>> getAccountScoreAmount(@Body RequestBody requestBody);

    //获取得分流水
    @POST("/api/mine/getAccountScoreRecords")
    Observable<Result<ScoreRecord>> getAccountScoreRecords(@Body RequestBody requestBody);
    //--------------------得分模块----------------

    //--------------------兑换----------------
    //获取币种兑换信息
    @POST("/svc-trade/api/trades/exchange/info")
    Observable<Result<ChangeInfo>> getExchangeInfo(@Body RequestBody requestBody);

    //币种兑换下单
    @POST("/svc-trade/api/trades/order")
    Observable<Result<Order>> createOrder(@Body RequestBody requestBody);

    //支付兑换
    @POST("/svc-trade/api/trades/sendTransaction")
    Observable<Result<SingleBalance>> sendTransaction(@Body RequestBody requestBody);

    //获取兑换订单信息
    @GET("/svc-trade/api/trades/order")
    Observable<Result<BaseResult>> getOrderByNo(@Query("orderNo") String orderNo);

    //获取兑换订单列表
    @GET("/svc-trade/api/trades/order")
    Observable<Result<ChangeRecord>> getTradeOrders(@Query("filter") String filter);
    //--------------------兑换----------------

    @POST("/api/Wallet/sendSignedTransaction")
    Observable<Result<SingleBalance>> sendSignedTransaction6(@Body RequestBody requestBody);

    /**
     * Posts the caller's body and parses the reply into EnCodeABI, the same bean type that
     * encodeAbi fills from a GET request below.
     */
    @POST("/api/Wallet/eos-encode-abi")
    Observable<Result<EnCodeABI>> encodeEosAbi(@Body RequestBody requestBody);

    /**
     * GET variant in which each map entry becomes a query parameter. Retrofit rejects a null key
     * or value in the map with an IllegalArgumentException when the call is built.
     */
    @GET("/api/Wallet/enCodeAbi")
    Observable<Result<EnCodeABI>> encodeAbi(@QueryMap Map<String, String> params);

    /**
     * Query parameters come only from the map, so the caller must supply every key the endpoint
     * expects; they appear in the map's iteration order.
     */
    @GET("/api/Wallet/getEOSAccount")
    Observable<Result<EosAccountInfo>> getEosAccountInfo(@QueryMap Map<String, String> params);

    /**
     * A null coinId makes Retrofit leave coin_id out of the URL instead of sending an empty value.
     */
    @GET("/api/Wallet/getTRXBlockID")
    Observable<Result<TrxBlock>> getTronBlockId(@Query("coin_id") String coinId);

    /**
     * Like getTronBlockId, this takes only coin_id, which is dropped from the URL when null, and
     * parses the reply into EosInfo.
     */
    @GET("/api/Wallet/getEOSInfo")
    Observable<Result<EosInfo>> getEosInfo(@Query("coin_id") String coinId);

    /**
     * All parameters come from the caller's map; the same null-entry rule as in encodeAbi applies.
     */
    @GET("/api/Wallet/getKeyAccounts")
    Observable<Result<EOSAccount>> getKeyAccounts(@QueryMap Map<String, String> params);

    /**
     * is_test is declared as a String, so the caller decides its exact text, and a null value
     * leaves the parameter out.
     */
    @GET("/api/Wallet/getEOSRAMPrice")
    Observable<Result<EosRam>> getEosRamPrice(@Query("is_test") String isTest);

    //文件上传
    @Multipart
    @POST
    Observable<Result> uploadFile(@Url String url,
                                          @Part MultipartBody.Part file);


}
