/*
 * Exposes one app-specific permission name as a string constant, nested under permission.
 */
package com.zenrelin.lebang;

public final class Manifest { 
  public static final class permission { 
    public static final String lebang="getui.permission.GetuiService.com.zenrelin.lebang";
  }
}
