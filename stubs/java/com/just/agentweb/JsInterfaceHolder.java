// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): puts a real android.webkit.WebView into the given parent,
// loads the URL, and hands the page callbacks to the project's web client and chrome client.
package com.just.agentweb;

import java.util.Map;

/**
 * Registers Java objects that the page's JavaScript can call by name.
 */
public interface JsInterfaceHolder {

    /**
     * With {@link AgentWeb.SecurityType#STRICT_CHECK} an object without any
     * {@link android.webkit.JavascriptInterface} method is left out.
     */
    void addJavaObjects(Map<String, ?> objects);
}
