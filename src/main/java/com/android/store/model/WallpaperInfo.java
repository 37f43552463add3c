/*
 * Models one wallpaper: annotated fields for ids, name, icon and image paths, a nested type and a
 * download count, plus local status, download time and save path. writeToParcel and the Parcel
 * constructor walk ten plain values in the same order, then the nested WallPaperType as a typed
 * value that may be null. The class and its nested type are also Serializable. Two wallpapers are
 * equal when their paths match, and the hash uses the path alone.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.u6e5u65a.u6e5.u6e6u6d6.u6e5_2;
import com.u6e5u65a.u6e5.u6e6u6d6.u6e6u6d6_2;

import java.io.Serializable;

public class WallpaperInfo implements Parcelable, BaseInfo, Serializable {
    private static final long serialVersionUID = 10000000002L;

    /**
     * id and wallPaperId are separate keys, and neither takes part in equals.
     */
    @u6e5_2(ۦۖ = "id")
    @u6e6u6d6_2
    public String id = "";

    @u6e5_2(ۦۖ = "wallpaperId")
    @u6e6u6d6_2
    public String wallPaperId = "";

    @u6e5_2(ۦۖ = "name")
    @u6e6u6d6_2
    public String name = "";

    @u6e5_2(ۦۖ = "iconPath")
    @u6e6u6d6_2
    public String iconPath = "";

    @u6e5_2(ۦۖ = "path")
    @u6e6u6d6_2
    public String path = "";

    /**
     * Starts null and stays null unless keyed filling, code, or a Parcel that carried a type sets
     * it.
     */
    @u6e5_2(ۦۖ = "wallpaperType")
    @u6e6u6d6_2
    public WallPaperType wallpaperType = null;

    @u6e5_2(ۦۖ = "recommendTime")
    @u6e6u6d6_2
    public String recommendTime = "";

    @u6e5_2(ۦۖ = "downloads")
    @u6e6u6d6_2
    public String downloadsCount = "";

    /**
     * Local fields without key annotations. mDownloadTime takes the construction time and
     * mSavePath starts null.
     */
    public int mStatus = 0;
    public long mDownloadTime = System.currentTimeMillis();
    public String mSavePath; // saved file to

    public static final Parcelable.Creator<WallpaperInfo> CREATOR = new Parcelable.Creator<WallpaperInfo>() {
        @Override
        public WallpaperInfo createFromParcel(Parcel source) {
            return new WallpaperInfo(source);
        }

        @Override
        public WallpaperInfo[] newArray(int size) {
            return new WallpaperInfo[size];
        }
    };

    /**
     * Pairs a type name with an integer code. It does not implement BaseInfo, so it offers no
     * image URL.
     */
    public static class WallPaperType implements Parcelable, Serializable {
        private static final long serialVersionUID = 10000003L;
        @u6e5_2(ۦۖ = "name")
        @u6e6u6d6_2
        public String typeName = "";
        @u6e5_2(ۦۖ = "type")
        @u6e6u6d6_2
        public int typeCode = 0;

        public static final Parcelable.Creator<WallPaperType> CREATOR = new Parcelable.Creator<WallPaperType>() {
            @Override
            public WallPaperType createFromParcel(Parcel source) {
                return new WallPaperType(source);
            }

            @Override
            public WallPaperType[] newArray(int size) {
                return new WallPaperType[size];
            }
        };

        public WallPaperType() {
        }

        /**
         * Reads the string and then the int, the same order its writeToParcel uses.
         */
        public WallPaperType(Parcel p) {
            this.typeName = p.readString();
            this.typeCode = p.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.typeName);
            dest.writeInt(this.typeCode);
        }
    }// END WallPaperType

    public WallpaperInfo() {
    }

    public WallpaperInfo(Parcel p) {
        id = p.readString();
        wallPaperId = p.readString();
        name = p.readString();
        iconPath = p.readString();
        path = p.readString();
        recommendTime = p.readString();
        downloadsCount = p.readString();
        // The int and long must be read at the positions they were written, right after the seven
        // strings.
        mStatus = p.readInt();
        mDownloadTime = p.readLong();
        mSavePath = p.readString();

        // wallpaperType was written last with writeValue, so readValue returns it or null. If
        // decoding throws, the trace is printed and the field keeps its null default while the
        // rest of the object is already filled.
        try {
            wallpaperType = (WallPaperType)p.readValue(WallPaperType.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(wallPaperId);
        dest.writeString(name);
        dest.writeString(iconPath);
        dest.writeString(path);
        dest.writeString(recommendTime);
        dest.writeString(downloadsCount);
        dest.writeInt(mStatus);
        dest.writeLong(mDownloadTime);
        dest.writeString(mSavePath);
        // writeValue tags the value with its kind, which lets a null type round-trip and lets
        // readValue find WallPaperType's CREATOR.
        dest.writeValue(wallpaperType);
    }

    /**
     * The full path, not iconPath, is returned as this wallpaper's image.
     */
    @Override
    public String getImageUrl() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof WallpaperInfo)) {
            return false;
        }
        WallpaperInfo another = (WallpaperInfo)o;
        // Equal paths decide equality outright, including two null paths, which TextUtils.equals
        // treats as equal.
        if (TextUtils.equals(this.path, another.path)) {
            return true;
        }
        // Otherwise this falls back to Object identity, so wallpapers with different paths are
        // equal only when they are the very same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

}
