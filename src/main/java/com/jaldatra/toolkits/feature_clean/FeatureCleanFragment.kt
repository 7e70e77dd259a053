/*
 * Shows a dashboard of RAM, storage and CPU temperature and sends the user into cleaning tools
 * hosted by the activity. On each resume, the fragment refreshes the readings with coroutines:
 * reads run on the IO dispatcher and the views are updated on the main thread. The temperature is
 * polled again every ten seconds through a main-looper handler. On first visibility, the fragment
 * runs setup, registers a battery receiver that is unregistered in onDestroyView, and wires the
 * buttons. Actions that need storage permission either run at once or ask first, and permission
 * results come back through onEvent and are routed by request code.
 */
package com.jaldatra.toolkits.feature_clean

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.velvatra.core.FileManager
import com.jaldatra.base.BaseFragment
import com.jaldatra.base.event.EventMessage
import com.jaldatra.toolkits.feature_clean.databinding.FeatureCleanFragmentBinding
import app.util.storage.StorageStats
import lanbetra.toolbox.full.MemoryUtils
import lanbetra.toolbox.full.PermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.TemperatureUtils
import kotlin.math.abs

class FeatureCleanFragment : BaseFragment<FeatureCleanFragmentBinding>("feature_clean") {

    /**
     * Created lazily, so the same instance is registered in onFirstVisible and unregistered in
     * onDestroyView.
     */
    private val batteryReceiver by lazy {
        BatteryReceiver()
    }

    /**
     * Handles only message what = 1, the temperature refresh; updates are skipped once isDestroyed
     * is true, so a late message does not touch a torn-down fragment.
     */
    @SuppressLint("SetTextI18n")
    private val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        if (!isDestroyed) {
            when (msg.what) {
                1 -> updateTemperatureData()
            }
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        false
    }

    /**
     * Checks the write permission again, so reaching this from a permission-result code of 1 does
     * nothing unless the permission was actually granted.
     */
    private fun runJunkCleanWithPermission() {
        if (PermissionUtils.hasPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            hostActivity?.startRestClean()
        }
    }

    /**
     * Starts the duplicate-file screen only if the host activity reports itself available; a null
     * host is ignored.
     */
    private fun runDumpCleanWithPermission() {
        hostActivity?.let {
            if (it.isAvailable()) {
                it.startDuplicateFileActivity()
            }
        }
    }

    /**
     * Same guard as the duplicate-file path, but it opens the app manager.
     */
    private fun runAppManagerCleanWithPermission() {
        hostActivity?.let {
            if (it.isAvailable()) {
                it.startAppManagerActivity()
            }
        }
    }

    /**
     * RAMSize描述
     */
    private fun updateRamData() {
        // Runs in the fragment's lifecycle scope, so the coroutine is cancelled with the fragment
        // instead of updating a dead view.
        lifecycleScope.launch {
            var memoryFree: Long = 0
            var memoryTotal: Long = 0
            // Any exception leaves both values at 0, which the fallback below turns into a
            // placeholder reading.
            withContext(Dispatchers.IO) {
                try {
                    memoryFree = MemoryUtils.getAvailableMemory(context)
                    memoryTotal = MemoryUtils.getTotalMemory(context)
                } catch (e: Exception) {
                }
            }
            withContext(Dispatchers.Main) {
                // This avoids dividing by zero in the percent. For example, a free value of 0
                // stays 0 after division by 3, so the bar shows 100.
                if (memoryTotal <= 0) {
                    memoryTotal = 100
                    memoryFree /= 3
                }
                val free = Formatter.formatFileSize(context, memoryFree)
                val total = Formatter.formatFileSize(context, memoryTotal)
                // Used share of memory: with total 8 GB and free 2 GB, this gives 100 * 6 / 8 =
                // 75.
                val percent = (100f * (memoryTotal - memoryFree) / memoryTotal).toInt()
                binding?.let {
                    // The animated setProgress overload exists only from API 24 (N); older devices
                    // set progress directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        it.ramSizePb.setProgress(percent, true)
                    } else {
                        it.ramSizePb.progress = percent
                    }
                    val desc = getString(R.string.ram_desc)
                    it.ramSizeDesc.text = String.format(desc, free, total)
                }
            }
        }
    }

    /**
     * 更新ROMSize描述
     */
    private fun updateRomData() {
        try {
            lifecycleScope.launch {
                var romFree: Long = 0
                var romTotal: Long = 0
                withContext(Dispatchers.IO) {
                    try {
                        romFree = StorageStats.availableSize()
                        romTotal = StorageStats.totalSize()
                    } catch (e: Exception) {
                    }
                }
                withContext(Dispatchers.Main) {
                    // Fallback values when the read fails or reports nothing: total 100 and free
                    // 33 give (100 * 67 / 100).toInt() = 67 percent.
                    if (romTotal <= 0) {
                        romTotal = 100
                        romFree = romTotal / 3
                    }
                    val ramFreeSize = Formatter.formatFileSize(context, romFree)
                    val ramUsedSize = Formatter.formatFileSize(context, romTotal - romFree)
                    val ramTotalSize = Formatter.formatFileSize(context, romTotal)
                    // Percent of storage in use, truncated toward zero by toInt().
                    val percent = (100f * (romTotal - romFree) / romTotal).toInt()
                    binding?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            it.romSizePb.setProgress(percent, true)
                        } else {
                            it.romSizePb.progress = percent
                        }
                        val desc = getString(R.string.ram_desc)
                        it.romSizeDesc.text = String.format(desc, ramFreeSize, ramTotalSize)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 设置CPU温度
     */
    @SuppressLint("SetTextI18n")
    fun updateTemperatureData() {
        try {
            lifecycleScope.launch {
                // The temperature read runs off the main thread, and the unit sign is added to the
                // returned value.
                val tmpString = withContext(Dispatchers.IO) {
                    TemperatureUtils.read() + "℃"
                }
                withContext(Dispatchers.Main) {
                    binding?.let {
                        it.cpuCoolTemperature?.text = tmpString
                    }
                    // Clearing any pending message before posting a new one keeps a single
                    // ten-second loop. Without it, each onResume call would add another parallel
                    // refresh chain.
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 10000L)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onFirstVisible on the same host activity.
        hostActivity?.unregisterReceiver(batteryReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts the temperature loop and refreshes both storage bars, then picks a
        // random entry from the joke array.
        updateTemperatureData()
        updateRomData()
        updateRamData()
        binding?.joke?.text =
            resources.getStringArray(R.array.joke).random()
    }

    override fun onEvent(event: EventMessage) {
        super.onEvent(event)
        // The permission result arrives as a generic list: [requestCode Int, permissions
        // Array<String>, grantResults IntArray].
        when (event.type) {
            "BASE_EVENT_PERMISSION_RESULT" -> {
                try {
                    val listAny = event.listAny
                    listAny?.let {
                        // Shorter lists are ignored. If an element has the wrong type, the cast
                        // throws and the exception is caught and printed below.
                        if (it.size >= 3) {
                            handlePermissionResult(
                                listAny[0] as Int,
                                listAny[1] as Array<String>,
                                listAny[2] as IntArray
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onFirstVisible() {
        hostActivity?.let {
            // Setup with the host activity runs before the receiver is registered and before the
            // file manager is configured.
            CleanInitializer.init(it)
        }
        // Registration happens only here, so the battery receiver is active only after the
        // fragment has first become visible.
        hostActivity?.registerReceiver(
            batteryReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        // FileManager.configure runs on the IO dispatcher, and a failure there is only printed and
        // does not block the button wiring below.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                FileManager.configure(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding?.let {
            // The storage "clean now" button reuses restClean's listener by simulating a click, so
            // both share one permission flow.
            it.romSizeCleanNow.setOnClickListener { _ ->
                it.restClean.performClick()
            }

            it.ramSizeCleanNow.setOnClickListener {
                hostActivity?.startOneClickAcceleration()
            }

            it.restClean.setOnClickListener {
                // Without write permission, a dialog is shown; confirming requests the full
                // requiredPermissions set, and the result comes back later through onEvent. With
                // permission, the clean starts at once.
                hostActivity?.let { activity ->
                    if (!PermissionUtils.hasPermission(
                            this@FeatureCleanFragment.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        AlertDialog.Builder(activity).setMessage(getString(R.string.rest_clean_permission_info))
                            .setPositiveButton(
                                getString(R.string.confirm)
                            ) { _, _ ->
                                PermissionUtils.ensurePermissions(this@FeatureCleanFragment.activity, PermissionUtils.requiredPermissions)
                            }.setNegativeButton(
                                getString(R.string.cancel)
                            ) { dialog, _ -> dialog.dismiss() }.show()
                    } else {
                        runJunkCleanWithPermission()
                    }
                }
            }

            it.oneClickAcceleration.setOnClickListener {
                hostActivity?.startOneClickAcceleration()
            }

            it.cpuCool.setOnClickListener {
                hostActivity?.startMobilePhoneCooling()
            }

            it.duplicateFile.setOnClickListener {
                hostActivity?.let {

                    // Only read permission is checked. If it is missing, a dialog explains why;
                    // confirming calls requestPermissionsOrRun with a request code that
                    // handlePermissionResult also matches.
                    if (it.hasPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        runDumpCleanWithPermission()
                    } else {
                        // Cancelling only dismisses the dialog, and no request is made.
                        AlertDialog.Builder(it)
                            .setMessage(getString(R.string.dump_clean_permission_info))
                            .setPositiveButton(
                                getString(R.string.confirm)
                            ) { _, _ ->
                                it.requestPermissionsOrRun(
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                    abs(-1403808012)
                                ) {
                                    runDumpCleanWithPermission()
                                }
                            }.setNegativeButton(
                                getString(R.string.cancel)
                            ) { dialog, _ -> dialog.dismiss() }.show()

                    }

                }
            }

            // Follows the same read-permission flow as the duplicate-file button, with its own
            // request code.
            it.applicationManage.setOnClickListener {
                hostActivity?.let {
                    if (it.hasPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        runAppManagerCleanWithPermission()
                    } else {
                        AlertDialog.Builder(it)
                            .setMessage(getString(R.string.app_manager_clean_permission_info))
                            .setPositiveButton(
                                getString(R.string.confirm)
                            ) { _, _ ->
                                it.requestPermissionsOrRun(
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                    abs(132514338)
                                ) {
                                    runAppManagerCleanWithPermission()
                                }
                            }.setNegativeButton(
                                getString(R.string.cancel)
                            ) { dialog, _ -> dialog.dismiss() }.show()

                    }

                }
            }
        }
    }

    /**
     * 处理权限请求结果
     */
    private fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>?,
        grantResults: IntArray?
    ) {
        // The grant results are not inspected here. The junk path checks the permission again
        // itself, while the other two paths only check that the host is available.
        if (requestCode == 1) {
            runJunkCleanWithPermission()
        } else if (requestCode == abs(-1403808012)) {
            runDumpCleanWithPermission()
        } else if (requestCode == abs(132514338)) {
            runAppManagerCleanWithPermission()
        }
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): FeatureCleanFragmentBinding {
        // attachToParent is false, which leaves attaching the inflated root to the fragment
        // framework.
        return FeatureCleanFragmentBinding.inflate(layoutInflater, parent, false)
    }

}
