/*
 * Abstract application base whose static accessors read the protected instance field; getContext
 * dereferences it, so it must be assigned before the first call.
 */
package app.core;

import android.content.Context;

import framework.app.base.BaseApplication;

public abstract class AppBase extends BaseApplication {
    protected static AppBase instance;
    public abstract boolean isDebuggable();

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static AppBase getInstance() {
        return instance;
    }
}
