/*
 * Sends wallet requests through Volley from a single shared instance. Freeze and unfreeze post a
 * JSON body to URLs routed through ApiConstants.onServer and pass the raw JSON back.
 * getAccountInfo posts to the app's own BASE_URL, then unwraps the response and parses it into
 * TrxAccountInfoResponse. Failures while building the body, queueing the request or parsing the
 * reply all go to the error listener as a VolleyError. Callers therefore get their outcome from
 * the two listeners, whether the failure happens before or after the network call.
 */
package com.calrenor.links.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calrenor.links.model.bean.TrxAccountInfoResponse;
import com.calrenor.links.utils.ApiConstants;
import com.google.gson.Gson;

import org.json.JSONObject;

public class TronApi {

    /**
     * Values meant for the resourceName parameter of freezeBalance and unfreezeBalance.
     */
    public static final String RESOURCE_ENERGY = "ENERGY";
    public static final String RESOURCE_BANDWIDTH = "BANDWIDTH";

    /**
     * INSTANCE is created when SingletonHolder is first loaded, which is the first call here;
     * class loading makes that creation happen once.
     */
    public static TronApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void freezeBalance(Context context, String addressBase58,
                              long amount,
                              int frozenDuration,
                              String resourceName,
                              Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        JSONObject param = new JSONObject();

        try {
            // The body fields are owner_address, frozen_balance, frozen_duration and resource. The
            // amount and duration are sent unchanged.
            param.put("owner_address", addressBase58);
            param.put("frozen_balance", amount);
            param.put("frozen_duration", frozenDuration);
            param.put("resource", resourceName);
            // Requests share one queue built from the application context.
            getRequestQueue(context).add(new JsonObjectRequest(
                    ApiConstants.onServer("https://api.trongrid.io/wallet/freezebalance"),
                    param,
                    listener,
                    errorListener));
        } catch (Exception e) {
            // This error is delivered synchronously on the caller's thread, before any request
            // exists.
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    public void unfreezeBalance(Context context, String addressBase58,
                                String resourceName,
                                Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        JSONObject param = new JSONObject();

        try {
            param.put("owner_address", addressBase58);
            param.put("resource", resourceName);
            // Same pattern as freezeBalance, with only the owner and resource in the body.
            getRequestQueue(context).add(new JsonObjectRequest(
                    ApiConstants.onServer("https://api.trongrid.io/wallet/unfreezebalance"),
                    param,
                    listener,
                    errorListener));
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    public void getAccountInfo(Context context, String accountAddress,
                               Response.Listener<TrxAccountInfoResponse> listener, Response.ErrorListener errorListener) {
        // Built from BASE_URL directly rather than through ApiConstants.onServer.
        String url = ApiConstants.BASE_URL +  "/api/Wallet/getTRXAccountInfo";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("address", accountAddress);
            getRequestQueue(context).add(new JsonObjectRequest(
                    url,
                    jsonObject,
                    object -> onAccountInfoResponse(listener, errorListener, object),
                    errorListener));
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    private static void onAccountInfoResponse(Response.Listener listener, Response.ErrorListener errorListener, JSONObject object) {
        try {
            // Expects the reply to have the shape {"data":{"account":{...}}}. A missing key
            // throws, and the error goes to errorListener instead of listener.
            TrxAccountInfoResponse trxAccountInfoResponse =
                    new Gson().fromJson(object.getJSONObject("data")
                            .getJSONObject("account").toString(), TrxAccountInfoResponse.class);
            // The listener type is raw, so this call is unchecked. getAccountInfo's signature is
            // what fixes it to TrxAccountInfoResponse.
            listener.onResponse(trxAccountInfoResponse);
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }



    private RequestQueue requestQueue;

    /**
     * Synchronized so that two threads making the first call don't each build a queue.
     */
    private synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private TronApi() {}

    private static class SingletonHolder {
        private static final TronApi INSTANCE = new TronApi();
    }
}
