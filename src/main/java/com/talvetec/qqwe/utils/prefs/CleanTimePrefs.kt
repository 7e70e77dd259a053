/*
 * Stores timestamps as longs in the shared "Clear" preferences: one key per clean type, plus a
 * phone grade time. Each getter returns 0 when its key was never written.
 */
package com.talvetec.qqwe.utils.prefs

object CleanTimePrefs : BasePrefs() {

    fun getPcdCleanTime() = getLong("pcd_clean_time", 0)

    fun setPcdCleanTime(time: Long) {
        putValue("pcd_clean_time", time)
    }

    fun getPaCleanTime() = getLong("pa_clean_time", 0)

    fun setPaCleanTime(time: Long) {
        putValue("pa_clean_time", time)
    }

    fun getGcCleanTime() = getLong("gc_clean_time", 0)

    fun setGcCleanTime(time: Long) {
        putValue("gc_clean_time", time)
    }

    fun getVcCleanTime() = getLong("vc_clean_time", 0)

    fun setVcCleanTime(time: Long) {
        putValue("vc_clean_time", time)
    }

    fun getNoCleanTime() = getLong("no_clean_time", 0)

    fun setNoCleanTime(time: Long) {
        putValue("no_clean_time", time)
    }

    /**
     * This object only writes mpa_clean_time; it has no getter that reads the key back.
     */
    fun setMpaCleanTime(time: Long) {
        putValue("mpa_clean_time", time)
    }

    fun getPhoneGradeTime() = getLong("phone_grade_time", 0)

    fun setPhoneGradeTime(time: Long) {
        putValue("phone_grade_time", time)
    }


}
