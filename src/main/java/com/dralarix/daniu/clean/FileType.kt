/*
 * Enumerates file categories, each tagged with a fixed integer code from 0 to 10.
 */
package com.dralarix.daniu.clean

/**
 * 文件类型
 */
enum class FileType(val type: Int) {

    UnKNOW(0),

    APK(1),

    LOG(2),
    TEMP(3),
    BIG(4),
    MUSIC(5),
    DOC(6),
    ZIP(7),
    VIDEO(8),
    PICTURE(9),

    INTERNAL_DATA(10)

}
