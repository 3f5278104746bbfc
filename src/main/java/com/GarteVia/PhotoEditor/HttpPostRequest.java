/*
 * Posts the fixed form body a=a to the given URL and returns the reply as a string. It uses a new
 * client with 50-second timeouts for each call and shuts that client down in finally.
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

public class HttpPostRequest
{
    private String url;

    public HttpPostRequest(String url)
    {
        this.url = url;
    }

    /**
     * Gives the body for HTTP 200 and an empty string for other statuses. Any exception, including
     * unexpected ones from the client or the body read, ends in null.
     */
    public String send()
    {
        DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
        HttpPost localHttpPost = new HttpPost(this.url);
        String result = "";
        HttpParams localHttpParams = new BasicHttpParams();
        // Values are milliseconds: 50 s to connect and 50 s of silence allowed while reading.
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
        }
        finally
        {
            // Closes the client's connections, whatever the response was.
            localDefaultHttpClient.getConnectionManager().shutdown();
        }
        // Reached only when an exception other than the two caught above was thrown, after finally
        // has run.
        return null;
    }
}
