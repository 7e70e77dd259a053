/*
 * Gives each file category a distinct integer code, 0 through 10, with UnKNOW as 0.
 */
package clean.model

enum class FileCategory(val code: Int) {
    UnKNOW(0), APK(1), LOG(2), TEMP(3), BIG(4), MUSIC(5), DOC(6), ZIP(7), VIDEO(8), PICTURE(9), INTERNAL_DATA(10)
}
