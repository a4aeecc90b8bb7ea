package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.Article;

/** Message that contains an Article instance */
public final class ArticleEventHolder {
    public Article article;

    /**
     * Stores the article reference unchanged, with no null check.
     */
    public ArticleEventHolder(Article article) {
        this.article = article;
    }
}
