package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.Article;

/** Holder for an Article instance */
public final class ArticleHolder {
    public Article article;

    /**
     * Keeps the passed Article reference itself; a null article is accepted.
     */
    public ArticleHolder(Article article) {
        this.article = article;
    }
}
