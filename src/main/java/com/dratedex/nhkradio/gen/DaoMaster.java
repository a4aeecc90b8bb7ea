/*
 * Ties the three DAOs to one database. The constructor registers each DAO class so the base class
 * can build its config, and newSession hands those configs to a DaoSession. DevOpenHelper calls
 * createAllTables when the database file is new. When the stored version differs from
 * SCHEMA_VERSION, it drops and rebuilds every table.
 */
package com.dratedex.nhkradio.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper run onUpgrade on existing databases, which wipes
     * every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the ARTICLE, FAV_ARTICLE and CACHED_TRANSLATION tables */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ArticleDao.createTable(db, ifNotExists);
        FavArticleDao.createTable(db, ifNotExists);
        CachedTranslationDao.createTable(db, ifNotExists);
    }

    /** Drops the three tables */
    public static void dropAllTables(Database db, boolean ifExists) {
        ArticleDao.dropTable(db, ifExists);
        FavArticleDao.dropTable(db, ifExists);
        CachedTranslationDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the Android database in greenDAO's Database, so both constructors end in the same
     * registration.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(FavArticleDao.class);
        registerDaoClass(CachedTranslationDao.class);
    }

    /**
     * With Session scope, loading the same row twice in one session yields the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database, creating the tables the first time. On a schema upgrade it drops all
     * tables and creates them anew, so every stored row is lost.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false because the file is new here, so finding a table already present would be an
            // error rather than something to skip.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop succeed even when one of the tables is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
