/*
 * Maps Article objects to rows of the ARTICLE table and back for greenDAO. Each field has one
 * fixed ordinal, declared in Properties. That ordinal sets the column's position in createTable,
 * its index when a row is read (offset + ordinal) and its bind index when an entity is written
 * (ordinal + 1). The five mapping parts must keep the same 26 fields in the same order:
 * Properties, createTable, both bindValues methods and both readEntity methods. An edit to just
 * one of them would shift every later column into the wrong field. Boolean fields are stored as
 * 0/1 integers, and null text fields are stored as NULL.
 */
package com.dratedex.nhkradio.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dratedex.nhkradio.model.Article;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The ArticleDao class handles accessing the database and helps with object-relational mapping.
 */
public class ArticleDao extends AbstractDao<Article, Long> {
    /**
     * The same name is hard-coded in quotes in createTable and dropTable, so a change must be made
     * in all three places.
     */
    public static final String TABLENAME = "ARTICLE";

    /**
     * Properties of an Article mapped to the ARTICLE table.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the last is the SQL column name. Only this
         * property is marked as the primary key, and its column is _id.
         */
        public final static Property id = new Property(0, Long.class,
                "id", true, "_id");

        /**
         * Boolean properties map to INTEGER NOT NULL columns that hold 1 for true and 0 for false.
         */
        public final static Property hasNewsEasyImage = new Property(1, boolean.class,
                "has_news_easy_image", false, "HAS_NEWS_EASY_IMAGE");
        public final static Property hasNewsEasyMovie = new Property(2, boolean.class,
                "has_news_easy_movie", false, "HAS_NEWS_EASY_MOVIE");
        public final static Property hasNewsEasyVoice = new Property(3, boolean.class,
                "has_news_easy_voice", false, "HAS_NEWS_EASY_VOICE");
        public final static Property hasNewsWebImage = new Property(4, boolean.class,
                "has_news_web_image", false, "HAS_NEWS_WEB_IMAGE");
        public final static Property hasNewsWebMovie = new Property(5, boolean.class,
                "has_news_web_movie", false, "HAS_NEWS_WEB_MOVIE");
        /**
         * String properties map to nullable TEXT columns.
         */
        public final static Property newsCreationTime = new Property(6, String.class,
                "news_creation_time", false, "NEWS_CREATION_TIME");
        public final static Property newsDisplayFlag = new Property(7, boolean.class,
                "news_display_flag", false, "NEWS_DISPLAY_FLAG");
        public final static Property newsEasyImageUri = new Property(8, String.class,
                "news_easy_image_uri", false, "NEWS_EASY_IMAGE_URI");
        public final static Property newsEasyMovieUri = new Property(9, String.class,
                "news_easy_movie_uri", false, "NEWS_EASY_MOVIE_URI");
        public final static Property newsEasyVoiceUri = new Property(10, String.class,
                "news_easy_voice_uri", false, "NEWS_EASY_VOICE_URI");
        public final static Property newsFileVer = new Property(11, boolean.class,
                "news_file_ver", false, "NEWS_FILE_VER");
        public final static Property newsId = new Property(12, String.class,
                "news_id", false, "NEWS_ID");
        public final static Property newsPrearrangedTime = new Property(13, String.class,
                "news_prearranged_time", false, "NEWS_PREARRANGED_TIME");
        public final static Property newsPreviewTime = new Property(14, String.class,
                "news_preview_time", false, "NEWS_PREVIEW_TIME");
        public final static Property newsPriorityNumber = new Property(15, String.class,
                "news_priority_number", false, "NEWS_PRIORITY_NUMBER");
        public final static Property newsPublicationStatus = new Property(16, boolean.class,
                "news_publication_status", false, "NEWS_PUBLICATION_STATUS");
        public final static Property newsPublicationTime = new Property(17, String.class,
                "news_publication_time", false, "NEWS_PUBLICATION_TIME");
        public final static Property newsWebImageUri = new Property(18, String.class,
                "news_web_image_uri", false, "NEWS_WEB_IMAGE_URI");
        public final static Property newsWebMovieUri = new Property(19, String.class,
                "news_web_movie_uri", false, "NEWS_WEB_MOVIE_URI");
        public final static Property newsWebUrl = new Property(20, String.class,
                "news_web_url", false, "NEWS_WEB_URL");
        public final static Property title = new Property(21, String.class,
                "title", false, "TITLE");
        public final static Property titleWithRuby = new Property(22, String.class,
                "title_with_ruby", false, "TITLE_WITH_RUBY");
        /**
         * Column names follow the upper-case, underscore form used by the other properties, so
         * ARTICLE_DETAIL is the name to use in raw SQL.
         */
        public final static Property articleDetail = new Property(23, String.class,
                "articleDetail", false, "ARTICLE_DETAIL");
        public final static Property dicDetail = new Property(24, String.class,
                "dicDetail", false, "DIC_DETAIL");
        public final static Property realImageAddress = new Property(25, String.class,
                "realImageAddress", false, "REAL_IMAGE_ADDRESS");
    }


    /**
     * Constructor
     * @param config ArticleDao config
     * @param daoSession ArticleDao session
     */
    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        // Hands the config and session to AbstractDao, which does the generic insert, query and
        // update work through the overrides below.
        super(config, daoSession);
    }

    /** Creates the Article table */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on a database that already has the table does nothing;
        // without it, the CREATE fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";

        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"ARTICLE\" (");

        // AUTOINCREMENT lets SQLite assign the key when an insert leaves _id NULL, and the
        // assigned value comes back through updateKeyAfterInsert.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: id
        // Columns must be appended in ordinal order. Each trailing comment gives the ordinal that
        // readEntity uses as an offset.
        builder.append("\"HAS_NEWS_EASY_IMAGE\" INTEGER NOT NULL ,"); // 1: has_news_easy_image
        builder.append("\"HAS_NEWS_EASY_MOVIE\" INTEGER NOT NULL ,"); // 2: has_news_easy_movie
        builder.append("\"HAS_NEWS_EASY_VOICE\" INTEGER NOT NULL ,"); // 3: has_news_easy_voice
        builder.append("\"HAS_NEWS_WEB_IMAGE\" INTEGER NOT NULL ,"); // 4: has_news_web_image
        builder.append("\"HAS_NEWS_WEB_MOVIE\" INTEGER NOT NULL ,"); // 5: has_news_web_movie
        builder.append("\"NEWS_CREATION_TIME\" TEXT,"); // 6: news_creation_time
        builder.append("\"NEWS_DISPLAY_FLAG\" INTEGER NOT NULL ,"); // 7: news_display_flag
        builder.append("\"NEWS_EASY_IMAGE_URI\" TEXT,"); // 8: news_easy_image_uri
        builder.append("\"NEWS_EASY_MOVIE_URI\" TEXT,"); // 9: news_easy_movie_uri
        builder.append("\"NEWS_EASY_VOICE_URI\" TEXT,"); // 10: news_easy_voice_uri
        builder.append("\"NEWS_FILE_VER\" INTEGER NOT NULL ,"); // 11: news_file_ver
        builder.append("\"NEWS_ID\" TEXT,"); // 12: news_id
        builder.append("\"NEWS_PREARRANGED_TIME\" TEXT,"); // 13: news_prearranged_time
        builder.append("\"NEWS_PREVIEW_TIME\" TEXT,"); // 14: news_preview_time
        builder.append("\"NEWS_PRIORITY_NUMBER\" TEXT,"); // 15: news_priority_number
        builder.append("\"NEWS_PUBLICATION_STATUS\" INTEGER NOT NULL ,"); // 16: news_publication_status
        builder.append("\"NEWS_PUBLICATION_TIME\" TEXT,"); // 17: news_publication_time
        builder.append("\"NEWS_WEB_IMAGE_URI\" TEXT,"); // 18: news_web_image_uri
        builder.append("\"NEWS_WEB_MOVIE_URI\" TEXT,"); // 19: news_web_movie_uri
        builder.append("\"NEWS_WEB_URL\" TEXT,"); // 20: news_web_url
        builder.append("\"TITLE\" TEXT,"); // 21: title
        builder.append("\"TITLE_WITH_RUBY\" TEXT,"); // 22: title_with_ruby
        builder.append("\"ARTICLE_DETAIL\" TEXT,"); // 23: articleDetail
        builder.append("\"DIC_DETAIL\" TEXT,"); // 24: dicDetail
        // The last column closes the list with ");" and has no trailing comma.
        builder.append("\"REAL_IMAGE_ADDRESS\" TEXT);"); // 25: realImageAddress

        db.execSQL(builder.toString());
    }

    /** Drops the Article table */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, IF EXISTS makes dropping an absent table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE\"";
        db.execSQL(sql);
    }

    /**
     * SQLite bind indices start at 1, so each field binds at its ordinal plus one. Example: title
     * has ordinal 21 and binds at index 22.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, Article entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without this clear, a title bound for one entity would stay bound for the next entity
        // whose title is null. Cleared parameters are bound as NULL.
        statement.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so SQLite assigns a new key on insert.
        if (id != null) {
            statement.bindLong(1, id);
        }
        // Example: a true flag binds 1 and a false flag binds 0, which matches the NOT NULL
        // integer columns.
        statement.bindLong(2, entity.getHas_news_easy_image() ? 1L: 0L);
        statement.bindLong(3, entity.getHas_news_easy_movie() ? 1L: 0L);
        statement.bindLong(4, entity.getHas_news_easy_voice() ? 1L: 0L);
        statement.bindLong(5, entity.getHas_news_web_image() ? 1L: 0L);
        statement.bindLong(6, entity.getHas_news_web_movie() ? 1L: 0L);

        String newsCreationTime = entity.getNews_creation_time();
        // Skipping null leaves the parameter cleared, so the row stores NULL here instead of an
        // empty string.
        if (newsCreationTime != null) {
            statement.bindString(7, newsCreationTime);
        }
        statement.bindLong(8, entity.getNews_display_flag() ? 1L: 0L);

        String newsEasyImageUri = entity.getNews_easy_image_uri();
        if (newsEasyImageUri != null) {
            statement.bindString(9, newsEasyImageUri);
        }
        String newsEasyMovieUri = entity.getNews_easy_movie_uri();
        if (newsEasyMovieUri != null) {
            statement.bindString(10, newsEasyMovieUri);
        }
        String newsEasyVoiceUri = entity.getNews_easy_voice_uri();
        if (newsEasyVoiceUri != null) {
            statement.bindString(11, newsEasyVoiceUri);
        }
        statement.bindLong(12, entity.getNews_file_ver() ? 1L: 0L);

        String newsId = entity.getNews_id();
        if (newsId != null) {
            statement.bindString(13, newsId);
        }
        String newsPrearrangedTime = entity.getNews_prearranged_time();
        if (newsPrearrangedTime != null) {
            statement.bindString(14, newsPrearrangedTime);
        }
        String newsPreviewTime = entity.getNews_preview_time();
        if (newsPreviewTime != null) {
            statement.bindString(15, newsPreviewTime);
        }
        String newsPriorityNumber = entity.getNews_priority_number();
        if (newsPriorityNumber != null) {
            statement.bindString(16, newsPriorityNumber);
        }
        statement.bindLong(17, entity.getNews_publication_status() ? 1L: 0L);

        String newsPublicationTime = entity.getNews_publication_time();
        if (newsPublicationTime != null) {
            statement.bindString(18, newsPublicationTime);
        }
        String newsWebImageUri = entity.getNews_web_image_uri();
        if (newsWebImageUri != null) {
            statement.bindString(19, newsWebImageUri);
        }
        String newsWebMovieUri = entity.getNews_web_movie_uri();
        if (newsWebMovieUri != null) {
            statement.bindString(20, newsWebMovieUri);
        }
        String newsWebUrl = entity.getNews_web_url();
        if (newsWebUrl != null) {
            statement.bindString(21, newsWebUrl);
        }
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(22, title);
        }
        String titleWithRuby = entity.getTitle_with_ruby();
        if (titleWithRuby != null) {
            statement.bindString(23, titleWithRuby);
        }
        String articleDetail = entity.getArticleDetail();
        if (articleDetail != null) {
            statement.bindString(24, articleDetail);
        }
        String dicDetail = entity.getDicDetail();
        if (dicDetail != null) {
            statement.bindString(25, dicDetail);
        }
        String realImageAddress = entity.getRealImageAddress();
        if (realImageAddress != null) {
            // Index 26 is the last parameter and matches ordinal 25, the last column in
            // createTable.
            statement.bindString(26, realImageAddress);
        }
    }

    /**
     * Same field-to-index mapping as the SQLiteStatement version, written for greenDAO's Database
     * statement wrapper. A change to either method must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The id is unboxed explicitly. This runs only after the null check, so no
            // NullPointerException can come from unboxing.
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getHas_news_easy_image() ? 1L: 0L);
        stmt.bindLong(3, entity.getHas_news_easy_movie() ? 1L: 0L);
        stmt.bindLong(4, entity.getHas_news_easy_voice() ? 1L: 0L);
        stmt.bindLong(5, entity.getHas_news_web_image() ? 1L: 0L);
        stmt.bindLong(6, entity.getHas_news_web_movie() ? 1L: 0L);

        String newsCreationTime = entity.getNews_creation_time();
        if (newsCreationTime != null) {
            stmt.bindString(7, newsCreationTime);
        }
        stmt.bindLong(8, entity.getNews_display_flag() ? 1L: 0L);

        String newsEasyImageUri = entity.getNews_easy_image_uri();
        if (newsEasyImageUri != null) {
            stmt.bindString(9, newsEasyImageUri);
        }
        String newsEasyMovieUri = entity.getNews_easy_movie_uri();
        if (newsEasyMovieUri != null) {
            stmt.bindString(10, newsEasyMovieUri);
        }
        String newsEasyVoiceUri = entity.getNews_easy_voice_uri();
        if (newsEasyVoiceUri != null) {
            stmt.bindString(11, newsEasyVoiceUri);
        }
        stmt.bindLong(12, entity.getNews_file_ver() ? 1L: 0L);

        String newsId = entity.getNews_id();
        if (newsId != null) {
            stmt.bindString(13, newsId);
        }
        String newsPrearrangedTime = entity.getNews_prearranged_time();
        if (newsPrearrangedTime != null) {
            stmt.bindString(14, newsPrearrangedTime);
        }
        String newsPreviewTime = entity.getNews_preview_time();
        if (newsPreviewTime != null) {
            stmt.bindString(15, newsPreviewTime);
        }
        String newsPriorityNumber = entity.getNews_priority_number();
        if (newsPriorityNumber != null) {
            stmt.bindString(16, newsPriorityNumber);
        }
        stmt.bindLong(17, entity.getNews_publication_status() ? 1L: 0L);

        String newsPublicationTime = entity.getNews_publication_time();
        if (newsPublicationTime != null) {
            stmt.bindString(18, newsPublicationTime);
        }
        String newsWebImageUri = entity.getNews_web_image_uri();
        if (newsWebImageUri != null) {
            stmt.bindString(19, newsWebImageUri);
        }
        String newsWebMovieUri = entity.getNews_web_movie_uri();
        if (newsWebMovieUri != null) {
            stmt.bindString(20, newsWebMovieUri);
        }
        String newsWebUrl = entity.getNews_web_url();
        if (newsWebUrl != null) {
            stmt.bindString(21, newsWebUrl);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(22, title);
        }
        String titleWithRuby = entity.getTitle_with_ruby();
        if (titleWithRuby != null) {
            stmt.bindString(23, titleWithRuby);
        }
        String articleDetail = entity.getArticleDetail();
        if (articleDetail != null) {
            stmt.bindString(24, articleDetail);
        }
        String dicDetail = entity.getDicDetail();
        if (dicDetail != null) {
            stmt.bindString(25, dicDetail);
        }
        String realImageAddress = entity.getRealImageAddress();
        if (realImageAddress != null) {
            stmt.bindString(26, realImageAddress);
        }
    }

    @Override
    public Long getKey(Article entity) {
        // A null entity yields a null key instead of throwing. An entity that has never been saved
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Reads the key of the current row */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor, so _id is read at offset +
        // 0.
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return cursor.getLong(offset + 0);
    }

    /** Reads a new Article from the current row */
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order and read at offset plus ordinal. Example: with
        // offset 0, title comes from index 21; with offset 5, it comes from index 26. Flag columns
        // become true for any non-zero value. Text columns become null only when the column is
        // NULL, so an empty string is read back as an empty string.
        Article entity = new Article( //
                cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
                cursor.getShort(offset + 1) != 0, // has_news_easy_image
                cursor.getShort(offset + 2) != 0, // has_news_easy_movie
                cursor.getShort(offset + 3) != 0, // has_news_easy_voice
                cursor.getShort(offset + 4) != 0, // has_news_web_image
                cursor.getShort(offset + 5) != 0, // has_news_web_movie
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // news_creation_time
                cursor.getShort(offset + 7) != 0, // news_display_flag
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // news_easy_image_uri
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // news_easy_movie_uri
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // news_easy_voice_uri
                cursor.getShort(offset + 11) != 0, // news_file_ver
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // news_id
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // news_prearranged_time
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // news_preview_time
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // news_priority_number
                cursor.getShort(offset + 16) != 0, // news_publication_status
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // news_publication_time
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // news_web_image_uri
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // news_web_movie_uri
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // news_web_url
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // title
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // title_with_ruby
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // articleDetail
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // dicDetail
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // realImageAddress
        );
        return entity;
    }

    /** Reads the current row into an existing Article */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Overwrites every field of the given Article from the current row, including id. NULL
        // text columns become null.
        // The id is boxed only when the column is non-NULL, so a missing key stays null.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        // getShort reads the 0/1 integer; comparing it with 0 turns it back into the boolean.
        entity.setHas_news_easy_image(cursor.getShort(offset + 1) != 0);
        entity.setHas_news_easy_movie(cursor.getShort(offset + 2) != 0);
        entity.setHas_news_easy_voice(cursor.getShort(offset + 3) != 0);
        entity.setHas_news_web_image(cursor.getShort(offset + 4) != 0);
        entity.setHas_news_web_movie(cursor.getShort(offset + 5) != 0);
        // isNull is checked first so that a NULL column yields null.
        entity.setNews_creation_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNews_display_flag(cursor.getShort(offset + 7) != 0);
        entity.setNews_easy_image_uri(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNews_easy_movie_uri(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNews_easy_voice_uri(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNews_file_ver(cursor.getShort(offset + 11) != 0);
        entity.setNews_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNews_prearranged_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNews_preview_time(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNews_priority_number(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNews_publication_status(cursor.getShort(offset + 16) != 0);
        entity.setNews_publication_time(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNews_web_image_uri(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNews_web_movie_uri(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNews_web_url(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTitle(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTitle_with_ruby(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setArticleDetail(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDicDetail(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // The last read is at offset + 25, matching the last column that bindValues writes at
        // index 26.
        entity.setRealImageAddress(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * Stores the row id SQLite assigned on insert back into the entity, so a later update or
     * delete can find the row. Example: inserting an Article with a null id that SQLite numbers 42
     * leaves getId() returning 42, and 42 is also the value returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(Article entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** Tells whether the entity has an id yet */
    @Override
    public boolean hasKey(Article entity) {
        // A null id counts as no key, which is the state of an entity that has not been inserted.
        return entity.getId() != null;
    }

    /** Rows of this table may be updated */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements on existing rows keyed by _id.
        return true;
    }
}
