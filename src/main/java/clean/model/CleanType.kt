/*
 * Gives each of ten clean types a distinct integer code, 20 through 29.
 */
package clean.model

enum class CleanType(val code: Int) {
    OCP(21), GC(23), PA(24), MPA(25), PCD(26), WCC(27), VC(29), NO(22), WCF(28), RF(20)
}
