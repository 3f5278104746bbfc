/*
 * Turns an address into a name that can be used for a file.
 */
package com.GarteVia.PhotoEditor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileNameHelper
{
    /**
     * The address itself, URL-encoded so it holds no '/': distinct addresses give distinct names.
     */
    public static String getFileName(String url)
    {
        try
        {
            return URLEncoder.encode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Java always supports UTF-8, so this only rewraps the checked exception and is not
            // reached.
            throw new RuntimeException(e);
        }
    }
}
