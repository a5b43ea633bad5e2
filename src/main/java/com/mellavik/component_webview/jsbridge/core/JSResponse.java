/*
 * Package-private holder for a reply: the id of the call it answers and its data.
 */
package com.mellavik.component_webview.jsbridge.core;

/**
 * @describe JS方法返回
 */

class JSResponse {

    public String responseId;

    public String responseData;

}
