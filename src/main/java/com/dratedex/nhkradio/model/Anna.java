/*
 * A plain holder for one lesson entry that Android can pass between components as a Parcelable.
 * writeToParcel writes its five strings, the protected constructor reads them back, and CREATOR is
 * the entry point the platform calls to rebuild it.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lesson scraped from NHK's lesson list: its title, description, image, lesson label and
 * page link. Every field goes through the parcel.
 */
public class Anna implements Parcelable {
    private String desc;
    private String img;
    private String lesson;
    private String link;
    private String title;

    public Anna() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * lesson has a setter but no getter; its value is carried only through the parcel.
     */
    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and reads back as null, so unset fields survive the
        // round trip.
        dest.writeString(this.desc);
        dest.writeString(this.img);
        dest.writeString(this.lesson);
        dest.writeString(this.link);
        dest.writeString(this.title);
    }

    /**
     * Must read in the order writeToParcel writes: desc, img, lesson, link, title.
     */
    protected Anna(Parcel in) {
        this.desc = in.readString();
        this.img = in.readString();
        this.lesson = in.readString();
        this.link = in.readString();
        this.title = in.readString();
    }

    /**
     * Must be public, static and named CREATOR, since the platform looks it up by that name;
     * newArray builds typed arrays, e.g. for a Parcelable array extra.
     */
    public static final Parcelable.Creator<Anna> CREATOR = new Parcelable.Creator<Anna>() {
        public Anna createFromParcel(Parcel source) {
            return new Anna(source);
        }

        public Anna[] newArray(int size) {
            return new Anna[size];
        }
    };
}
