/*
 * Callback interface told which resource failed and must be located again.
 */
package com.mellavik.base_lib.handler;

public interface ResourceRedirectHandler{
    /**
     * 访问资源失败,需要重新定位
     * @param resource
     */
    void onResourceRedirect(String resource);
}
