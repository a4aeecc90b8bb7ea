/*
 * Carries one news record between screens. Gson fills the fields by key, and the Parcelable
 * methods let the object travel in a Bundle or Intent and be rebuilt on the other side. A parcel
 * carries no field names, so writing and reading depend on position alone: adding a field means
 * adding it to both at the same place.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One record of the news API, parsed by Gson from a single object cut out of the response.
 * genre_group is a list because MainLevelUpFragment wraps a plain string genre into an array
 * before parsing. Every field goes through the parcel.
 */
public class RecordBean implements Parcelable {
    private String title;
    private String pubDate;
    private String image;
    private String video;
    private String description;
    private String detail;
    /**
     * Snake case matches the JSON key. It has no getter here and is kept for the parcel.
     */
    private List<String> genre_group;

    public RecordBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getImage() {
        return image;
    }

    /**
     * The movie's path part, placed between "news/" and "/master.m3u8" by ArticleFragment.
     */
    public String getVideo() {
        return video;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * 0 because the record holds only strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.pubDate);
        dest.writeString(this.image);
        dest.writeString(this.video);
        dest.writeString(this.description);
        dest.writeString(this.detail);
        // writeStringList marks a null list, and createStringArrayList reads that mark back as
        // null, so a record without genres keeps null.
        dest.writeStringList(this.genre_group);
    }

    /**
     * Must read in the order writeToParcel writes, genre_group last.
     */
    protected RecordBean(Parcel in) {
        this.title = in.readString();
        this.pubDate = in.readString();
        this.image = in.readString();
        this.video = in.readString();
        this.description = in.readString();
        this.detail = in.readString();
        this.genre_group = in.createStringArrayList();
    }

    /**
     * Must be public, static and named CREATOR; the platform looks it up by that name when reading
     * a RecordBean from a parcel.
     */
    public static final Parcelable.Creator<RecordBean> CREATOR = new Parcelable.Creator<RecordBean>() {
        public RecordBean createFromParcel(Parcel source) {
            return new RecordBean(source);
        }

        public RecordBean[] newArray(int size) {
            return new RecordBean[size];
        }
    };
}
