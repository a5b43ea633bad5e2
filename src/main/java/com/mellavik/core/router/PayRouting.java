/*
 * Route path constants under /pay; PAY_ACTIVITY points at /pay/preview.
 */
package com.mellavik.core.router;

public class PayRouting {

  public static final String PAY_ACTIVITY = "/pay/preview";
  public static final String REWARD_ACTIVITY = "/pay/reward";

}
