package lanbetra.startupmanager;

import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One receiver of an installed package, as ReceiverScanner reads it from the package's manifest: the
 * package (label and system flag), the receiver's class name and label, the manifest's enabled flag
 * and the package manager's setting for the receiver.
 */
public class ComponentInfo implements Parcelable {

	public PackageParcel packageParcel;
	public String name;
	public String label;
	public boolean enabled;
	public int enabledSetting;

	public ComponentInfo() {
	}

	private ComponentInfo(Parcel source) {
		this.packageParcel = PackageParcel.CREATOR.createFromParcel(source);
		this.name = source.readString();
		this.label = source.readString();
		this.enabled = source.readInt() == 1;
		this.enabledSetting = source.readInt();
	}

	/**
	 * Whether the receiver is on: the package manager's setting, or the manifest's flag while that
	 * setting is the default.
	 */
	public boolean isEnabledByDefault() {
		if (this.enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
			return this.enabled;
		}
		return this.enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

	@Override
	public int hashCode() {
		return this.packageParcel.hashCode() ^ this.name.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		this.packageParcel.writeToParcel(dest, flags);
		dest.writeString(this.name);
		dest.writeString(this.label);
		dest.writeInt(this.enabled ? 1 : 0);
		dest.writeInt(this.enabledSetting);
	}

	public static final Creator<ComponentInfo> CREATOR = new Creator<ComponentInfo>() {
		@Override
		public ComponentInfo createFromParcel(Parcel source) {
			return new ComponentInfo(source);
		}

		@Override
		public ComponentInfo[] newArray(int size) {
			return new ComponentInfo[size];
		}
	};
}
