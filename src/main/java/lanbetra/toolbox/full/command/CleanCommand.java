package lanbetra.toolbox.full.command;

/**
 * Keys of the clean command's cache groups.
 */
public class CleanCommand {

    /** The system cache group: its entries are no files, so pruning leaves the group alone. */
    public static final String KEY_EXEMPT_GROUP = "key_system_cache";
}
