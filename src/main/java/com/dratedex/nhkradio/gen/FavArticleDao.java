/*
 * Converts FavArticle objects to and from rows of the FAV_ARTICLE table for greenDAO. Writing goes
 * through one of the two bindValues overloads and reading through readEntity or readKey. Both
 * depend on the fixed column order _id, TITLE, CONTENT, DATE, NEWS_ID. All four text columns
 * accept NULL, so every field may be null in either direction. The id is the only key: it is empty
 * until insert and is then filled from the new row id by updateKeyAfterInsert.
 */
package com.dratedex.nhkradio.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dratedex.nhkradio.model.FavArticle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The FavArticleDao class handles accessing the database and helps with object-relational mapping.
 */
public class FavArticleDao extends AbstractDao<FavArticle, Long> {
    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "FAV_ARTICLE";

    /**
     * Properties of a FavArticle mapped to the FAV_ARTICLE table.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 4 follow the column order in createTable and are the cursor
         * indices read below. A bind position is that number plus one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property date = new Property(3, String.class, "date", false, "DATE");
        public final static Property newsId = new Property(4, String.class, "newsId", false, "NEWS_ID");
    }


    /**
     * Constructor
     * @param config FavArticleDao config
     * @param daoSession FavArticleDao session
     */
    public FavArticleDao(DaoConfig config, DaoSession daoSession) {
        // The base class reads the table's columns and identity scope from config and keeps
        // daoSession as its owner.
        super(config, daoSession);
    }

    /** Creates the FavArticle table */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides _id has a constraint, so rows with any text field missing are
        // accepted. AUTOINCREMENT gives each insert with an unbound _id a key not used before in
        // this table.
        db.execSQL("CREATE TABLE " + constraint + "\"FAV_ARTICLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"DATE\" TEXT," + // 3: date
                "\"NEWS_ID\" TEXT);"); // 4: newsId
    }

    /** Drops the FavArticle table */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAV_ARTICLE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one FavArticle to the statement. Null fields are left unbound, so they become NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FavArticle entity) {
        // Without this, a field that is null now would keep the value bound for a previous entity
        // instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null so SQLite assigns the key; a set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(5, newsId);
        }
    }

    /**
     * Binds the same values at the same positions as the DatabaseStatement overload above. A
     * change to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavArticle entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(5, newsId);
        }
    }

    /** Reads the key of the current row */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this table's columns begin in the cursor, so offset 0 reads _id from
        // index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Reads a new FavArticle from the current row */
    @Override
    public FavArticle readEntity(Cursor cursor, int offset) {
        // Every column is null-checked because none is NOT NULL; the argument order must match the
        // FavArticle constructor.
        FavArticle entity = new FavArticle( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // newsId
        );
        return entity;
    }

    /** Reads the current row into an existing FavArticle */
    @Override
    public void readEntity(Cursor cursor, FavArticle entity, int offset) {
        // Fills an existing object from the row instead of making a new one, with the same null
        // handling as the readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNewsId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** Stores rowId as the entity's id and returns it */
    @Override
    protected final Long updateKeyAfterInsert(FavArticle entity, long rowId) {
        // rowId is the _id the insert produced. Setting it lets later updates and deletes of this
        // object find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the entity's id; a null entity gives null */
    @Override
    public Long getKey(FavArticle entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Gives true once an id exists, whether set by the caller or after insert. Unlike getKey, it
     * does not check for a null entity.
     */
    @Override
    public boolean hasKey(FavArticle entity) {
        return entity.getId() != null;
    }

    /**
     * Allows greenDAO to update existing FAV_ARTICLE rows, not only insert and delete them.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
