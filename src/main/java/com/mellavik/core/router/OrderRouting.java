/*
 * Route path constants under /order: the provider path and the order history path.
 */
package com.mellavik.core.router;

public class OrderRouting {

  public static class Provider {
    public static final String ORDER_PROVIDER = "/order/provider";
  }

  public static final String ORDER_HISTORY = "/order/history";

}
