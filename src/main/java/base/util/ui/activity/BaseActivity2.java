/*
 * A PreferenceActivity base that installs a ViewFactory as its layout inflater's factory on
 * creation, and registers with ThemeManager between resume and destroy. LayoutInflater accepts a
 * factory only once, so onCreate uses reflection to reset the private mFactorySet flag before
 * calling setFactory. The activity attaches to ThemeManager in onResume and detaches in onDestroy,
 * which also releases the factory.
 */
package base.util.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import sdk.ui.theme.ThemeManager;
import ui.inflate.factory.ViewFactory;

/**
 * 动态加载主题控件的Activity
 * 
 * @see ThemeManager
 */
public abstract class BaseActivity2 extends PreferenceActivity {

    /**
     * <p/>
     * Returns an application-wide context.
     *
     * @return The application-wide context.
     */
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can override useCustomFactory to skip ActivityHelper.setup, but the factory
        // install below runs either way.
        if (useCustomFactory()) {
            ActivityHelper.setup(this);
        }
        try {
            // If the field is missing or can't be accessed, the exception is printed and no
            // factory is installed, so viewFactory stays null.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(getLayoutInflater(), false);

            // 设置自定义的Factory
            viewFactory = new ViewFactory();
            getLayoutInflater().setFactory(viewFactory);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().detach(this);
        if (viewFactory != null) {
            viewFactory.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeManager.getInstance().attach(this);
    }

    private ViewFactory viewFactory;

    public boolean useCustomFactory() {
        return true;
    }
}
