/*
 * Route path constants under /home: the provider path, the home fragment path ending in /index,
 * and the search path.
 */
package com.mellavik.core.router;

public class HomeRouting {

  public static class Provider {
    public static final String HOME_PROVIDER = "/home/provider";
  }

  // Home

  public static final String HOME_FRAGMENT = "/home/index";
  public static final String SEARCH_ACTIVITY = "/home/search";

}
