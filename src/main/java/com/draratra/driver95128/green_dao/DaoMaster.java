/*
 * Registers the single LocateRecords DAO under schema version 1 and creates sessions over the open
 * database. Its open helper builds the table on first open and rebuilds it on upgrade.
 */
package com.draratra.driver95128.green_dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the app's database (written by hand in greenDAO's generated form).
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LocateRecordsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops and recreates all tables when the schema version rises.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new database, so IF NOT EXISTS is not needed.
            LocateRecordsDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // All stored location records are lost on upgrade; dropping with IF EXISTS tolerates a
            // missing table.
            LocateRecordsDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
