/*
 * Scans a device for app caches, running processes and storage files, and cleans app caches and
 * background processes. An app scan fills a shared package-name map with one bean per installed
 * app. Sizes are then added either directly through StorageStatsManager on API 26+ or through a
 * reflective size callback on older releases. Both paths advance processedCount against
 * totalAppCount. A process scan fills a queue of non-system processes that killProcess drains. An
 * SD scan walks storage volumes, classifies files and batches them into the database. Work runs in
 * GlobalScope coroutines, and listeners are always notified on the main thread.
 */
package com.talvetec.app.utils

import android.app.ActivityManager
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageDataObserver
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import androidx.annotation.RequiresApi
import com.talvetec.qqwe.base.AppApplication
import clean.model.FileCategory
import clean.model.ScanState
import com.talvetec.qqwe.db.DatabaseProvider
import com.talvetec.qqwe.dto.AppInfoBean
import com.talvetec.qqwe.dto.AppProcessInfo
import com.talvetec.qqwe.dto.CachePathAndSize
import com.talvetec.qqwe.dto.SdFileInfoBean
import com.talvetec.qqwe.dto.StorageBean
import com.talvetec.qqwe.utils.prefs.UsageStatsPrefs
import com.talvetec.app.utils.processes.ProcessUtils
import com.thunder.faster.clean.R
import java.io.File
import java.nio.channels.FileChannel
import java.nio.file.Paths
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Singleton, so every field below is shared by all scans, callers and callbacks. Values persist
 * between scans unless a start method or setter resets them.
 */
object CleanManager {
    /**
     * Denominator for app-scan progress. It is set from the installed-application list size inside
     * startAppScan.
     */
    private var totalAppCount = 0

    /**
     * Count of apps whose sizes are known. It is reset to 0 by startAppScan, bumped per app in
     * startAppScan on API 26+, and bumped in StatsObserver on older releases.
     */
    private var processedCount = 0

    /**
     * Running sum of the sizes of writable files read during the SD scan. Unclassified files are
     * included. startSdScan resets it to 0.
     */
    private var scannedFileBytes: Long = 0L

    /**
     * Sum of used bytes (total minus available) of each volume listed when the SD scan starts at
     * its root. Nothing here resets it, so it accumulates across scans.
     */
    private var scannedSdBytes: Long = 0L

    /**
     * Read only by the startAppScan loop through isCancelled. Nothing here clears it, so a true
     * value stops later app scans too.
     */
    private var cancelled = false

    /**
     * Becomes FINISHED once the reported count reaches totalAppCount. No code in this object sets
     * it to SCANNING.
     */
    var appScanState: ScanState = ScanState.NORMAL

    /**
     * SCANNING while loadRunningProcesses works, then FINISHED, set once more on the main thread
     * by launchMainFinished.
     */
    var processScanState: ScanState = ScanState.NORMAL

    /**
     * SCANNING from the start of startSdScan until scanFilesRecursively returns.
     */
    var sdScanState: ScanState = ScanState.NORMAL

    /**
     * Keyed by package name. startAppScan inserts a fresh bean per app, the two size paths update
     * it in place, and cleanAllCache reads it. Writes come from the IO coroutine and from the size
     * observer callback.
     */
    private val appInfoMap: ConcurrentMap<String, AppInfoBean> = ConcurrentHashMap()

    /**
     * Non-system processes found by loadRunningProcesses. killProcess polls or removes from it,
     * and getProcessQueue hands out this live instance.
     */
    private val processQueue = ConcurrentLinkedDeque<AppProcessInfo>()

    /**
     * Stamped into every SdFileInfoBean of one SD scan, so all rows from one run share the value.
     * startSdScan refreshes it.
     */
    private var scanStartTime = System.currentTimeMillis()

    /**
     * Copy-on-write, so a listener added or removed during a callback does not disturb the forEach
     * loops that notify listeners.
     */
    private val listeners = CopyOnWriteArrayList<CleanListener>()

    /**
     * Built by StatsObserverFactory.invoke on first access. That one StatsObserver is then passed
     * to every getPackageSizeInfo call.
     */
    private val statsObserver by lazy(StatsObserverFactory)

    /**
     * All callbacks are delivered on the main thread, via Dispatchers.Main launches or
     * ThreadUtils.postToMainThread.
     */
    interface CleanListener {
        // count is how many apps are done so far and total is the installed count. bean is null
        // when the legacy size query fails or the package is not in the map.
        fun onAppScanned(count: Int, total: Int, current: String, bean: AppInfoBean?)
        // Receives available memory after killing minus available memory before, which can be zero
        // or negative.
        fun onBytesFreed( bytes: Long)
        // Fired only by launchMainFinished, which runs at the end of loadRunningProcesses.
        fun onScanFinished()
        // Also fired once at the end of an SD scan with SdFileInfoBean("success") as an end
        // marker.
        fun onFileFound(sdFileInfoBean: SdFileInfoBean)
    }

    /**
     * Callback for the reflective deleteApplicationCacheFiles and freeStorageAndNotify calls. It
     * only logs, and cleanCache zeroes cacheBytes without waiting for it.
     */
    class CacheDeleteObserver : IPackageDataObserver.Stub() {
        override fun onRemoveCompleted(packageName: String?, succeeded: Boolean) {
            LogUtils.info("反射删除${succeeded}: $packageName")
        }
    }

    /**
     * Queries per-uid storage stats on every storage volume and writes code, data and cache sizes
     * into the bean already in appInfoMap. Whether the query succeeded is saved in
     * UsageStatsPrefs, and the last volume's outcome is the one kept.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun queryAppStorageStats(packageName: String) {
        try {
            val storageStatsManager: StorageStatsManager = AppApplication.context!!.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            val storageManager: StorageManager = AppApplication.context!!.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumeList: List<StorageVolume> = storageManager.storageVolumes
            storageVolumeList.forEach { storageVolume ->
                val uuid = if (storageVolume.uuid == null) {
                    StorageManager.UUID_DEFAULT
                } else {
                    UUID.fromString(storageVolume.uuid)
                }
                // getAppUid yields -1 for an unknown package, and that value is passed to
                // queryStatsForUid as is.
                val appUid = getAppUid(packageName)
                var storageStats: StorageStats? = null
                try {
                    storageStats = storageStatsManager.queryStatsForUid(uuid, appUid)
                    UsageStatsPrefs.setPackageUsageStatsEnabled(true)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    UsageStatsPrefs.setPackageUsageStatsEnabled(false)
                }
                // Skipped when the query threw, so the bean keeps whatever sizes it had.
                storageStats?.apply {

                    var cachePathAndSizePair: CachePathAndSize? = null
                    var externalByte = 0L
                    // Without an external cache per FileUtils, the SD cache is measured by walking
                    // the app's external folder. Otherwise the system cacheBytes counts entirely
                    // as external. Example: cacheBytes 10 MB and a walk finding 3 MB give
                    // cacheBytes 3 MB and internalCacheBytes 7 MB; the other branch gives 10 MB
                    // and 0.
                    if (!FileUtils.hasExternalCache(packageName))
                        cachePathAndSizePair =
                            computeCacheSize(packageName)
                            .also { e ->
                            externalByte += e?.totalSize ?: 0
                        }
                    else
                        externalByte += cacheBytes

                    // Only packages already in the map are updated. With several volumes, each
                    // volume's stats overwrite the previous ones rather than adding to them.
                    var existedAppInfoBean = appInfoMap[packageName]
                    existedAppInfoBean?.also {
                        it.appBytes = appBytes
                        it.cacheBytes = externalByte
                        it.dataBytes = dataBytes
                        it.sdCachePath = cachePathAndSizePair?.sdCachePath ?: ""
                        it.internalCacheBytes = this.cacheBytes - externalByte
                    }?.also {
                        appInfoMap[packageName] = it
                        LogUtils.info(it.toString())
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Linear search over all installed applications for one whose default processName equals the
     * given name. GET_UNINSTALLED_PACKAGES also includes apps uninstalled with data kept.
     */
    private fun findApplicationInfoByProcess(
        pm: PackageManager,
        process: String?
    ): ApplicationInfo? {
        if (process == null) return null
        val mainApplicationInfoList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
        return mainApplicationInfoList.firstOrNull {
            process == it.processName
        }
    }

    /**
     * Recursively collects subdirectories whose name contains "cache" (any case) under an app's
     * external data folder. Matched directories are recorded and not descended into. Each recorded
     * path is followed by the delimiter, so cleanCache's split yields a trailing empty segment
     * that it skips. It returns null when the root is unwritable, is not a directory, or the total
     * is 0, so directories whose contents add up to 0 are dropped.
     */
    private fun computeCacheSize(packageName: String, rootPath: String? = null): CachePathAndSize? {
        var totalSize = 0L
        var cachePath = ""
        // The first call starts at the package's folder under /sdcard/Android/data, and recursive
        // calls pass child directories. Example: files/Cache holding 2 MB plus cache holding 1 MB
        // give both paths, each followed by the separator, and a total of 3 MB. There is no depth
        // limit, and plain files outside matched directories are ignored.
        val _path = if (rootPath.isNullOrEmpty()) "/sdcard/Android/data/${packageName}" else rootPath
        val root = File(_path)
        if (root.canWrite() == false || !root.isDirectory) return null

        root.listFiles()?.takeIf { files -> files.isNotEmpty() }?.forEach { child ->
            if (child.isDirectory) {
                if (child.name.lowercase().contains("cache")) {
                    cachePath += (child.absolutePath + FileUtils.SEPARATOR)
                    totalSize += FileUtils.directorySize(child)
                } else computeCacheSize(packageName, child.absolutePath)?.apply {
                    cachePath += sdCachePath
                    totalSize += this.totalSize
                }
            }
        }
        return if (totalSize > 0) CachePathAndSize(cachePath, totalSize) else null
    }

    /**
     * Returns the uid from the package's ApplicationInfo, or -1 when the package is not installed.
     */
    private fun getAppUid(packageName: String): Int {
        return try {
            val packageInfo = AppApplication.context!!.packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            packageInfo.uid
        } catch (e: PackageManager.NameNotFoundException) {
            -1
        }
    }

    /**
     * On API 24 and later it only flips the state to FINISHED and leaves the queue untouched.
     * Below that it rebuilds the queue from ProcessUtils. Both ways end with launchMainFinished,
     * even after an exception.
     */
    fun loadRunningProcesses() {
        GlobalScope.launch {
            processScanState = ScanState.SCANNING
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                processScanState = ScanState.FINISHED
            } else {
                try {
                    // Cleared first so a rescan replaces the earlier list instead of appending.
                    processQueue.clear()
                    val packageManager: PackageManager =
                        AppApplication.context!!.packageManager
                    val activityManager =
                        AppApplication.context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

                    val runningProcesses = ProcessUtils.getRunningAppProcesses(AppApplication.context)
                    runningProcesses.forEach { process ->
                        // 防止自身进行杀死
                        if (process.processName.equals(AppApplication.context?.packageName, true)) return@forEach

                        val processInfo = AppProcessInfo(process.processName, process.pid, process.uid)
                        try {
                            // The lookup works only when the process name is a package name. Names
                            // such as pkg:service throw NameNotFoundException and go to the catch
                            // below.
                            val applicationInfo = packageManager.getApplicationInfo(process.processName, 0)
                            // ApplicationInfo.FLAG_SYSTEM 是系统的
                            when(applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM){
                                // 非系统级应用
                                0 ->{
                                    processInfo.isSystem = false
                                }
                                else ->{
                                    processInfo.isSystem = true
                                }
                            }

                            val icon = applicationInfo.loadIcon(packageManager)
                            val label = applicationInfo.loadLabel(packageManager).toString()
                            processInfo.icon = icon
                            processInfo.appName = label
                        } catch (e: PackageManager.NameNotFoundException) {
                            // 部分系统app没有 :
                            if (process.processName.contains(":")) {
                                // For pkg:sub names, the part before the colon is matched against
                                // app process names only to borrow an icon. The entry is still
                                // marked system and named after the raw process name, so it is
                                // never queued.
                                val applicationInfo: ApplicationInfo? =
                                    findApplicationInfoByProcess(
                                        packageManager,
                                        process.processName.split(":")[0]
                                    )
                                applicationInfo?.apply {
                                    processInfo.icon = loadIcon(packageManager)
                                }
                            }
                            processInfo.isSystem = true
                            processInfo.appName = process.processName
                        }
                        // Memory is read for this single pid. totalPrivateDirty is in kilobytes,
                        // so 2048 becomes 2,097,152 bytes.
                        val memoryInfo = activityManager.getProcessMemoryInfo(
                            intArrayOf(process.pid)
                        )[0]
                        // 当前需要释放的空间
                        processInfo.memory = memoryInfo.totalPrivateDirty * 1024L
                        // 放入全局
                        if (processInfo.isSystem == false)
                            // Only user apps are queued, so killProcess never targets system
                            // processes from this list.
                            processQueue.add(processInfo)
                        LogUtils.debug(processInfo.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            launchMainFinished()
        }
    }

    /**
     * Returns the live queue, not a copy, so callers see polls made by killProcess.
     */
    fun getProcessQueue(): ConcurrentLinkedDeque<AppProcessInfo> {
        return processQueue
    }

    fun getStorageList(context: Context): StorageInfo.StorageSizes? {
        return StorageInfo.getStorageSizes(context)
    }

    /**
     * Sets FINISHED on the main thread and then fires onScanFinished to every listener.
     */
    private fun launchMainFinished(){
        GlobalScope.launch(Dispatchers.Main) {
            processScanState = ScanState.FINISHED
            listeners.forEach { it.onScanFinished() }
        }
    }

    /**
     * Resets processedCount but not appInfoMap, cancelled or appScanState. Each app's bean
     * replaces any earlier entry for that package.
     */
    fun startAppScan() {
        processedCount = 0
        GlobalScope.launch(Dispatchers.IO) {
            val pm: PackageManager = AppApplication.context!!.packageManager
            val packages: List<ApplicationInfo> = pm.getInstalledApplications(0)
            totalAppCount = packages.size
            packages.forEach { app ->
                val appName = app.loadLabel(pm)
                val pkg = app.packageName
                val appIcon = app.loadIcon(pm)

                // Label and icon are already loaded when cancellation is seen. Returning ends the
                // whole coroutine, keeps the beans added so far and leaves appScanState unchanged.
                if (isCancelled()) return@launch

                // Defaults stay for whatever the runCatching block did not assign before failing,
                // for example when getPackageInfo throws.
                var versionName = "V1.0.0"
                var versionCode = 1L

                kotlin.runCatching {
                    pm.getPackageInfo(pkg, 0).apply {
                        versionName = this.versionName.trim()
                        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            longVersionCode
                        } else {
                            this.versionCode.toLong()
                        }
                    }
                }.onFailure {
                    it.printStackTrace()
                }

                val appInfoBean = AppInfoBean(
                    appName = appName,
                    packageName = pkg, versionName = versionName, appIcon = appIcon,
                    versionCode = versionCode
                )
                appInfoMap[appInfoBean.packageName] = appInfoBean

                // On API 26+ sizes are fetched synchronously and counted here. Older releases rely
                // on the reflective getPackageSizeInfo call, whose observer counts and reports
                // asynchronously.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    queryAppStorageStats(pkg)
                    // Captured before launching, so the main-thread callback reports this app's
                    // position rather than a later value of processedCount.
                    val count = ++processedCount
                    GlobalScope.launch(Dispatchers.Main) {
                        // Each app reports the count it was scanned at, so only the last one
                        // reaches totalAppCount.
                        if (count >= totalAppCount) {
                            appScanState = ScanState.FINISHED
                        }
                        listeners.forEach {
                            it.onAppScanned(count, totalAppCount, appName.toString(), appInfoBean)
                        }
                    }
                } else {
                    try {
                        // If the reflective call throws, the exception is printed and the loop
                        // moves on without a progress callback for this app.
                        PackageManager::class.java.getMethod(
                            "getPackageSizeInfo",
                            String::class.java, IPackageStatsObserver::class.java
                        ).invoke(pm, pkg, getStatsObserver())
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Walks storage depth-first and stops below level 5, so the root listing is level 0 and five
     * directory levels are listed in all. A null path lists the root of each StorageInfo volume,
     * falling back to the external storage root. Any exception is swallowed and ends the current
     * directory only.
     */
    private suspend fun scanFilesRecursively(path: String? = null, level: Int = 0) {
        if (level >= 5) return
        try {
            var files: ArrayList<File> = ArrayList()

            if (path.isNullOrEmpty()){
                run {
                    try {
                        val storageList: ArrayList<StorageBean>? = StorageInfo.getStorageBeans(AppApplication.context!!)
                        if (!storageList.isNullOrEmpty()) {
                            storageList.forEach { bean ->
                                scannedSdBytes += (bean.totalSize - bean.availableSize)
                                LogUtils.info(bean.path, "数据路径")
                                File(bean.path).listFiles()?.apply {
                                    if (isNotEmpty())
                                        files.addAll(this)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                run{
                    try {
                        // The fallback runs only when no volume produced any entries.
                        if (files.isEmpty()){
                            // 从sd的根目录开始扫描
                            File(Environment.getExternalStorageDirectory().absolutePath).listFiles()?.apply {
                                if (isNotEmpty())
                                    files.addAll(this)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }else{
                try {
                    File(path).listFiles()?.let { files.addAll(it) }
                } catch (e: Exception) {
                }
            }

            var currentPathSize = 0

            // Compares the directory's entry count with the count stored for that path. Example:
            // stored 12 and now 12 skips this directory's files, while its subdirectories are
            // still scanned. Now 13 stores 13 and scans the files. The root call with a null path
            // always scans.
            if (path != null){
                val lastCount = UsageStatsPrefs.getPathValue(path)
                if (lastCount == files.size)
                    currentPathSize = lastCount
                else
                    UsageStatsPrefs.setPathValue(path, files.size)
            }

            val fileList = ArrayList<SdFileInfoBean>()

            files.forEach { file ->
                LogUtils.info("${file.canWrite()} | ${file.absolutePath}")

                // Only writable regular files are read, and only when the directory count changed.
                if (file.isFile && file.canWrite() && currentPathSize == 0) {
                    // FileChannel size on API 26+, with file.length() used if opening the channel
                    // fails.
                    val fileSize: Long = runCatching {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            FileChannel.open(Paths.get(file.path)).use { it.size() }
                        else
                            file.length()
                    }.getOrElse { file.length() }

                    scannedFileBytes += fileSize
                    val contentBean = SdFileInfoBean(file.absolutePath, FileCategory.UnKNOW.code, fileSize, scanStartTime, file.lastModified())
                    // The first matching check wins, so a large APK counts as APK, not BIG. Files
                    // that match none stay UnKNOW and are neither reported nor stored.
                    when {
                        FileTypeUtils.isApk(file) -> {
                            contentBean.fileType = FileCategory.APK.code
                        }
                        FileTypeUtils.isLog(file) -> {
                            contentBean.fileType = FileCategory.LOG.code
                        }
                        FileTypeUtils.isTemp(file) -> {
                            contentBean.fileType = FileCategory.TEMP.code
                        }
                        FileTypeUtils.isMusic(file) -> {
                            contentBean.fileType = FileCategory.MUSIC.code
                        }
                        FileTypeUtils.isDoc(file) -> {
                            contentBean.fileType = FileCategory.DOC.code
                        }
                        FileTypeUtils.isZip(file) -> {
                            contentBean.fileType = FileCategory.ZIP.code
                        }
                        FileTypeUtils.isVideo(file) -> {
                            contentBean.fileType = FileCategory.VIDEO.code
                        }
                        FileTypeUtils.isPicture(file) -> {
                            contentBean.fileType = FileCategory.PICTURE.code
                        }
                        FileTypeUtils.isBigFile(file) -> {
                            contentBean.fileType = FileCategory.BIG.code
                        }
                    }
                    if (contentBean.fileType != FileCategory.UnKNOW.code) {
                        LogUtils.debug(contentBean.toString())
                        fileList.add(contentBean)
                        // Each classified file is posted to listeners at once, while the database
                        // insert waits until the directory is done.
                        GlobalScope.launch(Dispatchers.Main) {
                            listeners.forEach {
                                it.onFileFound(contentBean)
                            }
                        }
                    }

                } else if (file.isDirectory) {
                    // Recursion runs sequentially in the same coroutine, so subdirectories finish
                    // before this directory's batch is inserted.
                    scanFilesRecursively(file.absolutePath, level + 1)
                }
            }

            if (fileList.isNullOrEmpty() == false){
                // One batch insert per directory. If it throws, the catch swallows the error,
                // while listeners already received those files.
                DatabaseProvider.fileDao.insertFiles(fileList)
            }
        } catch (e: Exception) {
        }
    }

    private fun getStatsObserver(): IPackageStatsObserver.Stub {
        return statsObserver
    }

    /**
     * Implementing Function0 lets this object be passed straight to lazy as the initializer of
     * statsObserver.
     */
    object StatsObserverFactory : Function0<StatsObserverFactory.StatsObserver> {
        class StatsObserver : IPackageStatsObserver.Stub() {
            /**
             * Handles one package's legacy size result. It updates the bean, increments
             * processedCount on success and on failure, then posts progress to the main thread.
             */
            override fun onGetStatsCompleted(pStats: PackageStats?, succeeded: Boolean) {
                var info: AppInfoBean? = null

                var label: String
                if (succeeded && pStats != null) {
                    var sdCachePath = ""
                    label = pStats.packageName
                    info = appInfoMap[label]

                    info?.apply {
                        // 判断怎么算
                        var sdCacheSize: Long = 0L
                        // The SD-cache choice mirrors queryAppStorageStats. The system-reported
                        // internal cache counts only when FileUtils.hasInternalCache is true.
                        if (FileUtils.hasExternalCache(label)) {
                            sdCacheSize += pStats.externalCacheSize
                        } else {
                            computeCacheSize(pStats.packageName).apply {
                                sdCachePath += this?.sdCachePath ?: ""
                                sdCacheSize += this?.totalSize ?: 0
                            }
                        }

                        var internalCacheSize = 0L
                        if (FileUtils.hasInternalCache(label)) {
                            internalCacheSize += pStats.cacheSize
                        }
                        // The remainder of the system-reported cache not counted above. Example:
                        // cacheSize 8 MB and externalCacheSize 2 MB, with only external cache
                        // flagged, give cacheBytes 2 MB and internalCacheBytes 8 MB.
                        internalCacheBytes = (pStats.cacheSize + pStats.externalCacheSize - (internalCacheSize+sdCacheSize))
                        // The other sizes and the path are written only when counted cache is
                        // above 0, while internalCacheBytes above is always written.
                        if (internalCacheSize+sdCacheSize> 0) {
                            cacheBytes = internalCacheSize+sdCacheSize
                            dataBytes = pStats.dataSize + pStats.externalDataSize
                            appBytes = pStats.codeSize + pStats.externalCodeSize
                            this.sdCachePath = sdCachePath
                            appInfoMap[label] = this
                            LogUtils.info(toString())
                        }
                    }

                    // The callback label becomes the app name when the bean exists, otherwise it
                    // stays the package name.
                    if (info != null) label = info.appName.toString()
                } else {
                    label = "Scanning"
                }
                processedCount += 1
                StatsPostRunnable.post(label, info)
            }

            /**
             * 切回UI线程时使用高阶函数标记继续的功能，使用Runnable
             */
            object StatsPostRunnable {
                /**
                 * Wraps the progress report in a Runnable run on the main thread. It reads
                 * processedCount when it runs, so it may report a value later than the one at
                 * posting time.
                 */
                fun post(label: String, info: AppInfoBean?) {
                    //局部函数
                    fun get(): Runnable {
                        return Runnable {
                            if (processedCount >= totalAppCount) {
                                // 扫描已完成
                                appScanState = ScanState.FINISHED
                            }
                            listeners.forEach { it.onAppScanned(processedCount, totalAppCount, label, info) }
                        }
                    }

                    ThreadUtils.postToMainThread(get())
                }
            }
        }

        override fun invoke(): StatsObserver {
            return StatsObserver()
        }
    }

    /**
     * Lets callers reset or set the progress count outside a scan.
     */
    fun setProcessedCount(processedCount: Int) {
        this.processedCount = processedCount
    }

    /**
     * Overrides the SD byte total that startSdScan otherwise resets.
     */
    fun setScannedFileBytes(scannedFileBytes: Long) {
        this.scannedFileBytes = scannedFileBytes
    }

    /**
     * A true value stops startAppScan at its next app.
     */
    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }


    /**
     * Overrides the denominator used by both finish checks.
     */
    fun setTotalAppCount(totalAppCount: Int) {
        this.totalAppCount = totalAppCount
    }

    /**
     * Resets the byte counter and the timestamp, then walks storage on the IO dispatcher. The end
     * marker and the UsageStatsPrefs scanned flag are set on the main thread only after the walk
     * returns.
     */
    fun startSdScan() {
        GlobalScope.launch(Dispatchers.IO){
            scannedFileBytes = 0L
            sdScanState = ScanState.SCANNING
            scanStartTime = System.currentTimeMillis()
            scanFilesRecursively(null)
            sdScanState = ScanState.FINISHED
            GlobalScope.launch(Dispatchers.Main){
                listeners.forEach {
                    it.onFileFound(SdFileInfoBean("success"))
                }
                UsageStatsPrefs.setHasFScanned(true)
            }
        }
    }

    /**
     * Duplicates are allowed, and a listener added twice is notified twice.
     */
    fun addListener(listener: CleanListener) {
        listeners.add(listener)
    }

    /**
     * 清理所有已扫描App的缓存
     */
    fun cleanAllCache() {
        val pkgS: MutableList<String> = ArrayList()
        appInfoMap.values.forEach { value ->
            if (value.cacheBytes > 0) pkgS.add(value.packageName)
        }
        cleanCache(appInfoMap.values.toList())
    }

    /**
     * 根据传递的包名清理缓存
     */
    fun cleanCache(packageNameList: List<AppInfoBean>) {
        val pm: PackageManager = AppApplication.context!!.packageManager
        val externalCacheDir: File? = AppApplication.context!!.externalCacheDir
        val cacheDir: File? = AppApplication.context!!.cacheDir
        //反射方法
        val observer = CacheDeleteObserver()
        packageNameList.forEach { packageName ->
            // 删除默认掉包名保存的缓存(./cache)
            if (externalCacheDir != null) {
                val curPath = externalCacheDir.absolutePath.replace(
                    AppApplication.context!!.packageName,
                    packageName.packageName
                )
                LogUtils.info("externalCacheDir删除缓存" + FileUtils.deleteRecursively(curPath) + ":" + curPath)
            }

            if (cacheDir != null) {
                val curPath = cacheDir.absolutePath.replace(
                    AppApplication.context!!.packageName,
                    packageName.packageName
                )
                LogUtils.info("cacheDir删除缓存" + FileUtils.deleteRecursively(curPath) + ":" + curPath)
            }

            // 删除sd卡上的缓存目录
            val paths: List<String>? = packageName.sdCachePath?.split(FileUtils.SEPARATOR)
            paths?.forEach {
                if (it.isNotEmpty()) {
                    LogUtils.info("sdCacheDir删除缓存" + FileUtils.deleteRecursively(it) + ":" + it)
                }
            }

            // 删除data里面的缓存
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //参数1,表示想要清空该应用程序缓存
                try {
                    val method = pm.javaClass.getMethod(
                        "deleteApplicationCacheFiles",
                        String::class.java,
                        IPackageDataObserver::class.java
                    )
                    method.invoke(pm, packageName.packageName, observer)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 直接赋值0
            packageName.cacheBytes = 0L
            try {
                if (appInfoMap[packageName.packageName] != null){
                    appInfoMap[packageName.packageName]?.cacheBytes = 0L
                }
            }catch (e: Exception){
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                val method = pm.javaClass
                    .getMethod("freeStorageAndNotify", Long::class.javaPrimitiveType, IPackageDataObserver::class.java)
                // Long.MAX_VALUE asks the system to free as much cache space as it can, once for
                // all packages.
                method.invoke(pm, Long.MAX_VALUE, observer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Drops every listener, including those of other screens.
     */
    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Any failure in getApkIcon, including an unparseable archive, falls back to the bundled
     * default file icon.
     */
    fun loadApkIcon(context: Context, filePath: String): Drawable {
        try {
            val appInfo = getApkIcon(context, filePath)
            return appInfo
        } catch (e: Exception) {
            //如果加载失败就用自带图标
            e.printStackTrace()
            val bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.file_default_file_ic
            )
            return BitmapDrawable(context.resources, bitmap)
        }
    }

    fun getProcessedCount(): Int {
        return processedCount
    }

    fun getAppInfoMap(): ConcurrentMap<String, AppInfoBean>{
        return appInfoMap
    }
    /**
     * Pointing sourceDir and publicSourceDir at the archive lets loadIcon read resources from an
     * APK that is not installed. A null archive info throws at the !! check, which loadApkIcon
     * catches.
     */
    @Throws(Exception::class)
    private fun getApkIcon(context: Context, apkPath: String): Drawable {
        val pm = context.packageManager
        val info = pm.getPackageArchiveInfo(apkPath, 0)
        val appInfo = info!!.applicationInfo
        appInfo.sourceDir = apkPath
        appInfo.publicSourceDir = apkPath
        return appInfo.loadIcon(pm)
    }

    /**
     * Returns the live list, so changes made through it affect notifications.
     */
    fun getListeners(): CopyOnWriteArrayList<CleanListener> {
        return listeners
    }

    fun getTotalAppCount(): Int {
        return totalAppCount
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    /**
     * A null argument drains the whole queue and kills each package. Otherwise only the given
     * process is killed and removed. A name such as pkg:sub kills pkg. Available memory is sampled
     * before and after, and the difference is reported, for example 1.20 GB before and 1.35 GB
     * after report 150 MB.
     */
    fun killProcess(processInfo: AppProcessInfo? = null) {
        GlobalScope.launch {
            val activityManager =
                AppApplication.context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo_source = ActivityManager.MemoryInfo()
            val memoryInfo_end = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo_source)
            if (processInfo == null) {
                var tempProcessInfo: AppProcessInfo?
                while (processQueue.poll().also { tempProcessInfo = it } != null) {
                    try {
                        val tempP = tempProcessInfo?.processName
                        if (tempP != null) {
                            if (tempP.contains(":")) activityManager.killBackgroundProcesses(tempP.split(":")[0])
                            else activityManager.killBackgroundProcesses(tempP)
                        }
                    } catch (e: Exception) {
                        LogUtils.error("running app", e)
                    }
                }
            } else {
                try {
                    val tempP = processInfo.processName
                    if (!tempP.isNullOrEmpty()) {
                        if (tempP.contains(":")) activityManager.killBackgroundProcesses(tempP.split(":")[0])
                        else activityManager.killBackgroundProcesses(tempP)
                    }
                } catch (e: Exception) {
                    // On failure the freed amount is still reported, and the process stays in the
                    // queue.
                    LogUtils.error("running app", e)
                    activityManager.getMemoryInfo(memoryInfo_end)
                    launchFreedNotifier(memoryInfo_end, memoryInfo_source)
                    return@launch
                }
                try {
                    // Removal uses equals, so an equal but different AppProcessInfo instance is
                    // removed too.
                    processQueue.remove(processInfo)
                } catch (e: Exception) {
                }
            }
            activityManager.getMemoryInfo(memoryInfo_end)
            launchFreedNotifier(memoryInfo_end, memoryInfo_source)
        }
    }

    /**
     * Posts the end-minus-start difference in available memory to every listener on the main
     * thread.
     */
    private fun launchFreedNotifier(memoryInfo_end: ActivityManager.MemoryInfo, memoryInfo_source: ActivityManager.MemoryInfo){
        GlobalScope.launch(Dispatchers.Main) {
            listeners.forEach { it.onBytesFreed(memoryInfo_end.availMem - memoryInfo_source.availMem) }
        }
    }

    /**
     * Removes one occurrence only, so a listener added twice stays registered once.
     */
    fun removeListener(listener: CleanListener){
        if (listeners.contains(listener))
            listeners.remove(listener)
    }

}
