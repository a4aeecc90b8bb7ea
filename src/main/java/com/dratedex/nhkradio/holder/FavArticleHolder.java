/*
 * Wraps one FavArticle in a public, mutable field so it travels as a single object.
 */
package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.FavArticle;

/** Holder for a FavArticle instance */
public final class FavArticleHolder {
    public FavArticle favArticle;

    public FavArticleHolder(FavArticle favArticle) {
        this.favArticle = favArticle;
    }
}
