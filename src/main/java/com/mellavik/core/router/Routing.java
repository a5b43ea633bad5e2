/*
 * Shared route path constants: /all paths for the filter, degrade and JSON entries, and /tf paths
 * for the splash and launch screens.
 */
package com.mellavik.core.router;

public class Routing {

  // 过滤器

  public static final String FILTER = "/all/filter";

  // 降级

  public static final String DEGRADE = "/all/degrade";

  // JSON

  public static final String JSON = "/all/json";

  // 模块, Activity

  public static final String SPLASH_ACTIVITY = "/tf/splash";
  public static final String LAUNCH_ACTIVITY = "/tf/launch";

}
