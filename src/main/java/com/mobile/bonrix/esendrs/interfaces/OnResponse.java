package com.mobile.bonrix.esendrs.interfaces;

/**
 * What a GetRequest hands its reply to.
 */
public interface OnResponse<T> {

    /** The reply, turned into a T. */
    void onSuccess(T response);

    /** The call or the reading of its reply failed. */
    void onFailure(String error);
}
