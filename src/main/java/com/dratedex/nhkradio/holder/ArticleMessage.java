package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.Article;

/** Message that contains an Article instance */
public final class ArticleMessage {
    public Article article;

    /**
     * Holds the same Article reference it was given; null allowed.
     */
    public ArticleMessage(Article article) {
        this.article = article;
    }
}
