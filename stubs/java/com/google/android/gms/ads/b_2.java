/*
 * Stand-in for the ad SDK's ad request, which no registry serves here: it carries nothing.
 */
package com.google.android.gms.ads;

public class b_2
{
}
