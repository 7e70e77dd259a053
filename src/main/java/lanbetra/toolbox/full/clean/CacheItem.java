/*
 * Carries an app's cache summary as package name, label, size and a derived package URI, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the private parcel
 * constructor must keep the same field order: size first, then label, package name and URI.
 * Otherwise values land in the wrong fields.
 */
package lanbetra.toolbox.full.clean;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheItem implements Parcelable {
    public static final Parcelable.Creator<CacheItem> CREATOR = new Parcelable.Creator<CacheItem>() {
        @Override
        public CacheItem createFromParcel(Parcel parcel) {
            return new CacheItem(parcel);
        }

        @Override
        public CacheItem[] newArray(int i) {
            return new CacheItem[i];
        }
    };
    public String label;
    public String packageName;
    public String packageUri;
    public long size;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.size);
        parcel.writeString(this.label);
        parcel.writeString(this.packageName);
        parcel.writeString(this.packageUri);
    }

    public CacheItem(String pkg, String label, long size) {
        this.packageName = pkg;
        this.label = label;
        this.size = size;
        this.packageUri = "package://" + pkg;
    }

    /**
     * Reads in exactly the order writeToParcel wrote, with the long first.
     */
    private CacheItem(Parcel parcel) {
        this.size = parcel.readLong();
        this.label = parcel.readString();
        this.packageName = parcel.readString();
        this.packageUri = parcel.readString();
    }
}
