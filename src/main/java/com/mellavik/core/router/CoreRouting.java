/*
 * Route path constants under the /core segment; the web path comes in two forms, one for a
 * fragment and one for an activity.
 */
package com.mellavik.core.router;

public class CoreRouting {

  public static final String REGISTER_ACTIVITY = "/core/register";
  public static final String LOGIN_ACTIVITY = "/core/login";
  public static final String TOKEN_ACTIVITY = "/core/token";
  public static final String TAB_ACTIVITY = "/core/tab";
  public static final String WEB_FRAGMENT = "/core/fragment/web";
  public static final String WEB_ACTIVITY = "/core/activity/web";

}
