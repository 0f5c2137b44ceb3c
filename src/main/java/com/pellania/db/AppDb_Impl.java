/*
 * Concrete Room database behind AppDb, with a single tracked table, Project. Room calls
 * createInvalidationTracker and createOpenHelper while building the database. The open helper
 * wraps an AppDbOpenDelegate, which calls back through getCallbacks and onOpened. The one DbHolder
 * DAO is created on first request and then shared by every caller. There are no auto-migrations or
 * auto-migration specs, and clearAllTables empties Project and then compacts the file.
 */
package com.pellania.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.data.DbHolder;

import generated.AppDbOpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;

public final class AppDb_Impl extends AppDb {
    /**
     * Volatile so that the unlocked first read in getProjectDao sees a DAO fully built by another
     * thread.
     */
    public volatile DbHolder projectDao;

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Both shadow-table maps are empty, so change notifications cover only the Project table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Project");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new AppDbOpenDelegate(this), "d01461d51ce579a0e828590e44f25a97", "23804e4f4ed9922b1767e7a28e72565e");
        Context context = config.context;
        Intrinsics.checkNotNullParameter(context, "context");
        SupportSQLiteOpenHelper.Configuration helperConfig = new SupportSQLiteOpenHelper.Configuration(context, config.name, openHelper, false, false);
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override // androidx.room.RoomDatabase
    public final List getAutoMigrations(Map linkedHashMap) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // DbHolder is registered as a DAO that needs no type converters.
        hashMap.put(DbHolder.class, Collections.emptyList());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // The delete, checkpoint and VACUUM below are blocking disk work, so calling this on the
        // main thread fails here first.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `Project`");
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM sit in finally, so they run even when the delete throws.
            // VACUUM cannot run inside a transaction, so it is skipped while the connection is
            // still in one, for example an outer transaction opened by the caller.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    // The open delegate sits outside this class, so it reaches the registered callbacks and the
    // opened database through these two.
    public final List<? extends RoomDatabase.Callback> getCallbacks() {
        return this.mCallbacks;
    }

    public final void onOpened(SupportSQLiteDatabase db) {
        // The database is stored before the tracker is initialised, because the tracker works on
        // that connection.
        this.mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override // com.pellania.db.AppDb
    public final DbHolder getProjectDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
        // inside the lock stops two threads from each building one.
        if (this.projectDao != null) {
            return this.projectDao;
        }
        DbHolder dao;
        synchronized (this) {
            if (this.projectDao == null) {
                this.projectDao = new DbHolder(this);
            }
            dao = this.projectDao;
        }
        return dao;
    }
}
