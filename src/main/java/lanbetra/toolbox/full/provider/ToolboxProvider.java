package lanbetra.toolbox.full.provider;

/**
 * The toolbox features' provider, handed to SdkInitializer at start.
 */
public class ToolboxProvider {
}
