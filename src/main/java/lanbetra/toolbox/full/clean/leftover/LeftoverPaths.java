package lanbetra.toolbox.full.clean.leftover;

import com.jaldatra.base.BaseAppConfig;

import java.io.File;

/**
 * Where the leftover data is extracted: outputDir in the app's files, dataPath the extracted file.
 */
public class LeftoverPaths {
    public static final String outputDir = BaseAppConfig.INSTANCE.getAppContext().getFilesDir().getPath() + File.separator + "leftover";
    public static final String dataPath = outputDir + File.separator + "filepath";
}
