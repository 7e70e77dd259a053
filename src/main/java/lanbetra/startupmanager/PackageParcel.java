/*
 * Parcelable summary of an installed package, holding its name, a display label and whether it is
 * a system package.
 */
package lanbetra.startupmanager;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class PackageParcel implements Parcelable {
	
	public String packageName;
	public String label;
	public boolean system;
	
	/**
	 * Only the package name is copied; label stays null and system false until the caller assigns
	 * them.
	 */
	public PackageParcel(PackageInfo packageInfo) {
		this.packageName = packageInfo.packageName;
	}
	
	private PackageParcel(Parcel source) {
		this.packageName = source.readString();
		this.label = source.readString();
		// The flag travels as an int, 1 for true and 0 otherwise, matching writeToParcel.
		this.system = source.readInt() == 1;
	}
	
	@Override
	public int hashCode() {
		return this.packageName.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.packageName);
		dest.writeString(this.label);
		dest.writeInt(this.system ? 1 : 0);
	}
	
    public static final Creator<PackageParcel> CREATOR = new Creator<PackageParcel>() {

		@Override
		public PackageParcel createFromParcel(Parcel source) {
			return new PackageParcel(source);
		}

		@Override
		public PackageParcel[] newArray(int size) {
			return new PackageParcel[size];
		}
    	
    };
}
