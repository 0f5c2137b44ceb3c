package com.pellania.db;

import app.data.DbHolder;

import androidx.room.RoomDatabase;

/**
 * Abstract database type; the single public field holds the shared instance.
 */
public abstract class AppDb extends RoomDatabase {
    public static AppDb instance;

    public abstract DbHolder getProjectDao();
}
