/*
 * Holds one avatar's fields, filled by Gson from the server's JSON names and read back through
 * getters; only saved can change after construction. writeToParcel writes the six fields in
 * declaration order and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.calrelin.skinsvr.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One avatar of the server's list and one row of table_avatars; travels between screens as an
 * intent extra.
 */
public class Avatar implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("preview")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("resource")
    private String resourceUrl;
    /**
     * Not sent by the server; kept in the database and set once the zip is saved to Downloads.
     */
    private boolean saved;

    public Avatar(long id, String name, String imageUrl, String description, String resourceUrl, boolean saved) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.description = description;
        this.resourceUrl = resourceUrl;
        this.saved = saved;
    }

    protected Avatar(Parcel in) {
        // Reads id, the four strings and the flag in the order writeToParcel writes them, so a
        // field added to one side must be added to the other at the same place.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readByte() != 0);
    }

    public static final Creator<Avatar> CREATOR = new Creator<Avatar>() {
        @Override
        public Avatar createFromParcel(Parcel in) {
            return new Avatar(in);
        }

        @Override
        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(resourceUrl);
        // The boolean travels as one byte because the Parcel constructor reads a byte: true is
        // written as 1 and false as 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (saved ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
