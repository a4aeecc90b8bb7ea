/*
 * Pairs a definition string with a list of strings named hyouki and carries both through a Parcel,
 * definition first.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Dic implements Parcelable {

    private String def;
    private List<String> hyouki;

    public Dic() {
    }

    public String getDef() {
        return this.def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public List<String> getHyouki() {
        return this.hyouki;
    }

    public void setHyouki(List<String> hyouki) {
        this.hyouki = hyouki;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.def);
        dest.writeStringList(this.hyouki);
    }

    protected Dic(Parcel in) {
        this.def = in.readString();
        // createStringArrayList is the read-side match for writeStringList and builds a new list
        // from the parcel, not the list object that was written.
        this.hyouki = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Dic> CREATOR = new Parcelable.Creator<Dic>() {
        public Dic createFromParcel(Parcel source) {
            return new Dic(source);
        }

        public Dic[] newArray(int size) {
            return new Dic[size];
        }
    };
}
