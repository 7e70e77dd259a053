/*
 * Returns the CPU temperature as a string. The thermal file holds millidegrees, so 45000 becomes
 * "45.0". Any read or parse failure falls back to CleanInitializer.temperature.
 */
package util

import com.jaldatra.toolkits.feature_clean.CleanInitializer
import java.io.File

/**
 * CPU 温度（摄氏度）：读第一个温区的温度文件（千分之一度）；读不到时用电池温度（BatteryReceiver 记下的）。
 */
object TemperatureUtils {
    fun read(): String = try {
        (File("/sys/class/thermal/thermal_zone0/temp").readText().trim().toInt() / 1000f).toString()
    } catch (e: Exception) {
        CleanInitializer.temperature.toString()
    }
}
