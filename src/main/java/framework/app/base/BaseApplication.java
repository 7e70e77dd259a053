package framework.app.base;

import android.app.Application;

/**
 * Application base of the shared app layer (AppBase).
 */
public abstract class BaseApplication extends Application {
}
