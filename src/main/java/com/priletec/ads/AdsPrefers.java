/*
 * Persists ad-related state in one private SharedPreferences file: banner, interstitial and reward
 * unit ids, lifetime and per-day impression counters, and the timestamps behind the first-day and
 * next-day retention checks. Every accessor opens the file through getSharedPreferences, so all
 * keys share one namespace. Writes use apply, which updates the in-memory copy at once and saves
 * to disk later. Timestamps are stored as "yyyy-MM-dd HH:mm:ss" text and compared by calendar day
 * using per-thread SimpleDateFormat instances. Daily counters only roll over when refreshDate
 * runs, so it must run before the day counts are read for them to reflect today.
 */
package com.priletec.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All members are static, and the public constructor creates an instance that holds no state.
 */
public class AdsPrefers {
  /**
   * Public key strings for ad attributes; no method in this class reads or writes them.
   */
  public static final String AD_COUNTRY = "ad_country";
  public static final String AD_CURRENCY = "ad_currency";
  public static final String AD_USER_SOURCE = "ad_user_source";
  public static final String AD_IDFA = "ad_idfa";
  public static final String AD_REVENUE = "ad_revenue";
  public static final String AD_PLACEMENT_NAME = "ad_placement";
  public static final String AD_ITEM_NAME = "ad_item_name";
  public static final String AD_TYPE = "ad_type";
  public static final String AD_FORMAT = "ad_format";
  public static final String AD_PRECISION = "ad_precision";
  public static final String AD_NETWORK = "ad_network";
  public static final String AD_NETWORK_ID = "ad_network_id";

  /**
   * Private keys, reachable only through the first-day and retention methods below.
   */
  private static final String FIRST_AD_IMPRESSION_TIME = "FIRST_AD_IMPRESSION_TIME";
  /**
   * Name of the single preference file that holds every key in this class.
   */
  private static String USER_PROPERTY_FILE = "KKADS_User_property";
  public static final String AD_BANNER_ID = "AD_BANNER_ID";
  public static final String AD_INTERSTITIAL_ID = "AD_INTERSTITIAL_ID";
  public static final String AD_REWARD_ID = "AD_REWARD_ID";
  private static final String RT_AD_IMPRESSION_COUNT = "RT_AD_IMPRESSION_COUNT";
  private static final String RT_AD_IMPRESSION_TIME = "RT_AD_IMPRESSION_TIME";
  // 总展示次数
  public static final String AD_ALL_RE = "AD_ALL_RE";
  public static final String AD_ALL_IN = "AD_ALL_IN";
  public static final String AD_ALL_BA = "AD_ALL_BA";
  // 日展示次数
  public static final String AD_DAY_RE = "AD_DAY_RE";
  public static final String AD_DAY_IN = "AD_DAY_IN";
  public static final String AD_DAY_BANNER = "AD_DAY_BANNER";

  public static final String AD_IM = "AD_IM";

  /**
   * Holds the yyyy-MM-dd day on which refreshDate last zeroed the daily counters.
   */
  public static final String AD_LAST_DATE = "AD_LAST_DATE";

  /**
   * Filled lazily per thread by getDateFormat; it has no initialValue, so get returns null on a
   * thread until set.
   */
  private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own full-timestamp parser,
   * matching the text written by getStringDate.
   */
  @SuppressLint("SimpleDateFormat")
  private static final ThreadLocal<SimpleDateFormat> dateFormat =
      new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
          return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
      };

  @SuppressLint("SimpleDateFormat")
  private static final ThreadLocal<SimpleDateFormat> dateFormat2 =
      new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
          return new SimpleDateFormat("yyyy-MM-dd");
        }
      };

  public AdsPrefers() {
  }

  /**
   * Goes through the application context, so any Context works, and MODE_PRIVATE keeps the file
   * private to this app.
   */
  private static SharedPreferences getSharedPreferences(Context context) {
    return context.getApplicationContext()
        .getSharedPreferences(USER_PROPERTY_FILE, Context.MODE_PRIVATE);
  }

  /**
   * Returns "" for a missing key; a key holding a non-String value, such as an impression count,
   * makes getString throw ClassCastException.
   */
  public static String getStringByKey(Context context, String key) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    return sharedPreferences.getString(key, "");
  }

  /**
   * A null id removes the key, after which getAdBannerId returns "".
   */
  public static void setAdBannerId(Context context, String id) {
    getSharedPreferences(context).edit().putString(AD_BANNER_ID, id).apply();
  }

  public static String getAdBannerId(Context context) {
    return getSharedPreferences(context).getString(AD_BANNER_ID, "");
  }

  public static void setAdInterstitialId(Context context, String id) {
    getSharedPreferences(context).edit().putString(AD_INTERSTITIAL_ID, id).apply();
  }

  public static String getAdInterstitialId(Context context) {
    return getSharedPreferences(context).getString(AD_INTERSTITIAL_ID, "");
  }

  public static void setAdRewardId(Context context, String id) {
    getSharedPreferences(context).edit().putString(AD_REWARD_ID, id).apply();
  }

  public static String getAdRewardId(Context context) {
    return getSharedPreferences(context).getString(AD_REWARD_ID, "");
  }

  /**
   * Returns true on the first call ever, which also records the current time. Afterwards it
   * returns true only while today's date matches that stored day, and false for an unparseable
   * stored value. Example: a first call at 23:30 on day D stores D, a call at 23:59 on D returns
   * true, and one at 00:01 on D+1 returns false.
   */
  static boolean onFirstDayEvent(Context context) {
    String firstTime = getSharedPreferences(context).getString(FIRST_AD_IMPRESSION_TIME, "");
    if (TextUtils.isEmpty(firstTime)) {
      setFirstCurrentDate(context);
      return true;
    }

    Date timestamp = toDate(firstTime);
    Date now = new Date();
    if (timestamp == null) {
      return false;
    }
    return dateFormat2.get().format(now).equals(dateFormat2.get().format(timestamp));
  }

  /**
   * Next-day retention check: the first call stores the time and returns false, and this class
   * never overwrites that time later. A later call returns true only on the calendar day after the
   * stored one while the count is still 0, then sets it to 1, so it returns true at most once.
   * Calls two or more days later return false.
   */
  public static boolean onRetentionEvent(Context context) {
    String lastTime = getSharedPreferences(context).getString(RT_AD_IMPRESSION_TIME, "");
    if (TextUtils.isEmpty(lastTime)) {
      setRetentionDate(context);
      return false;
    }
    try {
      boolean yesterday = isYesterday(lastTime);
      if (yesterday) {
        int count = getSharedPreferences(context).getInt(RT_AD_IMPRESSION_COUNT, 0);
        if (count == 0) {
          getSharedPreferences(context).edit().putInt(RT_AD_IMPRESSION_COUNT, 1).apply();
          return true;
        }
      }
    } catch (ParseException ignore) {
    }
    return false;
  }

  private static void setFirstCurrentDate(Context context) {
    getSharedPreferences(context).edit().putString(FIRST_AD_IMPRESSION_TIME, getStringDate())
        .apply();
  }

  private static void setRetentionDate(Context context) {
    getSharedPreferences(context).edit().putString(RT_AD_IMPRESSION_TIME, getStringDate()).apply();
  }

  /**
   * Returns null instead of throwing when the text does not match the full timestamp pattern, so
   * callers must check for null.
   */
  private static Date toDate(String stringDate) {
    try {
      return dateFormat.get().parse(stringDate);
    } catch (ParseException ignore) {
    }
    return null;
  }

  // 获取当前日期
  @SuppressLint("SimpleDateFormat")
  private static String getStringDate() {
    // Builds a new formatter on each call; its pattern equals dateFormat's, so toDate can parse
    // the result back.
    Date currentTime = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String dateString = formatter.format(currentTime);
    return dateString;
  }

  /**
   * Returns true when the stored text cannot be parsed; otherwise it returns true only if the text
   * falls on today's calendar day.
   */
  private static boolean is24Hour(String stringDate) {
    Date timestamp = toDate(stringDate);
    if (timestamp == null) {
      return true;
    }
    Calendar instance = Calendar.getInstance();
    String date = dateFormat2.get().format(instance.getTime());
    String format = dateFormat2.get().format(timestamp);
    return date.equals(format);
  }

  /**
   * Parses only the leading yyyy-MM-dd part, because DateFormat.parse(String) ignores trailing
   * text, so the stored value becomes midnight of its day. It then compares year and day-of-year
   * against now minus one day. Example: a value stored on day D gives true at any time on D+1, and
   * false on D or D+2.
   */
  private static boolean isYesterday(String stringDate) throws ParseException {
    Calendar currentData = Calendar.getInstance();
    currentData.setTime(new Date(System.currentTimeMillis()));
    // step back one day so the comparison also works across a year boundary
    currentData.add(Calendar.DAY_OF_YEAR, -1);
    Calendar temp = Calendar.getInstance();
    Date date = getDateFormat().parse(stringDate);
    if (date == null) {
      return false;
    }
    temp.setTime(date);
    if ((temp.get(Calendar.YEAR) == currentData.get(Calendar.YEAR)) && (temp.get(Calendar.DAY_OF_YEAR)
        == currentData.get(Calendar.DAY_OF_YEAR))) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Creates the day-only parser on a thread's first call and reuses it afterwards, so each thread
   * has its own instance.
   */
  private static SimpleDateFormat getDateFormat() {
    if (DateLocal.get() == null) {
      DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    }
    return DateLocal.get();
  }

  /**
   * Reads the count, adds one and stores it. Because apply updates the in-memory value at once, a
   * following get sees the new count. With no key yet, the first call stores 1.
   */
  public static void addBannerImpressionTimes(Context context) {
    int times = getBannerImpressionTimes(context) + 1;
    getSharedPreferences(context).edit().putInt(AD_ALL_BA, times).apply();
  }

  public static int getBannerImpressionTimes(Context context) {
    return getSharedPreferences(context).getInt(AD_ALL_BA, 0);
  }

  public static void addRewardVideoImpressionTimes(Context context) {
    int times = getRewardVideoImpressionTimes(context) + 1;
    getSharedPreferences(context).edit().putInt(AD_ALL_RE, times).apply();
  }

  public static int getRewardVideoImpressionTimes(Context context) {
    return getSharedPreferences(context).getInt(AD_ALL_RE, 0);
  }

  /**
   * Same read-then-write increment, applied to the lifetime interstitial count.
   */
  public static void addInterstitialImpressionTimes(Context context) {
    int times = getInterstitialImpressionTimes(context) + 1;
    getSharedPreferences(context).edit().putInt(AD_ALL_IN, times).apply();
  }

  public static int getInterstitialImpressionTimes(Context context) {
    return getSharedPreferences(context).getInt(AD_ALL_IN, 0);
  }

  /**
   * Daily interstitial count; only refreshDate clears it, when the day changes.
   */
  public static void addInterstitialImpressionInDay(Context context) {
    int times = getInterstitialImpressionInDay(context) + 1;
    getSharedPreferences(context).edit().putInt(AD_DAY_IN, times).apply();
  }

  public static int getInterstitialImpressionInDay(Context context) {
    return getSharedPreferences(context).getInt(AD_DAY_IN, 0);
  }

  public static int getRewardVideoImpressionInDay(Context context) {
    return getSharedPreferences(context).getInt(AD_DAY_RE, 0);
  }

  /**
   * Daily reward count, zeroed together with the interstitial one in refreshDate.
   */
  public static void addRewardVideoImpressionInDay(Context context) {
    int times = getRewardVideoImpressionInDay(context) + 1;
    getSharedPreferences(context).edit().putInt(AD_DAY_RE, times).apply();
  }

  /**
   * Compares today's yyyy-MM-dd with AD_LAST_DATE. On the first call the stored value is "", so
   * both daily counters are zeroed and today is saved. Later calls on the same day change nothing.
   */
  public static void refreshDate(Context context) {
    String currentDate = getCurrentDate();
    String lastDate = getLastDate(context);
    if (!currentDate.equals(lastDate)) {
      resetInterstitialImpressionInDay(context);
      resetRewardVideoImpressionInDay(context);
      getSharedPreferences(context).edit().putString(AD_LAST_DATE, currentDate).apply();
    }
  }

  private static void resetInterstitialImpressionInDay(Context context) {
    getSharedPreferences(context).edit().putInt(AD_DAY_IN, 0).apply();
  }

  private static void resetRewardVideoImpressionInDay(Context context) {
    getSharedPreferences(context).edit().putInt(AD_DAY_RE, 0).apply();
  }

  /**
   * Uses the default locale and time zone, giving the same form that is stored in AD_LAST_DATE.
   */
  private static String getCurrentDate() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    return simpleDateFormat.format(new Date());
  }

  /**
   * Returns "" until refreshDate has run once.
   */
  public static String getLastDate(Context context) {
    return getSharedPreferences(context).getString(AD_LAST_DATE, "");
  }
}
