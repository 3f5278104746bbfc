/*
 * Maps a group and code to message text.
 */
package com.GarteVia.PhotoEditor;

/**
 * Messages shown to the user, by group and code. Group 0, code 2: external storage is not
 * available.
 */
public class MessageText
{
    public static String getMessage(int group, int code)
    {
        if ((group == 0) && (code == 2))
            return "External storage is not available, so the picture can't be saved.";
        // Every other pair gives an empty string.
        return "";
    }
}
