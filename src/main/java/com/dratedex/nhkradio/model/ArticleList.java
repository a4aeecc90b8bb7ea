/*
 * Groups a list of articles under one date string and carries the pair through a Parcel. The date
 * is written and read before the list.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArticleList extends BaseModel implements Parcelable {
    private String mDate;
    private List<Article> mArticleList;

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public List<Article> getArticleList() {
        return mArticleList;
    }

    public void setArticleList(List<Article> mArticleList) {
        this.mArticleList = mArticleList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArticleList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDate);
        dest.writeTypedList(this.mArticleList);
    }

    protected ArticleList(Parcel in) {
        this.mDate = in.readString();
        // Each element is rebuilt with Article.CREATOR in Article's own parcel format, so the
        // articles come back without id, body text or dictionary text.
        this.mArticleList = in.createTypedArrayList(Article.CREATOR);
    }

    public static final Parcelable.Creator<ArticleList> CREATOR = new Parcelable.Creator<ArticleList>() {
        public ArticleList createFromParcel(Parcel source) {
            return new ArticleList(source);
        }

        public ArticleList[] newArray(int size) {
            return new ArticleList[size];
        }
    };
}
