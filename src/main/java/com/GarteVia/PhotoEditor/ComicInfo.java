/*
 * Holds one promotion entry as plain strings. ComicListLoader fills each field from the JSON key
 * of the same name, except points, which comes from the key jifen.
 */
package com.GarteVia.PhotoEditor;

public class ComicInfo
{
    private String desc;
    private String img;
    private String name;
    /**
     * Nothing here parses it, so the value stays the raw string from the response.
     */
    private String points;
    private String type;
    private String url;

    public String getDesc()
    {
        return this.desc;
    }

    public String getImg()
    {
        return this.img;
    }

    public String getName()
    {
        return this.name;
    }

    public String getPoints()
    {
        return this.points;
    }

    public String getType()
    {
        return this.type;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setDesc(String paramString)
    {
        this.desc = paramString;
    }

    public void setImg(String paramString)
    {
        this.img = paramString;
    }

    public void setName(String paramString)
    {
        this.name = paramString;
    }

    public void setPoints(String paramString)
    {
        this.points = paramString;
    }

    public void setType(String paramString)
    {
        this.type = paramString;
    }

    public void setUrl(String paramString)
    {
        this.url = paramString;
    }
}
