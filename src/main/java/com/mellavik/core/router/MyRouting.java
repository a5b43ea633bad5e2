/*
 * Route path constants under /my for the fragment, settings, collection, history, subscription,
 * comment, wallet, publishing and complaint screens, plus the provider path in the nested Provider
 * class. Most names here drop the ACTIVITY or FRAGMENT suffix used elsewhere, so a name alone does
 * not show what kind of screen it targets.
 */
package com.mellavik.core.router;

public class MyRouting {

  public static class Provider {
    public static final String MY_PROVIDER = "/my/provider";
  }

  // module, activity

  public static final String MY_FRAGMENT = "/my/index";
  public static final String MY_USER_INFO = "/my/user/info";
  public static final String SETTING_ACTIVITY = "/my/setting";
  public static final String MY_COLLECT = "/my/collect";
  public static final String MY_BROWSING_HISTORY = "/my/browsing/history";
  public static final String MY_SUBSCRIPTION = "/my/subscription";
  public static final String MY_COMMENT = "/my/comment";
  public static final String MY_WALLET = "/my/wallet";
  public static final String MY_COST_HISTORY = "/my/cost/history";
  public static final String MY_EXP_HISTORY = "/my/exp/history";
  public static final String MY_PUBLISH = "/my/publish";
  public static final String MY_PUBLISH_HISTORY = "/my/publish/history";
  public static final String MY_COMPLAINT = "/my/complaint";

}
