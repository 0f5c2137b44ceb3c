package com.pellania.db;

import app.data.DbHolder;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Abstract database type; the single public field holds the shared instance.
 */
public abstract class AppDb extends RoomDatabase {
    public static AppDb instance;

    /**
     * The shared instance, built again under the class lock when there is none or it has been
     * closed.
     */
    public static AppDb getInstance(Context context) {
        AppDb database = instance;
        if (database == null || !database.isOpen()) {
            synchronized (AppDb.class) {
                // A database built meanwhile by another thread is kept, even before its first use
                // opens it.
                if (instance == database) {
                    instance = Room.databaseBuilder(context, AppDb.class, "appDb").build();
                }
            }
        }
        return instance;
    }

    public abstract DbHolder getProjectDao();
}
