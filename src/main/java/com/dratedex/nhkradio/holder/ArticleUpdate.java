package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.Article;

/** Holder for an Article instance */
public final class ArticleUpdate {
    public Article article;

    /**
     * Keeps the given Article reference itself, not a copy; null allowed.
     */
    public ArticleUpdate(Article article) {
        this.article = article;
    }
}
