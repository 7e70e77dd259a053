/*
 * Maps icon names to characters of an icon font stored as an app asset, and loads that font once
 * for the whole process. The provider methods load the typeface and turn a name into an AioIcons
 * constant. Each constant holds one character to draw with that typeface, and returns a provider
 * instance that all constants share. To draw an icon, a caller pairs a constant's getGlyph() with
 * the typeface from loadTypeface.
 */
package base.android.view;

import android.content.Context;
import android.graphics.Typeface;

import lib.icon.font.Icon;
import lib.icon.font.IconFontProvider;

public class AioFontProvider implements IconFontProvider {

	/**
	 * Static, so every provider instance shares one loaded font, including the instance that the
	 * constants create.
	 */
	private static Typeface iconTypeface;

	@Override
	public String getPrefix() {
		// Returns a fixed prefix that every constant name below also begins with.
		return "AIO";
	}

	@Override
	public Typeface loadTypeface(Context context) {
		// Loads the font on the first call only. If loading fails, null is returned and the field
		// stays null, so the next call tries the asset again.
		if (iconTypeface == null) {
			try {
				iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
			} catch (Exception e) {
				return null;
			}
		}
		return iconTypeface;
	}

	@Override
	public Icon findIcon(String name) {
		// Enum.valueOf needs the exact, case-sensitive constant name, such as "AIO_ICON_HOME". An
		// unknown name throws IllegalArgumentException and a null name throws
		// NullPointerException; neither case returns null.
		return AioIcons.valueOf(name);
	}

	/**
	 * Lookups go by constant name, not by character, so renaming a constant breaks lookups that
	 * use its old name. Reordering constants changes only their ordinal values.
	 */
	public static enum AioIcons implements Icon {

		AIO_ICON_BUTTON_DOWN('\ue907'),
		AIO_ICON_BUTTON_RIGHT('\ue908'),
		AIO_ICON_BUTTON_UP('\ue909'),
		AIO_ICON_HOME('\ue943'),
		AIO_ICON_AD_DETECT('\ue917'),
		AIO_ICON_APP_LOCK('\ue919'),
		AIO_ICON_AUTO_TASK('\ue91b'),
		AIO_ICON_QR('\ue91d'),
		AIO_ICON_BATCH_INSTALL('\ue91f'),
		AIO_ICON_BATCH_UNINSTALL('\ue921'),
		AIO_ICON_BOOT_SPEEDUP('\ue923'),
		AIO_ICON_COMPASS('\ue925'),
		AIO_ICON_CLEAN('\ue912'),
		AIO_ICON_CPU_COOLER('\ue927'),
		AIO_ICON_FILE_MANAGER('\ue929'),
		AIO_ICON_FLASH_LIGHT('\ue933'),
		AIO_ICON_GAME_BOOSTER('\ue939'),
		AIO_ICON_PERMISSIONS('\ue92d'),
		AIO_ICON_PRO_KEY('\ue93b'),
		AIO_ICON_QUICK_SETTINGS('\ue937'),
		AIO_ICON_BACKUP_RESTORE('\ue931'),
		AIO_ICON_APP_TO_SD('\ue930'),
		AIO_ICON_SENSOR_BOX('\ue93f'),
		AIO_ICON_BOOST('\ue914'),
		AIO_ICON_STARTUP_CUSTOMIZE('\ue93d'),
		AIO_ICON_SYSTEM_APP_UNINSTALL('\ue936'),
		AIO_ICON_TOOLBOX('\ue916'),
		AIO_ICON_VOLUME_SETTINGS('\ue92b'),
		AIO_ICON_CAMERA('\ue945'),
		AIO_ICON_CALCULATE('\ue94a'),
		AIO_ICON_RECENT('\ue94b'),
		AIO_ICON_MUSIC('\ue946'),


		/**
		 * This constant and AIO_ICON_PRO_KEY hold the same character and draw the same glyph, so
		 * characters need not be unique across constants.
		 */
		AIO_ICON_MENU_PRO('\ue93b'),
		AIO_ICON_MENU_RATE('\ue950'),
		AIO_ICON_MENU_ABOUT('\ue94c'),
		AIO_ICON_MENU_FEEDBACK('\ue94e'),
		AIO_ICON_MENU_SYSTEM_INFO('\ue951'),
		AIO_ICON_MENU_DIY_EDIT('\ue94d'),

		AIO_ICON_GALLERY('\ue944'),
		AIO_ICON_QUIET_NOTIFICATION('\ue98a'),
		/**
		 * Plain and SOLID variants are separate constants with different characters, for example
		 * AIO_ICON_CLEAN and AIO_ICON_SOLID_CLEAN.
		 */
		AIO_ICON_SOLID_CLEAN('\ue913'),
		AIO_ICON_SOLID_AD_DETECT('\ue918'),
		AIO_ICON_SOLID_APP_LOCK('\ue91a'),
		AIO_ICON_SOLID_AUTO_TASK('\ue91c'),
		AIO_ICON_SOLID_QR('\ue91e'),
		AIO_ICON_SOLID_BATCH_INSTALL('\ue920'),
		AIO_ICON_SOLID_BATCH_UNINSTALL('\ue922'),
		AIO_ICON_SOLID_BOOT_SPEEDUP('\ue924'),
		AIO_ICON_SOLID_COMPASS('\ue926'),
		AIO_ICON_SOLID_CPU_COOLER('\ue928'),
		AIO_ICON_SOLID_FILE_MANAGER('\ue92a'),
		AIO_ICON_SOLID_VOLUME_SETTINGS('\ue92c'),
		AIO_ICON_SOLID_PERMISSIONS('\ue92e'),
		AIO_ICON_SOLID_APP_TO_SD('\ue92f'),
		AIO_ICON_SOLID_BACKUP_RESTORE('\ue932'),
		AIO_ICON_SOLID_FLASH_LIGHT('\ue934'),
		AIO_ICON_SOLID_SYSTEM_APP_UNINSTALL('\ue935'),
		AIO_ICON_SOLID_QUICK_SETTINGS('\ue938'),
		AIO_ICON_SOLID_GAME_BOOSTER('\ue93a'),
		AIO_ICON_SOLID_PRO_KEY('\ue93c'),
		AIO_ICON_SOLID_STARTUP_CUSTOMIZE('\ue93e'),
		AIO_ICON_SOLID_SENSOR_BOX('\ue940'),
		AIO_ICON_SOLID_BOOST('\ue915'),
		AIO_ICON_SOLID_QUIET_NOTIFICATION('\ue98b'),

		AIO_ICON_BATTERY_0('\ue952'),
		AIO_ICON_BATTERY_20('\ue953'),
		AIO_ICON_BATTERY_40('\ue954'),
		AIO_ICON_BATTERY_60('\ue955'),
		AIO_ICON_BATTERY_80('\ue956'),
		AIO_ICON_BATTERY_100('\ue957'),
		AIO_ICON_WIDGET_MORE('\ue959'),
		AIO_ICON_MORE('\ue958'),

		AIO_ICON_DIY_DOWNLOAD('\ue90f'),
		AIO_ICON_DIY_NEW('\ue90e'),

		AIO_ICON_DEFAULT('\ue941'),
		AIO_ICON_SOLID_DEFAULT('\ue942'),
		
		AIO_ICON_CLEAN_EMPTY_FOLDER('\ue968'),
		AIO_ICON_CLEAN_TEMP_FILES('\ue96b'),
		AIO_ICON_CLEAN_RESIDUAL_FILES('\ue967'),
		AIO_ICON_CLEAN_CLIPBOARD('\ue96f'),
		AIO_ICON_CLEAN_YOUTUBE('\ue95f'),
		AIO_ICON_CLEAN_SEARCH('\ue960'),
		AIO_ICON_CLEAN_DOWNLOAD('\ue962'),
		AIO_ICON_CLEAN_CHROME_HISTORY('\ue95e'),
		AIO_ICON_CLEAN_CALL_LOGS('\ue970'),
		AIO_ICON_CLEAN_SMS_LOGS('\ue965'),
		AIO_ICON_CLEAN_WIFI('\ue961'),
		AIO_ICON_CLEAN_BLUETOOTH('\ue95c'),
		AIO_ICON_CLEAN_BIG_FILES('\ue95b'),
		AIO_ICON_CLEAN_RECOMMENDED('\ue95d'),
		AIO_ICON_CLEAN_USER_CACHE('\ue96a'),
		AIO_ICON_CLEAN_APK('\ue966'),
		AIO_ICON_CLEAN_MANUAL('\ue964'),
		AIO_ICON_CLEAN_ICON_BETA_TEST('\ue963'),
		AIO_ICON_CLEAN_CLEAN_LIST_PROCESS('\ue969'),
		AIO_ICON_CLEAN_THUMB_IMAGES('\ue96c'),
		AIO_ICON_CLEAN_BLOG('\ue971'),


		AIO_ICON_LOGO('\ue96e'),
		AIO_ICON_GOOGLE_PLUS('\ue972'),
		AIO_ICON_SMILE('\ue973'),
		AIO_ICON_MENU('\ue905'),
		AIO_ICON_BACK('\ue906'),
		AIO_ICON_OK('\ue904'),
		AIO_ICON_LAYOUT_LIST('\ue903'),
		AIO_ICON_LAYOUT_GRID('\ue901'),
		AIO_ICON_GIFTBOX('\ue975'),

		AIO_ICON_SLIDE_MENU('\ue902'),
		AIO_ICON_BOOST_PLUS_HEADER_VIEW('\ue976'),
		AIO_ICON_MENU_OPEN('\ue977'),
		AIO_ICON_MENU_SHORTCUT('\ue978'),
		AIO_ICON_MENU_UNINSTALL('\ue979'),
		AIO_ICON_FACEBOOK('\ue974'),

		AIO_ICON_ROM('\ue98c'),
		AIO_ICON_ROM_LARGE_FILE('\ue98d'),
		AIO_ICON_ROM_UNINSTALL_APP('\ue98e'),
		AIO_ICON_CREATE_SHORTCUT('\ue98f'),
		AIO_ICON_ARROW_DOWN('\ue990'),

		AIO_ICON_CPU_SHARE('\ue991'),

		AIO_ICON_PLUGIN_LIST_HOT('\ue992'),
		AIO_ICON_PLUGIN_GRID_HOT('\ue993'),

		AIO_ICON_LUCKAD_BG1('\ue994'),
		AIO_ICON_LUCKAD_BG2('\ue995'),


		AIO_ICON_DEVICE('\ue996'),
		AIO_ICON_JVM('\ue997'),
		AIO_ICON_SCREEN('\ue998'),
		AIO_ICON_ANDROID('\ue999'),

		AIO_ICON_ADD_IGNORE_FILE('\ue99a'),
		AIO_ICON_ADD_IGNORE_FOLDER('\ue99b'),

		AIO_ICON_SOLID_TOOLBOX('\ue99c'),

		AIO_ICON_SWIPE('\ue99d'),
		AIO_ICON_SOLID_SWIPE('\ue99e'),
		AIO_ICON_PLUS_SIGN('\ue99f'),
		AIO_ICON_CLOSE_SIGN('\ue9a0'),

		AIO_ICON_ICON_SYSTEM_CACHE('\ue9a1'),

		AIO_ICON_CPU_TIPS('\ue9a2'),
		/**
		 * This BAT_ set uses different characters from the BATTERY_ set above, so the two sets
		 * cannot be swapped.
		 */
		AIO_ICON_BAT_0('\ue9a3'),
		AIO_ICON_BAT_20('\ue9a4'),
		AIO_ICON_BAT_40('\ue9a5'),
		AIO_ICON_BAT_60('\ue9a6'),
		AIO_ICON_BAT_80('\ue9a7'),
		AIO_ICON_BAT_100('\ue9a8'),

		AIO_ICON_RATE_STAR('\ue9a9'),
		/**
		 * Sets such as these are plain separate constants; the enum neither links nor orders them,
		 * so choosing one from a value is left to the caller.
		 */
		AIO_ICON_WIFI_4_4('\ue9aa'),
		AIO_ICON_WIFI_3_4('\ue9ab'),
		AIO_ICON_WIFI_2_4('\ue9ac'),
		AIO_ICON_WIFI_1_4('\ue9ad'),
		AIO_ICON_WIFI_0_4('\ue9ae'),

		AIO_ICON_SIGNAL_4_4('\ue9af'),
		AIO_ICON_SIGNAL_3_4('\ue9b0'),
		AIO_ICON_SIGNAL_2_4('\ue9b1'),
		AIO_ICON_SIGNAL_1_4('\ue9b2'),
		AIO_ICON_SIGNAL_0_4('\ue9b3'),

		AIO_ICON_SKIN('\ue9b4'),
		AIO_ICON_PRO('\ue9b5'),
		AIO_ICON_SEARCH('\ue9b6'),
		AIO_ICON_NEW('\ue9b7'),
		AIO_ICON_BACKUP_WINDOW_OPEN('\ue9b8'),
		AIO_ICON_RESULT_VIEW_CUP('\ue9b9'),
		AIO_ICON_PLUGIN_INSTALL('\ue9ba'),
		AIO_ICON_ITEM_EXPAND_ICON('\ue9bb'),

		AIO_ICON_DELETE('\ue9bc'),
		AIO_ICON_SLIM_UNINSTALL('\ue9bd'),
		AIO_ICON_SLIM_RESTORE('\ue9be'),

		AIO_ICON_AUDIO('\ue9bf'),
		AIO_ICON_VIDEO('\ue9c0'),
		AIO_ICON_VOICE('\ue9c1'),
		AIO_ICON_WHATSAPP('\ue9c2'),
		AIO_ICON_IMAGE('\ue9c3'),

		AIO_ICON_MENU_RESTORE('\ue9c6'),
		AIO_ICON_PHOTO_RESTORE('\ue9c7'),

		AIO_ICON_DRUNK_MODE('\ue9c8'),

		AIO_ICON_SIDEBAR_BLOG('\ue9c9'),

		AIO_ICON_DUPLICATE_FILE('\ue9ca'),

		AIO_ICON_LOCKSCREEN_CHARGE('\ue9cb'),
		AIO_ICON_FAST_CHARGE('\ue9cc'),
		AIO_ICON_CONTINUOUS_CHARGE('\ue9cd'),
		AIO_ICON_TRICKLE_CHARGE('\ue9ce'),
		AIO_ICON_CHARGE_CONNECTOR('\ue9cf'),
		AIO_ICON_CATEGARY('\ue9d0'),
		AIO_ICON_GRANT_JUNK('\ue9d1'),
		AIO_ICON_JUNK_RECORD('\ue9d2'),
		AIO_ICON_ADVANCED_CLEAN('\ue9d3'),
		AIO_ICON_NOTIFY_MUSIC('\ue9d4'),
		AIO_ICON_NOTIFY_RAM('\ue9d5'),
		AIO_ICON_ACHIEVEMENT('\ue9d6'),
		AIO_ICON_TIPS('\ue9d7'),
		AIO_ICON_SMART_CHARGE('\ue9d8'),
		AIO_ICON_FATHER_ICON('\ue9d9'),
		AIO_ICON_WHITELIST_RESTORE('\ue9da'),
		AIO_ICON_SLIM_UNINSTALL_ROOT_NEW('\ue9db'),
		AIO_ICON_SLIM_UNINSTALL_NEW('\ue9dc'),
		AIO_ICON_SLIM_RESTORE_NEW('\ue9dd'),
		AIO_ICON_SWIP_EDIT_DELETE('\ue9de'),
		AIO_ICON_STARTUP_USER_APP('\ue9df'),
		AIO_ICON_VIDEO_ICON('\ue9e0'),
		AIO_USER_ICON('\ue9e1'),
		AIO_ICON_RATE_STAR_HOLLOW('\ue9e2'),
		AIO_ICON_BATTERY_SAVER('\ue9e3'),
		AIO_ICON_NEW_FLAG('\ue9e4'),
		AIO_ICON_CMP_IMG('\ue9e5'),
		AIO_ICON_NOTIFIER_ALERT('\ue9e6'),
		AIO_ICON_REMOVE_AD('\ue9e7'),
		AIO_ICON_SHORTCUT('\ue9e8'),
		AIO_ICON_GOOGLE_PLUS_V8('\ue9e9'),
		AIO_ICON_CLEAN_V8('\ue9ea'),
		AIO_ICON_BOOST_V8('\ue9eb'),
		AIO_ICON_FACE_SMILE('\ue9ec'),
		AIO_ICON_FACE_CRY('\ue9ed'),
		AIO_ICON_HELP('\ue9ee'),
		AIO_ICON_DOWNLOAD_CLEANER('\ue9ef'),
		AIO_ICON_APK_CLEANER('\ue9f0'),
		AIO_ICON_ENTER('\ue9f1'),
		AIO_ICON_OK_2('\ue9f2'),
		AIO_ICON_WIFI_DISABLE('\ue9f3'),
		AIO_ICON_TIP('\ue9f4'),
		AIO_ICON_ERROR('\ue9f5'),
		AIO_ICON_WIFI_OK('\ue9f6'),
		/**
		 * The semicolon ends the constant list. New constants go before it and need a character
		 * that the font asset contains.
		 */
		AIO_ICON_WIFI('\ue9f7');

		/**
		 * Set once per constant by the constructor and read through getGlyph.
		 */
		char glyph;

		/**
		 * Static field shared by every constant, so getProvider returns the same provider for
		 * every icon.
		 */
		private static IconFontProvider providerInstance;


		private AioIcons(char glyph) {
			this.glyph = glyph;
		}

		@Override
		public char getGlyph() {
			return glyph;
		}

		@Override
		public IconFontProvider getProvider() {
			// Created on first request. Creating it loads no font and needs no Context; the
			// typeface loads later through loadTypeface.
			if (providerInstance == null) {
				providerInstance = new AioFontProvider();
			}
			return providerInstance;
		}
	}
}
