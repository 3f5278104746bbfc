/*
 * Sends one form POST to a fixed URL and returns the reply body as a string. The body is always
 * the literal a=a, and both timeouts are 50 seconds. The client is shut down in finally after
 * every attempt.
 */
package com.GarteVia.PhotoEditor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpPostHelper
{
    private String url;

    public HttpPostHelper(String url)
    {
        this.url = url;
    }

    /**
     * Returns the body on HTTP 200 and an empty string for any other status. Returns null when the
     * request or the body read throws.
     */
    public String send()
    {
        DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
        HttpPost localHttpPost = new HttpPost(this.url);
        String result = "";
        HttpParams localHttpParams = new BasicHttpParams();
        // Both timeouts are in milliseconds, so 50000 allows 50 s to connect and 50 s between
        // reads.
        HttpConnectionParams.setSoTimeout(localHttpParams, 50000);
        HttpConnectionParams.setConnectionTimeout(localHttpParams, 50000);
        HttpConnectionParams.setStaleCheckingEnabled(localHttpParams, true);
        localDefaultHttpClient.setParams(localHttpParams);
        try
        {
            byte[] arrayOfByte = "a=a".getBytes();
            ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(arrayOfByte);
            localHttpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            localHttpPost.setEntity(localByteArrayEntity);
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            if (localHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                result = EntityUtils.toString(localHttpResponse.getEntity());
            return result;
        }
        catch (ClientProtocolException localClientProtocolException)
        {
            return null;
        }
        catch (IOException localIOException)
        {
            return null;
        }
        catch (Exception localException)
        {
            return null;
        }
        finally
        {
            // Closes the client's connections, whatever the response was.
            localDefaultHttpClient.getConnectionManager().shutdown();
        }
    }
}
