package lanbetra.toolbox.full.scan;

import java.io.File;

/**
 * Listener for the scanner. Receives the type of each scanned file.
 */
public interface ScanListener {
    /**
     * type is the classifier value, except replayed cache results, which always report 0.
     */
    void onScanResult(int type, File file);
}
