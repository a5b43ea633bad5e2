/*
 * Holds only the update provider path, nested in Provider, under /update.
 */
package com.mellavik.core.router;

public class UpdateRouting {

  public static class Provider {
    public static final String UPDATE_PROVIDER = "/update/provider";
  }

}
