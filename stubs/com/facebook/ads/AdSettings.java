/* Stand-in for Facebook Audience Network's AdSettings: the global child-directed flag. */
package com.facebook.ads;

public class AdSettings {
    private static boolean childDirected;

    public static void setIsChildDirected(boolean value) {
        childDirected = value;
    }
}
