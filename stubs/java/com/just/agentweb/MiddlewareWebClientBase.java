// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): puts a real android.webkit.WebView into the given parent,
// loads the URL, and hands the page callbacks to the project's web client and chrome client.
package com.just.agentweb;

/**
 * The project's web client extends this; calls to super reach {@link DefaultWebClient}.
 */
public class MiddlewareWebClientBase extends DefaultWebClient {
}
