/*
 * Fetches update information from ApiConstants.UPDATE_PC_URL_SELECTED through a single shared
 * instance. The whole JSON reply is parsed with Gson into UpdatesResponse before it reaches the
 * listener. A parse failure goes to the error listener as a VolleyError. The Volley queue is
 * created on the first request.
 */
package com.calrenor.links.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calrenor.links.model.gsonbean.UpdatesResponse;
import com.calrenor.links.utils.ApiConstants;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UpdatesApi {

    private RequestQueue requestQueue;

    public static UpdatesApi getInstance() {
        return UpdatesApi.SingletonHolder.INSTANCE;
    }

    public void fetchUpdates(Context context, Response.Listener<UpdatesResponse> listener,
                             Response.ErrorListener errorListener) {
        // A null body makes Volley's JsonObjectRequest send a GET.
        addToQueue(context, new JsonObjectRequest(ApiConstants.UPDATE_PC_URL_SELECTED, null,
                object -> onUpdatesResponse(listener, errorListener, object), errorListener));
    }

    private static void onUpdatesResponse(Response.Listener listener, Response.ErrorListener errorListener, JSONObject object) {
        try {
            // The whole reply object is mapped. Any Gson failure is reported through errorListener
            // instead of listener.
            UpdatesResponse updatesResponse = new Gson().fromJson(object.toString(), UpdatesResponse.class);
            listener.onResponse(updatesResponse);
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }


    private void addToQueue(Context context, Request request) {
        // The queue is built from the context of whichever caller gets here first.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        requestQueue.add(request);
    }

    private UpdatesApi() {
    }

    private static class SingletonHolder {
        private static final UpdatesApi INSTANCE = new UpdatesApi();
    }
}
