/*
 * Extension functions on AActivity that each open one toolkit screen (cleaning, boost, duplicate
 * files, CPU cooling or app manager). Each one starts the screen from the calling activity with a
 * plain explicit Intent that has no extras or flags.
 */
package com.jaldatra.toolkits.feature_clean

import android.content.Intent
import com.velvatra.duplicatefile.view.DuplicateFileActivity
import com.jaldatra.base.AActivity
import lanbetra.toolbox.full.appmanager.AppManagerActivity
import lanbetra.toolbox.full.boost.ABoost2
import lanbetra.toolbox.full.clean.AClean
import lanbetra.toolbox.full.cooler.CpuCoolerActivity

fun AActivity.startRestClean() {
    startActivity(Intent(this, AClean::class.java))
}

fun AActivity.startOneClickAcceleration() {
    startActivity(Intent(this, ABoost2::class.java))
}

fun AActivity.startDuplicateFileActivity() {
    startActivity(Intent(this, DuplicateFileActivity::class.java))
}

fun AActivity.startMobilePhoneCooling() {
    startActivity(Intent(this, CpuCoolerActivity::class.java))
}

fun AActivity.startAppManagerActivity() {
    startActivity(Intent(this, AppManagerActivity::class.java))
}
