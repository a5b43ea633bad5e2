/*
 * Callback interface reporting which restricted resource a request was refused access to.
 */
package com.mellavik.base_lib.handler;

public interface AccessDeniedHandler {
    /**
     * 访问受限制的资源
     * @param resource
     */
    void onAccessDenied(String resource);
}
