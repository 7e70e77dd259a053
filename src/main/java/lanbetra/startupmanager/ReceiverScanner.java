/*
 * Walks the binary manifest of each installed package and reports every action name declared in a
 * receiver's intent filter. scanInstalledPackages calls scanPackage for each package, and
 * scanPackage feeds start and end tags to handler methods. These handlers move a ParseState
 * through manifest, application, receiver, intent-filter and action, advancing only from the
 * expected parent state and stepping back only from the matching state. The parser, resources,
 * package, receiver, label and priority are kept in fields shared by the handlers for the length
 * of one package. Each action yields an IntentFilterInfo for the listener, and a progress message
 * follows each scanned package.
 */
package lanbetra.startupmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ReceiverScanner {
    private static final String tag = "b";

	/**
	 * A tag whose parent is not the expected state leaves the state unchanged, so intent filters
	 * inside activities or services never reach InIntentFilter.
	 */
	private enum ParseState {
		Unknown,
		InManifest,
		InApplication,
		InReceiver,
		InIntentFilter,
		InAction
	}

    private final PackageManager packageManager;
    private final Context context;
    private ScanListener listener;
    
	private XmlResourceParser parser;
	private Resources resources;
	
	PackageInfo currentPackage = null;
	String currentLabel = null;
	PackageParcel currentParcel = null;
	ParseState state = ParseState.Unknown;
	ComponentInfo currentReceiver = null;
	/**
	 * Priority of the open intent filter, reset to 0 when that filter closes.
	 */
	int priority = 0;
	/**
	 * Last filter reported, kept across packages and returned by scanInstalledPackages.
	 */
	private IntentFilterInfo currentFilter;
	
	
	public interface ScanListener {
		public void onReceiverFound(IntentFilterInfo receiver);
		public void onProgress(Message msg);
	}
	
	public ReceiverScanner(Context context, ScanListener listener) {
		this.context = context;
		packageManager = context.getPackageManager();
		this.listener = listener;
	}
	
	/**
	 * Looks the attribute up in the Android namespace first. If that fails, it scans attributes
	 * with an empty name and matches them by the resource entry name of their name resource id.
	 * Any '@' reference found either way is resolved to a string, and null comes back when neither
	 * lookup finds the attribute.
	 */
	private String readAttribute(String name) {
		String value = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name);
		if (value != null) return resolveResource(value, resources);

		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (!parser.getAttributeName(i).equals("")) continue;
			int nameId = parser.getAttributeNameResource(i);
			if (nameId == 0) continue;
			String resName = resources.getResourceEntryName(nameId);
			if (resName.equals(name)) {
				value = parser.getAttributeValue(i);
				break;
			}
		}
		
		return resolveResource(value, resources);
	}
	
	/**
	 * Tests the lowest bit of the application flags; a package without applicationInfo counts as
	 * non-system.
	 */
	@SuppressWarnings("all")
	static boolean isSystemPackage(PackageInfo pkgInfo) {
	    ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
	    if ((applicationInfo != null) && ((applicationInfo.flags & 1) == 1))
	        return true;
	    
	    return false;
	}

	/**
	 * Opens the manifest directly unless the brand or manufacturer contains one of the listed
	 * substrings. On those listed devices it calls getCookieName by reflection for cookies 1
	 * through 19 and opens the manifest under the cookie whose name equals the package's APK path.
	 * Any reflection failure, or no match, falls back to the direct open.
	 */
	@SuppressWarnings({ "all" })
	private XmlResourceParser openManifestParser(Context context, AssetManager am) throws IOException {
		if (!((Build.BRAND.toLowerCase().contains("sony"))	
				|| (Build.MANUFACTURER.toLowerCase().contains("sony"))
	        || (Build.BRAND.toLowerCase().contains("motorola"))
	        || (Build.MANUFACTURER.toLowerCase().contains("yu"))
	        || (Build.MANUFACTURER.toLowerCase().contains("google"))
	        || (Build.MANUFACTURER.toLowerCase().contains("huawei"))
	        || (Build.MANUFACTURER.toLowerCase().contains("oneplus"))
	        || (Build.MANUFACTURER.toLowerCase().contains("asus"))
	        || (Build.MANUFACTURER.toLowerCase().contains("zte"))
	        || (Build.MANUFACTURER.toLowerCase().contains("oppo"))
	        || (Build.MANUFACTURER.toLowerCase().contains("xiaomi")))) {
			return am.openXmlResourceParser("AndroidManifest.xml");
		} else {
			try {
				String apkPath = context.getPackageResourcePath();
				Method method = AssetManager.class.getMethod("getCookieName", new Class[] { Integer.TYPE });
				if ((apkPath != null) && (method != null)) {
					for (int i = 1; i < 20; i++) {
						Object cookieName = method.invoke(am, new Object[] { Integer.valueOf(i) });
						if (apkPath.equals(cookieName)) {
							return am.openXmlResourceParser(i, "AndroidManifest.xml");
						}
					}
				}
			} catch (Exception localException) {}
			return am.openXmlResourceParser("AndroidManifest.xml");
		}
	}
	
	/**
	 * Opens the package's manifest and builds Resources over that package's assets with this app's
	 * display metrics, so string references in the target manifest can be resolved. If opening
	 * fails, the package is skipped before any shared field is touched.
	 */
	@SuppressWarnings("all")
	private void scanPackage(PackageInfo pkgInfo) {
		Resources res = null;
		XmlResourceParser parser = null;
		
		try {
			Context pkgCxt = context.createPackageContext(pkgInfo.packageName, 0);
			AssetManager am = pkgCxt.getAssets();
			parser = openManifestParser(pkgCxt, am);
			
			res = new Resources(am, context.getResources().getDisplayMetrics(), null);
		} catch (IOException e) {
			Log.e(tag, "Unable to open manifest or resources for " + pkgInfo.packageName, e);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(tag, "Unable to open manifest or resources for " + pkgInfo.packageName, e);
		} catch (NullPointerException e) {
			Log.e(tag, "Error processing " + pkgInfo.packageName + " - most likely, the createPackageContext() call failed; " + 
							"if so, your application directory is somehow screwed up. Android is probably to blame, since it shouldn't be happening. " +  
							"Skipping.", e);
		}		
		if (parser == null) return;
		
		currentPackage = pkgInfo;
		// A null parcel makes the first receiver of this package create a fresh PackageParcel,
		// which all its receivers then share.
		currentParcel = null;		
		this.parser = parser;
		this.resources = res;
		
		try {
			// The state is reset for each package, so a manifest cut short in the previous package
			// cannot leave it mid-tree.
			state = ParseState.Unknown;
			
			int event = parser.getEventType();
			while (event != XmlResourceParser.END_DOCUMENT) {
				if (event == XmlResourceParser.START_TAG) {
					String name = parser.getName();
					if (name.equals("manifest")) {
						startManifest();
					} else if (name.equals("application")) {
						startApplication();
					} else if (name.equals("receiver")) {
						startReceiver();
					} else if (name.equals("intent-filter")) {
						startIntentFilter();
					} else if (name.equals("action")) {
						startAction();							
					}
				} else if (event == XmlResourceParser.END_TAG) {
					String name = parser.getName();
					if (name.equals("manifest")) {
						endManifest();
					} else if (name.equals("application")) {
						endApplication();
					} else if (name.equals("receiver")) {
						endReceiver();
					} else if (name.equals("intent-filter")) {
						endIntentFilter();							
					} else if (name.equals("action")) {
						endAction();
					}
				}
			
				event = parser.nextToken();
			}
		} catch (XmlPullParserException e) {
			Log.e(tag, "Unable to process manifest for " + currentPackage.packageName, e);
		} catch (IOException e) {
			Log.e(tag, "Unable to process manifest for " + currentPackage.packageName, e);
		} finally {
			// Fields are cleared so readAttribute cannot reach a closed parser after the scan.
			parser.close();
			this.parser = null;
			this.resources = null;
		}	
	}
	
	private String resolveResource(String value, Resources resources) {
		if (value == null || !value.startsWith("@") || resources == null) return value;
		
		try {
			return resources.getString(Integer.parseInt(value.substring(1)));
		} catch (NumberFormatException e) {			
		} catch (Resources.NotFoundException e) {
			Log.w(tag, "Unable to resolve resource " + value, e);
		} catch (Exception e) {
		}
		
		return value;
	}
    
    void endAction() {
		if (this.state == ParseState.InAction) {
			this.state = ParseState.InIntentFilter;
		}
    }
    
    void endApplication() {
		if (this.state == ParseState.InApplication) {
			this.state = ParseState.InManifest;
			this.currentLabel = null;
		}
    }
    
    /**
     * Clearing priority here means a later filter without a priority attribute reports 0.
     */
    void endIntentFilter() {
		if (this.state == ParseState.InIntentFilter) {
			this.state = ParseState.InReceiver;
			this.priority = 0;
		}    	
    }
    
    void endManifest() {
		if (this.state == ParseState.InManifest) {
			this.state = ParseState.Unknown;
		}
    }
    
    void endReceiver() {
		if (this.state == ParseState.InReceiver) {
			this.currentReceiver = null;
			this.state = ParseState.InApplication;
		}
    }

	/**
	 * Scans the manifests of all installed packages and returns the last intent filter found.
	 */
	public IntentFilterInfo scanInstalledPackages() {

		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(512);
		int size = installedPackages.size();

		for (int i = 0; i < size; i++) {
			PackageInfo info = installedPackages.get(i);
			// The platform package and this app itself are skipped, and no progress message is
			// sent for them.
			if ("android".equals(info.packageName) || context.getPackageName().equals(info.packageName)) {
				continue;
			}

			scanPackage(info);

			if (listener != null) {
				Message subMsg = new Message();
				// arg1 is 1-based and counts skipped packages too: with 50 packages the third
				// sends arg1 3 and arg2 50, even if an earlier one was skipped.
				subMsg.arg1 = i + 1;
				subMsg.arg2 = size;
				subMsg.obj = info.applicationInfo.loadLabel(packageManager);
				listener.onProgress(subMsg);
			}
		}

		return currentFilter;
	}
	
    /**
     * Enters InAction even when the action has no name, so the matching end tag still steps back
     * to InIntentFilter. Each named action yields its own IntentFilterInfo holding the open
     * receiver and the current priority, so a filter with two actions reports twice.
     */
    void startAction() {
		if (this.state != ParseState.InIntentFilter) return;
		this.state = ParseState.InAction;
		
		if (this.currentReceiver == null) return;
		
		String action = readAttribute("name");
		if (action == null) {
			Log.w(tag, "Receiver " + this.currentReceiver.name + " of"
					+ " package " + this.currentParcel.packageName + " has action without name");
			return;
		}
		
		IntentFilterInfo filterInfo = new IntentFilterInfo(
				this.currentReceiver,
				action,
				this.priority
		);

		this.currentFilter = filterInfo;

		if (this.listener != null) {
			this.listener.onReceiverFound(filterInfo);
		}
    }
    
    void startApplication() {
		if (this.state != ParseState.InManifest) return;
		this.state = ParseState.InApplication;
		this.currentLabel = readAttribute("label");
    }
    
    
    /**
     * An unparsable priority is logged and leaves the previous value in place, which is 0 once any
     * earlier filter has closed.
     */
    void startIntentFilter() {
		if (this.state != ParseState.InReceiver) return;
		this.state = ParseState.InIntentFilter;
		
		String priority = readAttribute("priority");
		if (priority != null) {
			try {
				this.priority = Integer.parseInt(priority);
			} catch (NumberFormatException e) {
				Log.w(tag, "Unable to parse priority value for receiver " 
						+ this.currentReceiver.name + " in package "
						+ this.currentParcel.packageName + ": " + priority);
			}
		}
		
		if (this.priority != 0) {
			Log.v(tag, "Receiver " + this.currentReceiver.name + " in package "
					+ this.currentParcel.packageName + " has an intent filter with priority != 0");
		}    	
    }
    
    void startManifest() {
		if (this.state == ParseState.Unknown) {
			this.state = ParseState.InManifest;
		}
    }
    
    
    /**
     * Qualifies the class name against the package. With package p, '.Boot' becomes 'p.Boot' and
     * 'Boot' becomes 'p.Boot', while 'x.Boot' is kept as is. A missing name becomes '(no-name)'.
     */
    void startReceiver() {
		if (this.state != ParseState.InApplication) return;
		this.state = ParseState.InReceiver;
		
		String receiver = readAttribute("name");
		if (receiver == null) {
			Log.e(tag, "A receiver in " + this.currentPackage.packageName + " has no name.");
			receiver = "(no-name)";
		} else if (receiver.startsWith(".")) {
			receiver = this.currentPackage.packageName + receiver;
		} else if (!receiver.contains(".")) {
			receiver = this.currentPackage.packageName + "." + receiver;
		}
		
		if (this.currentParcel == null) {
			this.currentParcel = new PackageParcel(this.currentPackage);
			this.currentParcel.system = isSystemPackage(this.currentPackage);
			this.currentParcel.label = this.currentLabel;
		}
		
		this.currentReceiver = new ComponentInfo();
		this.currentReceiver.packageParcel = this.currentParcel;
		this.currentReceiver.name = receiver;
		this.currentReceiver.label = readAttribute("label");
		// Only an explicit manifest value of false disables the receiver; a missing attribute
		// counts as enabled.
		this.currentReceiver.enabled = !"false".equals(readAttribute("enabled"));
		
		// The runtime enabled setting from PackageManager is stored apart from the manifest flag,
		// since the two can differ.
		this.currentReceiver.enabledSetting = this.packageManager.getComponentEnabledSetting(new ComponentName(
				this.currentParcel.packageName,
				this.currentReceiver.name
		));
    }
	
}
