/*
 * Holds one translated query with its result, a language string and a favourite flag, and carries
 * them through a Parcel. writeToParcel and the Parcel constructor must keep the same order: id,
 * query, translation, flag byte, language.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CachedTranslation implements Parcelable {
    private Long id;
    private String query;
    private String translation;
    private boolean isFav;
    private String language;

    /**
     * Stores all five arguments as given, without checks.
     */
    public CachedTranslation(Long id, String query, String translation,
            boolean isFav, String language) {
        this.id = id;
        this.query = query;
        this.translation = translation;
        this.isFav = isFav;
        this.language = language;
    }

    public CachedTranslation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public boolean getIsFav() {
        return this.isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null id survives the round trip, which
        // a plain writeLong could not do.
        dest.writeValue(this.id);
        dest.writeString(this.query);
        dest.writeString(this.translation);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
        dest.writeString(this.language);
    }

    protected CachedTranslation(Parcel in) {
        // readValue returns Object, so the result is cast back to Long; a null written by
        // writeValue reads back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.query = in.readString();
        this.translation = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for isFav.
        this.isFav = in.readByte() != 0;
        this.language = in.readString();
    }

    /**
     * The Parcel machinery finds this factory by the name CREATOR; newArray only allocates null
     * slots.
     */
    public static final Parcelable.Creator<CachedTranslation> CREATOR =
            new Parcelable.Creator<CachedTranslation>() {
                @Override
                public CachedTranslation createFromParcel(Parcel source) {return new CachedTranslation(source);}

                @Override
                public CachedTranslation[] newArray(int size) {return new CachedTranslation[size];}
            };
}
