/*
 * Keeps one process-wide set of WhitelistListener callbacks and passes a list of AppItem to each
 * of them when notifyListeners is called. The listener list is created on the first addListener
 * call, and until then notifying does nothing.
 */
package lanbetra.toolbox.full.whitelist;

import java.util.ArrayList;
import java.util.HashMap;

public class WhitelistNotifier {

    /**
     * This zero-length array is used only as the monitor that guards creation of the singleton.
     */
    private static final byte[] lock = new byte[0];
    private static WhitelistNotifier instance;
    private ArrayList<WhitelistListener> listeners;

    /////////////////////////////////////////////////////////////////////////////////////////

    private WhitelistNotifier() {
        new HashMap<>();
    }

    public static WhitelistNotifier getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new WhitelistNotifier();
            }
        }
        return instance;
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    public void notifyListeners(ArrayList<WhitelistUserFragment.AppItem> items) {
        if (listeners == null || listeners.size() <= 0)
            return;

        // The loop runs from the last listener to the first, so the newest listener is called
        // first. A listener that removes itself during its callback does not make the loop skip
        // the others.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onWhitelistChanged(items);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    public void addListener(WhitelistListener listener) {
        if (listeners == null)
            listeners = new ArrayList<WhitelistListener>();
        // Nothing checks for duplicates, so a listener added twice is notified twice. Each
        // removeListener call removes only one occurrence.
        listeners.add(listener);
    }

    public void removeListener(WhitelistListener listener) {
        if (listeners != null && listeners.size() > 0)
            listeners.remove(listener);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    public static interface WhitelistListener {
        public void onWhitelistChanged(ArrayList<WhitelistUserFragment.AppItem> items);
    }
}
