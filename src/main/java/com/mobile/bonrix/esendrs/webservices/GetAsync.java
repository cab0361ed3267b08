/*
 * Builds the request and parses the reply on the background thread in doInBackground, recording
 * any failure in the error field. It then reports on the main thread in onPostExecute: a recorded
 * error goes to onFailure, and otherwise the parsed object goes to onSuccess. Each instance runs
 * one request.
 */
package com.mobile.bonrix.esendrs.webservices;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.mobile.bonrix.esendrs.interfaces.OnResponse;
import com.mobile.bonrix.esendrs.utils.ServiceHelper;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * GETs url with the params as its query, turns the JSON reply into a T with Gson and hands it to
 * the OnResponse; a failure reaches its onFailure.
 */
public class GetAsync<T> extends AsyncTask<Void, Void, T> {

    private final String url;
    private final JSONObject params;
    private final Class<T> clazz;
    private final OnResponse<T> onResponse;
    /**
     * Written only in doInBackground and read in onPostExecute. AsyncTask runs the latter after
     * the former returns, so the value written there is seen.
     */
    private String error;

    public GetAsync(Context context, String url, JSONObject params, Class<T> clazz, OnResponse<T> onResponse) {
        this.url = url;
        this.params = params;
        this.clazz = clazz;
        this.onResponse = onResponse;
    }

    @Override
    protected T doInBackground(Void... voids) {
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each JSON key becomes a query parameter, encoded by Uri.Builder. getString
                    // turns numbers into text, so {"amount":500} adds amount=500.
                    builder.appendQueryParameter(key, params.getString(key));
                }
            }
            String body = new ServiceHelper().getInfoData(builder.build().toString());
            T result = new Gson().fromJson(body, clazz);
            // Gson returns null for an empty body. That case is reported through onFailure, never
            // as a null success.
            if (result == null) {
                error = "Empty reply";
            }
            return result;
        } catch (Exception e) {
            // Any exception, whether from building the query, the network or Gson, becomes the
            // error text through toString: the exception's class name followed by its message.
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (error != null) {
            onResponse.onFailure(error);
        } else {
            onResponse.onSuccess(result);
        }
    }
}
