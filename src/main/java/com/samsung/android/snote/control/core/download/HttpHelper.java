package com.samsung.android.snote.control.core.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens GET connections for content requests and reads their text responses.
 */
public final class HttpHelper
{
    /**
     * Opens a GET connection to the given URL, asking for the given content type, with the
     * timeout in milliseconds used for both connecting and reading.
     *
     * @param url
     * @param contentType
     * @param timeout
     * @return The opened connection.
     * @throws IOException
     */
    public HttpURLConnection openConnection(String url, String contentType, int timeout) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Accept", contentType);
        connection.connect();
        return connection;
    }

    /**
     * Reads the whole response body as UTF-8 text, then disconnects the connection.
     *
     * @param connection
     * @return The response body.
     * @throws IOException
     */
    public String readResponse(HttpURLConnection connection) throws IOException
    {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                response.append(line).append('\n');
            }
        }
        finally
        {
            if (reader != null)
            {
                reader.close();
            }
            connection.disconnect();
        }
        return response.toString();
    }
}
