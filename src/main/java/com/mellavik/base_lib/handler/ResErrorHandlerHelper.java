/*
 * Holds one application-wide slot each for the access-denied, redirect and authorization
 * callbacks, so code that meets such a resource error can look up whatever handler was registered.
 * getInstance creates the shared holder on its first call, under a lock on the class. Each setter
 * replaces the previous handler. Each getter returns null until its setter has been called, so
 * callers must check before use.
 */
package com.mellavik.base_lib.handler;

public class ResErrorHandlerHelper {
    private static ResErrorHandlerHelper sInstance;

    private AccessDeniedHandler accessDeniedHandler;
    private ResourceRedirectHandler resourceRedirectHandler;
    private AuthorizationHandler authorizationHandler;

    public static ResErrorHandlerHelper getInstance() {
        synchronized (ResErrorHandlerHelper.class){
            if (sInstance == null) {
                sInstance = new ResErrorHandlerHelper();
            }
        }
        return sInstance;
    }

    public AccessDeniedHandler getAccessDeniedHandler() {
        return accessDeniedHandler;
    }

    public void setAccessDeniedHandler(AccessDeniedHandler accessDeniedHandler) {
        this.accessDeniedHandler = accessDeniedHandler;
    }


    public ResourceRedirectHandler getResourceRedirectHandler() {
        return resourceRedirectHandler;
    }

    public void setResourceRedirectHandler(ResourceRedirectHandler resourceRedirectHandler) {
        this.resourceRedirectHandler = resourceRedirectHandler;
    }

    public AuthorizationHandler getAuthorizationHandler() {
        return authorizationHandler;
    }

    public void setAuthorizationHandler(AuthorizationHandler authorizationHandler) {
        this.authorizationHandler = authorizationHandler;
    }
}
