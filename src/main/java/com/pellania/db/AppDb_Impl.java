package com.pellania.db;

import C0.d_2;

import O1.g_2;

import P4.h_2;

import android.content.Context;

import data.DbHolder;

import generated.AppDbOpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import y0.l_2;

public final class AppDb_Impl extends AppDb {
    public volatile DbHolder projectDao;

    @Override // y0.p_2
    public final l_2 d() {
        // Only the "Project" table is tracked here; both maps start empty.
        return new l_2(this, new HashMap(0), new HashMap(0), "Project");
    }

    @Override // y0.p_2
    public final d_2 e(y0.b_2 config) {
        // The two hash strings are passed to the open helper alongside the delegate; changing the
        // schema without changing them breaks that check.
        g_2 openHelper = new g_2(config, new AppDbOpenDelegate(this), "d01461d51ce579a0e828590e44f25a97", "23804e4f4ed9922b1767e7a28e72565e");
        Context context = config.a;
        h_2.f(context, "context");
        C0.b_2 helperConfig = new C0.b_2(context, config.b, openHelper, false, false);
        return config.c.c(helperConfig);
    }

    @Override // y0.p_2
    public final List f(LinkedHashMap linkedHashMap) {
        return new ArrayList();
    }

    @Override // y0.p_2
    public final Set h() {
        return new HashSet();
    }

    @Override // y0.p_2
    public final Map i() {
        HashMap hashMap = new HashMap();
        // The holder type maps to an empty list of extra type converters.
        hashMap.put(DbHolder.class, Collections.emptyList());
        return hashMap;
    }

    @Override // com.pellania.db.AppDb
    public final DbHolder getProjectDao() {
        // Double-checked lazy init: the volatile field lets the fast path skip the lock once the
        // holder exists, and the re-check under the lock keeps two threads from each building one.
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
