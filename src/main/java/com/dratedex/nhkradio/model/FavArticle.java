/*
 * Stores a saved article as an id, title, content, date and news id string. It moves through a
 * Parcel, or through the inherited toJson as JSON. The parcel order is id, title, content, date,
 * newsId in both directions.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FavArticle extends BaseModel implements Parcelable {
    /**
     * Boxed, so it may be null. writeValue keeps a null id intact across a parcel.
     */
    private Long id;

    private String title;
    private String content;
    private String date;
    private String newsId;

    /**
     * Stores all five arguments as given, without checks.
     */
    public FavArticle(Long id, String title, String content, String date,
            String newsId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.date = date;
        this.newsId = newsId;
    }

    public FavArticle() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNewsId() {
        return this.newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null id can be written.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.date);
        dest.writeString(this.newsId);
    }

    protected FavArticle(Parcel in) {
        // The Object from readValue is cast back to Long; a null written by writeValue comes back
        // as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
        this.date = in.readString();
        this.newsId = in.readString();
    }

    /**
     * The Parcel machinery finds this factory by the name CREATOR; newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<FavArticle> CREATOR = new Parcelable
            .Creator<FavArticle>() {
        public FavArticle createFromParcel(Parcel source) {
            return new FavArticle(source);
        }

        public FavArticle[] newArray(int size) {
            return new FavArticle[size];
        }
    };
}
