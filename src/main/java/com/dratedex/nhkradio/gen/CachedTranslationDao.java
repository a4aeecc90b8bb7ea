/*
 * Maps CachedTranslation objects to rows of one SQLite table through greenDAO. createTable and
 * dropTable build or remove the table. The bindValues pair writes an object's fields into insert
 * or update statements, and readKey and the readEntity pair turn cursor rows back into objects.
 * Every step relies on the same column order, _id, QUERY, TRANSLATION, IS_FAV, LANGUAGE. After an
 * insert, updateKeyAfterInsert writes the new row id into the object, so later updates and deletes
 * find its row by key.
 */
package com.dratedex.nhkradio.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dratedex.nhkradio.model.CachedTranslation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The CachedTranslationDao class handles accessing the database and helps with object-relational
 * mapping.
 */
public class CachedTranslationDao extends AbstractDao<CachedTranslation, Long> {
    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "CACHED_TRANSLATION";

    /**
     * Properties of a CachedTranslation mapped to the CACHED_TRANSLATION table.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 4 follow the column order in createTable and are the cursor
         * indices read below. A bind position is that number plus one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property query = new Property(1, String.class, "query", false, "QUERY");
        public final static Property translation = new Property(2, String.class, "translation", false, "TRANSLATION");
        public final static Property isFav = new Property(3, boolean.class, "isFav", false, "IS_FAV");
        public final static Property language = new Property(4, String.class, "language", false, "LANGUAGE");
    }


    /**
     * Constructor
     * @param config CachedTranslationDao config
     * @param daoSession CachedTranslationDao session
     */
    public CachedTranslationDao(DaoConfig config, DaoSession daoSession) {
        // The base class takes the table's column data and identity scope from config; daoSession
        // links this DAO to the session that made it.
        super(config, daoSession);
    }

    /** Creates the CachedTranslation table */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is an AUTOINCREMENT primary key, an insert with id left unbound gets a fresh
        // row id. IS_FAV is NOT NULL, which bindValues keeps by binding it in every case.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHED_TRANSLATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUERY\" TEXT," + // 1: query
                "\"TRANSLATION\" TEXT," + // 2: translation
                "\"IS_FAV\" INTEGER NOT NULL ," + // 3: isFav
                "\"LANGUAGE\" TEXT);"); // 4: language
    }

    /** Drops the CachedTranslation table */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHED_TRANSLATION\"";
        db.execSQL(sql);
    }

    /**
     * Binds one CachedTranslation to the statement. Null strings are left unbound, so they become
     * NULL; isFav is always bound, as 1 or 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CachedTranslation entity) {
        // Clearing first makes a null field go in as NULL even if the statement still held a value
        // from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id lets AUTOINCREMENT pick the next key on insert; an entity that already has
        // an id keeps it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(2, query);
        }
        String translation = entity.getTranslation();
        if (translation != null) {
            stmt.bindString(3, translation);
        }
        stmt.bindLong(4, entity.getIsFav() ? 1L: 0L);

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
    }

    /**
     * Binds the same values at the same positions as the DatabaseStatement overload above. A
     * change to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CachedTranslation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(2, query);
        }
        String translation = entity.getTranslation();
        if (translation != null) {
            stmt.bindString(3, translation);
        }
        stmt.bindLong(4, entity.getIsFav() ? 1L: 0L);

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
    }

    /** Reads the key of the current row */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; with offset 0, _id is at index
        // 0 and LANGUAGE at index 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Reads a new CachedTranslation from the current row */
    @Override
    public CachedTranslation readEntity(Cursor cursor, int offset) {
        // Null columns become null fields. isFav skips the null check because its column is NOT
        // NULL, and any non-zero value reads as true, e.g. 1 gives true and 0 gives false.
        CachedTranslation entity = new CachedTranslation( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // query
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // translation
                cursor.getShort(offset + 3) != 0, // isFav
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // language
        );
        return entity;
    }

    /** Reads the current row into an existing CachedTranslation */
    @Override
    public void readEntity(Cursor cursor, CachedTranslation entity, int offset) {
        // Same reads as the other readEntity, but into an object the caller already holds, so a
        // cached instance can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuery(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTranslation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsFav(cursor.getShort(offset + 3) != 0);
        entity.setLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** Stores rowId as the entity's id and returns it */
    @Override
    protected final Long updateKeyAfterInsert(CachedTranslation entity, long rowId) {
        // rowId is the _id SQLite assigned to the insert. Storing it makes a later update or
        // delete of this object target the row just written.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the entity's id; a null entity gives null */
    @Override
    public Long getKey(CachedTranslation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Gives true once an id is set, either by the caller or by updateKeyAfterInsert. Unlike
     * getKey, it does not check for a null entity.
     */
    @Override
    public boolean hasKey(CachedTranslation entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run updates on these rows, not only inserts and deletes.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
