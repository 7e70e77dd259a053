/*
 * Keeps a reference to the given ListView and registers a global-layout listener on it. The
 * listener sets laidOut to true on the first layout pass, and later passes leave it true.
 */
package com.velvatra.audio;

import android.view.ViewTreeObserver;
import android.widget.ListView;

public class ListLayoutWatcher {
    private ListView listView;
    private boolean laidOut = false;

    public void attach(ListView theListView, final int position) {
        listView = theListView;
        ViewTreeObserver vto = listView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!laidOut) {
                    laidOut = true;
                }
            }
        });
    }
}
