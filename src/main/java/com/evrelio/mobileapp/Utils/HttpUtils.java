/*
 * Sends a form-encoded POST and returns the whole response body as text, or throws ServerError
 * carrying a code. A code of 0 means ConnectionUtils reported no connection, so no request is
 * made. Any HTTP status other than 200 or 201 is thrown as that status. Any other Exception along
 * the way, such as a bad URL, an I/O failure or a read timeout, becomes code 1. ServerError
 * extends Throwable rather than Exception, so the status error thrown inside the try is not caught
 * and renumbered by the catch below.
 */
package com.evrelio.mobileapp.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class HttpUtils {
    /**
     * Read timeout in milliseconds (50 s), applied only to reading; no connect timeout is set
     * here.
     */
    private static final int READ_TIMEOUT = 50000;

    public static String postData(Context context, String urlString, HashMap<String, String> params) throws ServerError {

        if (!ConnectionUtils.isConnectedToInternet(context)) {

            //no internet connectivity

            throw new ServerError(0);
        }
        String responseString = null;

        BufferedReader br = null;

        try {

            URL url = new URL(urlString);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Requesting output makes HttpURLConnection send a POST instead of its default GET.
            conn.setDoOutput(true);

            conn.setReadTimeout(READ_TIMEOUT);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

            // Stays empty when params is null, so the request then carries an empty body.
            String data = "";

            if (params != null)
                for (String key : params.keySet()) {

                    // Every pair ends with "&", so {a=1, b=2} is sent as "a=1&b=2&". Pair order
                    // follows the HashMap. Values are form-encoded, so "&" or "=" in one stays in it.
                    data += key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&";

                }

            // The body is flushed before getResponseCode, which is the call that completes the
            // request and reads the status.
            wr.write(data);

            wr.flush();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK ||

                    conn.getResponseCode() == HttpURLConnection.HTTP_CREATED) {

            } else {
                throw new ServerError(conn.getResponseCode());
            }

            br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

            StringBuilder sb = new StringBuilder();

            String line;

            // Each line gets a "\n" appended, so "ok" comes back as "ok\n", and an empty body
            // gives "".
            while ((line = br.readLine()) != null) {

                sb.append(line + "\n");

            }

            responseString = sb.toString();

        } catch (Exception ee) {

            ee.printStackTrace();

            throw new ServerError(1);

        } finally {

            // Failures while closing are only logged, so they never replace the result or an error
            // already thrown.
            try {

                if (br != null)
                    br.close();
            } catch (Exception ee) {

                ee.printStackTrace();

            }

        }

        return responseString;

    }


}
