/*
 * Fetches the promotion list on its own thread and refills helper.promoItems with entries whose
 * apps are not installed. It waits 50 ms, clears the shared list, posts to PromoHelper.cid, and
 * parses the reply as a JSON array of objects.
 */
package com.GarteVia.PhotoEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ComicListLoader extends Thread
{
    final PromoHelper helper;
    ComicListLoader(PromoHelper paramPromoHelper)
    {
        helper = paramPromoHelper;
    }

    public void run()
    {
        try
        {
            Thread.sleep(50L);
        }
        catch (InterruptedException localInterruptedException)
        {
            localInterruptedException.printStackTrace();
        }
        // The list is cleared before the request, so a failed request leaves it empty rather than
        // stale.
        if (!helper.promoItems.isEmpty())
            helper.promoItems.clear();
        HttpPostRequest localHttpPostRequest = new HttpPostRequest(PromoHelper.cid);
        String response = localHttpPostRequest.send();
        // A non-200 reply comes back as an empty string, which the JSONArray constructor rejects
        // with JSONException, so it also ends with no items.
        if (response != null)
        {
            try
            {
                JSONArray localJSONArray = new JSONArray(response);
                int i = localJSONArray.length();
                PackageChecker localPackageChecker = new PackageChecker();
                // A missing key or malformed element throws out of the loop, keeping the items
                // added before it.
                for (int j = 0; j < i; j++)
                {
                    JSONObject localJSONObject = localJSONArray.getJSONObject(j);
                    String url = localJSONObject.getString("url");
                    // Takes the text after the last '='; for example, a url ending in
                    // id=com.example.app yields com.example.app. With no '=' the index is -1 and
                    // the whole url is used.
                    String packageName = url.substring(1 + url.lastIndexOf("="), url.length());
                    if (!localPackageChecker.isInstalled(packageName, this.helper.context))
                    {
                        ComicInfo localComicInfo = new ComicInfo();
                        localComicInfo.setName(localJSONObject.getString("name"));
                        localComicInfo.setImg(localJSONObject.getString("img"));
                        localComicInfo.setType(localJSONObject.getString("type"));
                        localComicInfo.setUrl(localJSONObject.getString("url"));
                        localComicInfo.setPoints(localJSONObject.getString("jifen"));
                        localComicInfo.setDesc(localJSONObject.getString("desc"));
                        helper.promoItems.add(localComicInfo);
                        System.out.println(packageName);
                    }
                    System.out.println(localJSONObject.getString("name"));
                }
            }
            catch (JSONException localJSONException)
            {
                localJSONException.printStackTrace();
            }
        }
    }
}
