/*
 * Sets up the cleaning feature: init opens MMKV, starts the SDK and theme manager, refreshes the
 * leftover path data and registers broadcast receivers, in that order. MMKV must come first
 * because the version check in initLeftovers goes through readInt and writeInt. Leftover data is
 * unpacked from an asset on a background thread whenever its directory is missing or the stored
 * version is older than LeftoverConfig.version. The temperature field is shared state that
 * BatteryReceiver writes.
 */
package com.jaldatra.toolkits.feature_clean

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import com.tencent.mmkv.MMKV
import lanbetra.toolbox.full.clean.leftover.LeftoverConfig
import lanbetra.toolbox.full.clean.leftover.LeftoverPaths
import lanbetra.toolbox.full.provider.ToolboxProvider
import lanbetra.toolbox.full.receiver.PackageEventReceiver
import lanbetra.toolbox.full.receiver.StubReceiver
import sdk.core.SdkInitializer
import sdk.ui.theme.ThemeManager
import util.AndUn7z
import java.io.File

object CleanInitializer {
    /**
     * Unpacks the leftover path archive from assets into LeftoverPaths.outputDir, off the thread
     * that called init.
     */
    private class LeftoverExtractThread(private val context: Context) : Thread() {
        override fun run() {
            super.run()
            AndUn7z.extractAsset(context, "leftover/filepath.7z", LeftoverPaths.outputDir)
        }
    }


    @JvmStatic
    var temperature = 0f
    @JvmStatic
    var status: String? = null


    fun readInt(key: String, defaultValue: Int): Int {
        return MMKV.defaultMMKV().decodeInt(key, defaultValue)
    }

    fun writeInt(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun init(context: Context) {
        MMKV.initialize(context)
        // SDK setup failures are swallowed, so the theme, leftover and receiver steps still run.
        try {
            SdkInitializer.init(context)
            SdkInitializer.setProvider(ToolboxProvider())
        } catch (t: Throwable) {
        }

        ThemeManager.getInstance().init(context)

        initLeftovers(context)
        registerReceivers(context)
    }




    private fun initLeftovers(context: Context) {
        try {
            val path: String = LeftoverPaths.dataPath
            val dir = File(path)
            val version = readInt("leftover_version", 0)
            // For example, with a stored version of 0 and a LeftoverConfig.version of 3, the
            // archive is extracted. The new version is saved before the thread starts, so a failed
            // extraction is only repeated later if the directory is still missing.
            if (!dir.exists() || version < LeftoverConfig.version) {
                writeInt("leftover_version", LeftoverConfig.version)
                LeftoverExtractThread(context).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Holds the application context the receivers were registered with, so a repeated init does
     * not register them again.
     */
    private var receiversContext: Context? = null

    private fun registerReceivers(context: Context){
        // On API levels below 26, this method registers nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            val appContext = context.applicationContext ?: context
            // Registered once per application context, which outlives every activity.
            if (receiversContext === appContext) return
            receiversContext = appContext
            val screenFilter = IntentFilter(Intent.ACTION_USER_PRESENT)
            val packageFilter = IntentFilter(Intent.ACTION_PACKAGE_REMOVED)
            val packageFilter2 = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            // Package added and removed broadcasts carry a package: data URI, so these filters
            // match nothing without this scheme.
            packageFilter.addDataScheme("package")
            packageFilter2.addDataScheme("package")
            val netFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

            // The screen receiver is registered in its own try, so its failure does not stop the
            // package receivers from being registered.
            try {
                appContext.registerReceiver(StubReceiver(), screenFilter)
            } catch (e: Exception) {

            }

            try {

                // Each filter gets its own PackageEventReceiver instance; if the first call
                // throws, the second is skipped.
                appContext.registerReceiver(PackageEventReceiver(), packageFilter)
                appContext.registerReceiver(PackageEventReceiver(), packageFilter2)
            } catch (e: Exception) {
            }
        }
    }

}
