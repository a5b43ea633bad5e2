/*
 * Package-private holder for one call from JS: the target handler name, the id to reply to, and
 * the payload.
 */
package com.mellavik.component_webview.jsbridge.core;

/**
 * @describe JS方法调用 内部传递Bean
 */

class JSRequest {

    public String handlerName;

    public String callbackId;

    public String data;

}
