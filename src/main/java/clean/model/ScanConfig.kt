package clean.model

/**
 * The custom getters return fixed values on every read, with no backing field.
 */
object ScanConfig {
    val RETRY_LIMIT: Int
        get() = 2
    val BATCH_SIZE: Int
        get() = 3
}
