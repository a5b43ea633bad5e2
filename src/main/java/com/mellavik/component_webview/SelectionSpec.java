/*
 * Process-wide holder of web view options, built once through a lazy holder class.
 * getCleanInstance resets every field to its default and returns that same object, so a reset also
 * discards options left by any earlier caller. Fields are public and mutable, and builders write
 * them directly.
 */
package com.mellavik.component_webview;

import java.util.HashMap;

/**
 * 整个框架设置信息
 */
public final class SelectionSpec {

    /**
     * The JVM initializes this class on the first getInstance call, which gives one thread-safe
     * instance without locking.
     */
    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();

    }

    public static SelectionSpec getInstance() {
        return SelectionSpec.InstanceHolder.INSTANCE;
    }

    /**
     * Resets first, so callers get defaults but still share state with any other holder of the
     * instance.
     */
    public static SelectionSpec getCleanInstance() {
        SelectionSpec selectionSpec = getInstance();
        selectionSpec.reset();
        return selectionSpec;
    }

    /**
     * New maps are created, not cleared, so a map given earlier through a setter keeps its entries
     * and is only detached.
     */
    private void reset() {
        onlyTitle = false;
        canBack = true;
        titleText = "";
        url = "";
        html = "";
        notFound = "";
        client = null;
        headers = new HashMap<>();
        jsMap = new HashMap<>();
        androidMap = new HashMap<>();
    }

    private SelectionSpec() {
        reset();
    }

    /**
     * 是否只加载标题
     */
    public boolean onlyTitle;

    /**
     * 是否允许返回上级
     */
    public boolean canBack = true;

    /**
     * 标题内容
     */
    public String titleText;

    /**
     * URL
     */
    public String url;

    /**
     * HTML
     */
    public String html;

    /**
     * NotFound
     */
    public String notFound;

    /**
     * WebViewClient
     */
    public MyWebViewClient client;

    /**
     * 请求头
     */
    public HashMap<String, String> headers;

    /**
     * 安卓提供的接口
     */
    public HashMap<String, Object> androidMap;

    /**
     * js提供的接口
     */
    public HashMap<String, String[]> jsMap;

    /**
     * Lists every field except androidMap.
     */
    @Override
    public String toString() {
        return "SelectionSpec{" +
                "onlyTitle=" + onlyTitle +
                ", canBack=" + canBack +
                ", titleText='" + titleText + '\'' +
                ", url='" + url + '\'' +
                ", html='" + html + '\'' +
                ", notFound='" + notFound + '\'' +
                ", client=" + client +
                ", headers=" + headers +
                ", jsMap=" + jsMap +
                '}';
    }
}
