/*
 * Starts one asynchronous GET per call by building a new GetAsync from the given context, URL,
 * parameters, result class and callback, then executing it; the method returns nothing, so any
 * result must come through OnResponse<T>.
 */
package com.mobile.bonrix.payonerecharge.webservices;

import android.content.Context;

import com.mobile.bonrix.esendrs.interfaces.OnResponse;
import com.mobile.bonrix.esendrs.webservices.GetAsync;

import org.json.JSONObject;

public class GetRequest<T> {
    public void toGetRequest(Context mContext, String Url, JSONObject mParams,
                             Class<T> mClass,
                             OnResponse<T> onResponce) {
        GetAsync<T> task = new GetAsync<T>(mContext, Url, mParams, mClass,
                onResponce);
        task.execute();
    }
}
