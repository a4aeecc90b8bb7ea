/*
 * Builds one DAO per entity class from the master's configs and registers each under its entity
 * type. That lets the base session's generic calls find the right DAO for any object passed in.
 * Each config is cloned before its identity scope is set, so two sessions do not share cached
 * objects.
 */
package com.dratedex.nhkradio.gen;

import com.dratedex.nhkradio.model.Article;
import com.dratedex.nhkradio.model.CachedTranslation;
import com.dratedex.nhkradio.model.FavArticle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table, each with its own copy of the master's config and an identity scope
 * of the given type.
 */
public class DaoSession extends AbstractDaoSession {

    public final ArticleDao articleDao;
    public final FavArticleDao favArticleDao;
    public final CachedTranslationDao cachedTranslationDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a class DaoMaster did not register, and clone would then throw.
        // These three lookups match its three registerDaoClass calls.
        DaoConfig articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);
        DaoConfig favArticleDaoConfig = daoConfigMap.get(FavArticleDao.class).clone();
        favArticleDaoConfig.initIdentityScope(type);
        DaoConfig cachedTranslationDaoConfig = daoConfigMap.get(CachedTranslationDao.class).clone();
        cachedTranslationDaoConfig.initIdentityScope(type);

        articleDao = new ArticleDao(articleDaoConfig, this);
        favArticleDao = new FavArticleDao(favArticleDaoConfig, this);
        cachedTranslationDao = new CachedTranslationDao(cachedTranslationDaoConfig, this);

        // Registration maps each entity class to its DAO; a class left out here could not go
        // through the session's generic insert or load methods.
        registerDao(Article.class, articleDao);
        registerDao(FavArticle.class, favArticleDao);
        registerDao(CachedTranslation.class, cachedTranslationDao);
    }
}
