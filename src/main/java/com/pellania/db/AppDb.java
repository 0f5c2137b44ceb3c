package com.pellania.db;

import data.DbHolder;

import y0.p_2;

/**
 * Abstract database type; the single public field holds the shared instance.
 */
public abstract class AppDb extends p_2 {
    public static AppDb instance;

    public abstract DbHolder getProjectDao();
}
