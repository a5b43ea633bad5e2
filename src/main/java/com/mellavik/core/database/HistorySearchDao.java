/*
 * Contract for storing, clearing and listing saved search keywords; HistorySearchDao_Impl
 * implements it on top of Room.
 */
package com.mellavik.core.database;

import com.mellavik.core.entity.HistorySearch;

import java.util.List;

/**
 * 历史搜索dao
 *
 */
public interface HistorySearchDao {

    void insert(HistorySearch historySearch);

    void deleteAll();

    List<HistorySearch> queryAll();
}
