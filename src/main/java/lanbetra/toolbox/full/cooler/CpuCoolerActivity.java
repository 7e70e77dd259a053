package lanbetra.toolbox.full.cooler;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

/**
 * The CPU cooler screen (issue 6 builds it). ResultActivity names it as the screen that a cooler
 * result page closes.
 */
public class CpuCoolerActivity extends BaseTitlebarFragmentActivity {
}
