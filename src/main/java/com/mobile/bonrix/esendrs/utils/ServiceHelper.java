/*
 * Opens a connection, reads the whole body line by line, and releases the connection whether the
 * read succeeds or fails.
 */
package com.mobile.bonrix.esendrs.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of the app's server URLs.
 */
public class ServiceHelper {

    /**
     * GETs the url and returns the reply's body; a failed call throws.
     */
    public String getInfoData(String url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        try {
            urlConnection.setRequestMethod("GET");
            StringBuilder buffer = new StringBuilder();
            // Decodes as UTF-8 whatever charset the reply declares. A status of 400 or above makes
            // getInputStream throw IOException, so error bodies are never returned.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a newline appended, so the result always ends with one and
                    // CRLF replies come back with LF. For example, a\r\nb gives a\nb\n.
                    buffer.append(line).append("\n");
                }
            }
            return buffer.toString();
        } finally {
            // Runs on both success and failure, so the connection is released either way.
            urlConnection.disconnect();
        }
    }
}
