package com.dralarix.daniu.clean

/**
 * Result codes, each with its numeric [code].
 */
enum class ResultCode(val code: Int) {

    /**
     * Declaration order is not numeric order, so ordinal and code differ; persist or compare by
     * code, never by ordinal.
     */
    OCP(21),
    GC(23),
    PA(24),
    MPA(25),
    PCD(26),
    WCC(27),
    VC(29),
    NO(22),

    WCF(28),
    RF(20)


}
