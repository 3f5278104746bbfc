/*
 * Asks the package manager whether a package is installed.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker
{
    /**
     * Whether the package manager knows the package.
     */
    public boolean isInstalled(String packageName, Context context)
    {
        try
        {
            // Flags 0 request only the basic info; an unknown package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
