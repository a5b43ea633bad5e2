/*
 * Holds the route path constants for the articles area as public static strings, and every path
 * starts with the /articles segment. The nested Provider class keeps the provider path apart from
 * the screen paths. The deep, event and private entries come in pairs, where the list path adds a
 * /list segment to its base path, as /articles/deep becomes /articles/deep/list.
 */
package com.mellavik.core.router;

public class ArticlesRouting {
  // Provider

  public static class Provider {
    public static final String ARTICLES_PROVIDER = "/articles/provider";
  }

  // 文章

  public static final String RECOMMEND_FRAGMENT = "/articles/recommend";
  public static final String FAST_FRAGMENT = "/articles/fast";
  public static final String INDUSTRY_FRAGMENT = "/articles/industry";
  public static final String DETAIL_ACTIVITY = "/articles/detail";
  public static final String REPLY_ACTIVITY = "/articles/reply";
  public static final String KNOWLEDGE_LIST_ACTIVITY = "/articles/knowledge/list";

  // 深度

  public static final String DEEP_ACTIVITY = "/articles/deep";
  public static final String DEEP_LIST_ACTIVITY = "/articles/deep/list";

  // 新闻事件

  public static final String EVENT_ACTIVITY = "/articles/event";
  public static final String EVENT_LIST_ACTIVITY = "/articles/event/list";

  // 私密报道

  public static final String PRIVATE_ACTIVITY = "/articles/private";
  public static final String PRIVATE_LIST_ACTIVITY = "/articles/private/list";

}
