package lanbetra.toolbox.full.scan;

import java.io.File;

/**
 * Callback for receiving scanned file information.
 */
public interface FileCallback {
    /**
     * Receives each file the scan reaches; CleanScanner sorts it by type here.
     */
    void onFileScanned(File file);
}
