package clean.model

enum class ScanState {
    NORMAL,      // 初始状态
    SCANNING,    // 扫描中
    FINISHED     // 扫描完成
}
