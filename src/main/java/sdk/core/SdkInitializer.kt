package sdk.core

import android.content.Context
import lanbetra.toolbox.full.provider.ToolboxProvider

/**
 * Holds the application context and the toolbox provider for the toolbox features.
 */
object SdkInitializer {
    var context: Context? = null
        private set
    var provider: ToolboxProvider? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun setProvider(provider: ToolboxProvider) {
        this.provider = provider
    }
}
