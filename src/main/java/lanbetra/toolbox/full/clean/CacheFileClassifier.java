package lanbetra.toolbox.full.clean;

import app.util.FileUtil;

import java.io.File;
import java.util.regex.Pattern;

public class CacheFileClassifier {
    /**
     * Case-sensitive; the word needs a non-alphanumeric character before it and one, or the end of
     * the path, after it: "/cache/" and "a.tmp" match, "/Cache/" and "/cached" do not.
     */
    private static final Pattern cacheWordPattern = Pattern.compile("[^a-zA-Z0-9](cache|caches|tmp|temp)(?![a-zA-Z0-9])");
    private static final Pattern cacheWordSuffixPattern = Pattern.compile("(cache|caches|tmp|temp)[^a-zA-Z0-9]");
    private static final Pattern logPattern = Pattern.compile("[^a-zA-Z0-9](log|logs)[^a-zA-Z0-9]");
    private static final Pattern thumbnailPattern = Pattern.compile("[^a-zA-Z0-9](thumbnails|iconcache|imgcache|imagecache)");

    /**
     * First match wins. Directories give 4 if empty, else -1. Files give 0 for cache words, then 1
     * for thumbnails, 3 for logs, 2 for LOST.DIR, 5 for .apk, 6 above 10485760 bytes (10 MiB),
     * else -1.
     */
    public static int classifyFile(File file) {
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            if (FileUtil.isEmptyDirectory(file)) {
                return 4;
            }
            return -1;
        } else if (cacheWordPattern.matcher(path).find() || cacheWordSuffixPattern.matcher(path).find()) {
            return 0;
        } else {
            if (thumbnailPattern.matcher(path).find()) {
                return 1;
            }
            if (logPattern.matcher(path).find()) {
                return 3;
            }
            if (path.contains("LOST.DIR")) {
                return 2;
            }
            if (path.endsWith(".apk")) {
                return 5;
            }
            if (file.length() > 10485760L) {
                return 6;
            }
            return -1;
        }
    }
}
