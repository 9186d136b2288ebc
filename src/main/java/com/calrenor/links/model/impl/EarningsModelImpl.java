/*
 * Reads invite and partner earnings data and submits a partner application, relaying each outcome
 * to one OnEarningsListener. Every method starts one ApiClient request with no JSON body. Each
 * request subscribes on Schedulers.io(), observes on the Android main thread, and forwards the
 * result's data to onSuccess or the failure to onError with the endpoint path. loadRichRank and
 * loadPartnerList pass true to DefaultObserver; the other four methods pass false.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.EarningsModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Rich;
import com.calrenor.links.presenter.listener.OnEarningsListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class EarningsModelImpl implements EarningsModel {

    /**
     * Target of every callback from this instance; fixed by the constructor.
     */
    private OnEarningsListener listener;

    public EarningsModelImpl(OnEarningsListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches an Invite with no parameters. Both failure kinds report
     * /api/Profits/get_invite_code.
     */
    @Override
    public void loadInviteCode(LoadingView lv) {
        ApiClient.getApiService().getInviteCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Invite>>(lv, false) {
                    @Override
                    public void onSuccess(Result<Invite> result) {
                        listener.onSuccess(result.getData());
                    }

                    // onFail handles a Result the server returned, and onError handles a
                    // BasicResponse; both land in the listener's onError with the same path.
                    @Override
                    public void onFail(Result<Invite> result) {
                        listener.onError(result, "/api/Profits/get_invite_code");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Profits/get_invite_code");
                    }
                });
    }

    /**
     * Fetches InviteInfo with no arguments. This and loadInviteCode are separate asynchronous
     * requests, so a caller that starts both must accept their callbacks in either order.
     */
    @Override
    public void loadInviteInfo(LoadingView lv) {
        ApiClient.getApiService().getInviteInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<InviteInfo>>(lv, false) {
                    @Override
                    public void onSuccess(Result<InviteInfo> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<InviteInfo> result) {
                        listener.onError(result, "/api/Profits/get_invite_info");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Profits/get_invite_info");
                    }
                });
    }

    /**
     * Fetches a ranking as Rich, with the caller's map as request parameters. The map is forwarded
     * unread, so any keys it holds are sent as given.
     */
    @Override
    public void loadRichRank(LoadingView lv, Map<String, String> map) {
        ApiClient.getApiService().getRichRank(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Rich>>(lv, true) {
                    @Override
                    public void onSuccess(Result<Rich> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<Rich> result) {
                        listener.onError(result, "/api/Profits/get_bm_rich_rank");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Profits/get_bm_rich_rank");
                    }
                });
    }

    /**
     * Fetches PartnerInfo with no arguments. Both failure kinds report
     * /api/Profits/get_partner_info.
     */
    @Override
    public void loadPartnerInfo(LoadingView lv) {
        ApiClient.getApiService().getPartnerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<PartnerInfo>>(lv, false) {
                    @Override
                    public void onSuccess(Result<PartnerInfo> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<PartnerInfo> result) {
                        listener.onError(result, "/api/Profits/get_partner_info");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Profits/get_partner_info");
                    }
                });
    }

    /**
     * Fetches a Partner result with no arguments. It is one of the two calls here that pass true
     * to DefaultObserver.
     */
    @Override
    public void loadPartnerList(LoadingView lv) {
        ApiClient.getApiService().getPartnerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Partner>>(lv, true) {
                    @Override
                    public void onSuccess(Result<Partner> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<Partner> result) {
                        listener.onError(result, "/api/Profits/get_partner_list");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Profits/get_partner_list");
                    }
                });
    }

    /**
     * Calls applyForPartner rather than any invite endpoint. The BaseResult goes to the
     * one-argument onSuccess with no path, unlike the BaseResult calls in BtcModelImpl.
     */
    @Override
    public void loadPartnerInvite(LoadingView lv) {
        ApiClient.getApiService().applyForPartner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, false) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        // The failure path names apply_for_partner, matching the service method
                        // actually called.
                        listener.onError(result, "/api/Profits/apply_for_partner");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Profits/apply_for_partner");
                    }
                });
    }
}
