/*
 * Asks for a GET call to the given URL and sends the result, converted to type T, to an
 * OnResponse<T> callback. All the work is handed to GetAsync, and this class keeps no state of its
 * own.
 */
package com.mobile.bonrix.esendrs.webservices;

import android.content.Context;

import com.mobile.bonrix.esendrs.interfaces.OnResponse;

import org.json.JSONObject;

/**
 * <h1>GetRequest</h1>
 * <p>
 * Get Data From Server
 *
 */

public class GetRequest<T> {

    /**
     * Get Request Method
     *
     * @param ctx   context
     * @param url   url for api
     * @param json  json object iformation which will be parssed
     * @param clazz Type of Class which is used to convert response value
     * @param t     instance which implement OnResponse interface
     */


    public void toGetRequest(Context ctx, String url, JSONObject json,
                             Class<T> clazz, OnResponse<T> t) {

        // A new GetAsync is built on every call, so one GetRequest can be reused for any number of
        // requests.
        new GetAsync<T>(ctx, url, json, clazz, t).execute();

    }

}
