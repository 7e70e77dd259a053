/*
 * Single app-wide PrefsHelper bound to one fixed preferences file name.
 */
package com.jaldatra.base.prefs

object AppPrefs : PrefsHelper("app_f12908u23c")
