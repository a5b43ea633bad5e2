/*
 * Holds the app's single Room AppDatabase: init must run before getAppDatabase, which returns null
 * until then, and a later init call replaces the stored instance.
 */
package com.mellavik.core.database;

import android.content.Context;

import androidx.room.Room;

/**
 * 数据库管理:应用启动时建立唯一的 AppDatabase
 */
public class DataBaseManager {

    private static final String DB_NAME = "tf_app.db";

    private static AppDatabase sAppDatabase;

    /**
     * 只有搜索历史这张小表,允许在主线程读写
     */
    public static void init(Context context) {
        // The application context is used, so the database does not keep a reference to an
        // Activity passed in.
        sAppDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public static AppDatabase getAppDatabase() {
        return sAppDatabase;
    }
}
