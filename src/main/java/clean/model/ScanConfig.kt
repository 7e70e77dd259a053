/*
 * Exposes two fixed scan settings as getters: a retry limit of 2 and a batch size of 3.
 */
package clean.model

object ScanConfig {
    val retryLimit: Int
        get() = 2
    val batchSize: Int
        get() = 3
}
