/*
 * Route path constants under /msg: one provider path and one list path.
 */
package com.mellavik.core.router;

public class MsgRouting {

  public static class Provider {
    public static final String MSG_PROVIDER = "/msg/provider";
  }

  public static final String MSG_LIST_ACTIVITY = "/msg/list";

}
