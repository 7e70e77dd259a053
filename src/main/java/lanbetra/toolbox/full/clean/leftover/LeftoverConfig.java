package lanbetra.toolbox.full.clean.leftover;

/**
 * Version of the bundled leftover data (assets/leftover/filepath.7z); raise it when the data
 * changes so that installed apps extract it again.
 */
public class LeftoverConfig {
    public static final int version = 1;
}
