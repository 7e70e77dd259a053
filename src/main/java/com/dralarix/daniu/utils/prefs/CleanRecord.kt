/*
 * Records the last time each cleaning or scan feature ran, as a Long under its own key in
 * PrefsBase's default "Clear" store. Every getter returns 0 when nothing was stored, so a feature
 * that never ran reads as the earliest possible timestamp.
 */
package com.dralarix.daniu.utils.prefs

object CleanRecord : PrefsBase() {

    fun setVcCleanTime(vcCleanTime: Long) {
        putValue("vc_clean_time", vcCleanTime)
    }

    fun getVcCleanTime(): Long {
        return getLong("vc_clean_time", 0L)
    }

    fun setPcdCleanTime(pcdCleanTime: Long) {
        putValue("pcd_clean_time", pcdCleanTime)
    }

    fun getPcdCleanTime(): Long {
        return getLong("pcd_clean_time", 0L)
    }

    fun setMpaCleanTime(mpaCleanTime: Long) {
        putValue("mpa_clean_time", mpaCleanTime)
    }

    fun getMpaCleanTime(): Long {
        return getLong("mpa_clean_time", 0L)
    }

    fun setNoCleanTime(noCleanTime: Long) {
        putValue("no_clean_time", noCleanTime)
    }

    fun getNoCleanTime(): Long {
        return getLong("no_clean_time", 0L)
    }

    fun setGcCleanTime(gcCleanTime: Long) {
        putValue("gc_clean_time", gcCleanTime)
    }

    fun getGcCleanTime(): Long {
        return getLong("gc_clean_time", 0L)
    }

    fun setPaCleanTime(paCleanTime: Long) {
        putValue("pa_clean_time", paCleanTime)
    }

    fun getPaCleanTime(): Long {
        return getLong("pa_clean_time", 0L)
    }

    /**
     * The phone grade time shares the same store and the same 0 default as the clean times.
     */
    fun setPhoneGradeTime(phoneGradeTime: Long) {
        putValue("phone_grade_time", phoneGradeTime)
    }

    fun getPhoneGradeTime(): Long {
        return getLong("phone_grade_time", 0L)
    }
}
