/*
 * Parcelable description of a media file on the phone, carrying its name, type, path, content URI,
 * size, modification time, thumbnail id and list selection state. Two beans are equal when path,
 * modification time and size all match. They sort by name, ignoring case.
 */
package com.obrerix.joytrip.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class LocalFileBean implements Parcelable, Comparable<LocalFileBean> {


    public String fileName;

    public int fileType;

    public String filePath;

    public long lastModifyTime;

    public int thumbnailID;
    public long fileSize;
    public String contentUri;

    public boolean isChecked;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match createFromParcel exactly. A Parcel stores no field
        // names, so a mismatch reads values into the wrong fields.
        dest.writeString(fileName);
        dest.writeInt(fileType);
        dest.writeString(filePath);
        dest.writeString(contentUri);
        // The boolean travels as a byte, 1 or 0, and is read back as true only for 1.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeLong(lastModifyTime);
        dest.writeInt(thumbnailID);
        dest.writeLong(fileSize);

    }

    public static final Creator<LocalFileBean> CREATOR = new Creator<LocalFileBean>() {
        @Override
        public LocalFileBean createFromParcel(Parcel source) {
            LocalFileBean localFileBean = new LocalFileBean();

            localFileBean.fileName = source.readString();
            localFileBean.fileType = source.readInt();
            localFileBean.filePath = source.readString();
            localFileBean.contentUri = source.readString();
            localFileBean.isChecked = source.readByte() == 1;
            localFileBean.lastModifyTime = source.readLong();
            localFileBean.thumbnailID = source.readInt();
            localFileBean.fileSize = source.readLong();

            return localFileBean;
        }

        @Override
        public LocalFileBean[] newArray(int size) {
            return new LocalFileBean[size];
        }
    };

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof LocalFileBean) {
            LocalFileBean other = (LocalFileBean) obj;
            // Name, type, URI and checked state are ignored here. filePath must be non-null on
            // this side, or equals throws.
            return filePath.equals(other.filePath)
                    && lastModifyTime == other.lastModifyTime
                    && fileSize == other.fileSize;
        }
        return false;
    }


    @Override
    public int compareTo(LocalFileBean o) {
        // Case-insensitive, so apple.png sorts before Banana.png.
        return fileName.compareToIgnoreCase(o.fileName);
    }
}
