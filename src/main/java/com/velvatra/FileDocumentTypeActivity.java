/*
 * Hosts a single FileDocumentTypeFragment for the document category chosen by the
 * key_document_type extra, and titles the screen with that category's name. Back presses and
 * title-bar clicks first ask the fragment to leave selection mode. They fall through to the usual
 * handling only when the fragment reports that it was not in that mode.
 */
package com.velvatra;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileDocumentTypeActivity extends BaseTitlebarFragmentActivity {

    private String documentTitle;

    private FileDocumentTypeFragment fragment;

    @Override
    public void onBackPressed() {
        // A false result means there was no selection mode to leave, so the normal back action
        // runs.
        if (fragment.exitSelectionMode() == false) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

        // Defaults to -1 when the extra is missing. A value outside 0 to 4 gives an empty title
        // but is still passed on to the fragment.
        int type = getIntent().getIntExtra("key_document_type", -1);
        if (type == 0) {
            documentTitle = getString(R.string.file_document_type_1);
        } else if (type == 1) {
            documentTitle = getString(R.string.file_document_type_2);
        } else if (type == 2) {
            documentTitle = getString(R.string.file_document_type_3);
        } else if (type == 3) {
            documentTitle = getString(R.string.file_document_type_4);
        } else if (type == 4) {
            documentTitle = getString(R.string.file_document_type_5);
        } else {
            documentTitle = "";
        }

        setTitle(documentTitle);
        setContentView(R.layout.file_proxy_layout);

        FragmentManager fm = getSupportFragmentManager();
        // Reuses the fragment that the manager restored under this tag after recreation, so a
        // second copy is not added.
        fragment = (FileDocumentTypeFragment) fm.findFragmentByTag("DocumentFragment");
        if (fragment == null) {
            fragment = new FileDocumentTypeFragment();
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("key_document_type", type);
            fragment.setArguments(fragmentArgs);
            fm.beginTransaction().add(R.id.id_fragment, fragment, "DocumentFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public boolean shouldHandleClick(View view) {
        // On SDK 4 or lower the click is always handled. Otherwise it is handled only when the
        // fragment was not in selection mode.
        return android.os.Build.VERSION.SDK_INT <= 4 ? true : !fragment.exitSelectionMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
