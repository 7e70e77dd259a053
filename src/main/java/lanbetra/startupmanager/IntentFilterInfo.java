/*
 * Pairs a receiver component with one action name and its filter priority, and carries all three
 * through a Parcel in the order component, action, priority.
 */
package lanbetra.startupmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class IntentFilterInfo implements Parcelable {
	
	public ComponentInfo component;
	public String actionName;
	public int priority;
	
	public IntentFilterInfo(ComponentInfo component, String actionName, int priority) {
		this.component = component;
		this.actionName = actionName;
		this.priority = priority;
	}
	
	/**
	 * Fields must be read in the same order writeToParcel writes them; the component is rebuilt by
	 * its own CREATOR from the front of the parcel.
	 */
	private IntentFilterInfo(Parcel source) {
		this.component = ComponentInfo.CREATOR.createFromParcel(source);
		this.actionName = source.readString();
		this.priority = source.readInt();
	}
	
	/**
	 * Priority is left out, so entries for the same component and action hash alike whatever their
	 * priorities.
	 */
	@Override
	public int hashCode() {
		int hashCode = this.component.hashCode();
		return hashCode ^ this.actionName.hashCode();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		this.component.writeToParcel(dest, flags);
		dest.writeString(this.actionName);
		dest.writeInt(this.priority);
	}
	
	public static final Creator<IntentFilterInfo> CREATOR = new Creator<IntentFilterInfo>() {
		@Override
		public IntentFilterInfo createFromParcel(Parcel source) {
			return new IntentFilterInfo(source);
		}

		@Override
		public IntentFilterInfo[] newArray(int size) {
			return new IntentFilterInfo[size];
		}		
	};	
}
