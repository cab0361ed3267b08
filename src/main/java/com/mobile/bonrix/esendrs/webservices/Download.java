/*
 * Wraps ServiceHelper for callers that want no checked exception. Any IOException, including an
 * HTTP error status, becomes null, so callers must check for null before using the text.
 */
package com.mobile.bonrix.esendrs.webservices;

import com.mobile.bonrix.esendrs.utils.ServiceHelper;

import java.io.IOException;

/**
 * Text of a server URL, for the plain-text API.
 */
public class Download {

    /**
     * GETs the url; the body, or null when the call fails.
     */
    public static String getText(String url) {
        try {
            return new ServiceHelper().getInfoData(url);
        } catch (IOException e) {
            return null;
        }
    }
}
