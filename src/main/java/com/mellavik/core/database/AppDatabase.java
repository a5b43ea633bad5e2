/*
 * Room database base class exposing the search-history data access object.
 */
package com.mellavik.core.database;

import androidx.room.RoomDatabase;

/**
 *
 * 数据库类
 *
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract HistorySearchDao historySearchDao();

}
