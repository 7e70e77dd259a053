/*
 * Reports device and process memory in bytes, using ActivityManager and the kernel meminfo file.
 * The total is first parsed from the first meminfo line and falls back to ActivityManager's
 * totalMem when that read fails or gives zero or less.
 */
package lanbetra.toolbox.full;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import app.util.StreamUtil;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {

    /**
     * @param context
     * @return Bytes
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is already in bytes.
        return Math.abs(info.availMem);
    }

    public static long getProcessPss(Context context, int processID) {
        long result = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int[] pids = {processID}; // pids 是要查询进程的pid集合
            Debug.MemoryInfo[] info = am.getProcessMemoryInfo(pids);
            // getTotalPss is in kB, so 20480 kB becomes 20971520 bytes; any failure returns 0.
            result += info[0].getTotalPss() * 1024L; // Pss返回的单位为kb
        } catch (Throwable e) {
        }
        return result;
    }

    public static long readTotalMemFromProc() {
        long result = -1;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("proc/meminfo");
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read; a line such as "MemTotal: 3809456 kB" loses whitespace,
            // letters and colons to leave 3809456, which times 1024 gives bytes. Any failure
            // leaves the result at -1.
            String content = bufferedReader.readLine();
            content = content.replaceAll("\\s+", "").replaceAll("[a-zA-Z]", "").replaceAll(":", "");
            result = Math.abs(Long.parseLong(content)) * 1024L;
        } catch (Throwable e) {
        } finally {
            // Both readers are closed in finally, whether or not parsing succeeded.
            StreamUtil.closeReader(fileReader);
            StreamUtil.closeQuietly(bufferedReader);
        }
        return result;
    }

    /**
     * @param context
     * @return Bytes
     */
    public static long getTotalMemory(Context context) {
        // 首先从proc文件中读取，如果出错，则尝试从activitymanager中获取。
        long result = readTotalMemFromProc();
        // Both the -1 failure value and a parsed 0 lead to the ActivityManager fallback.
        if (result <= 0) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            result = Math.abs(info.totalMem);
        }
        return result;
    }


}
