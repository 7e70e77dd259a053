/*
 * Hosts the audio list for one folder. It reads the folder name and directory from the launching
 * intent and uses the name as the title, or a default string when the name is empty. It then adds
 * the fragment with both values as arguments. Back presses and title-bar clicks go to the fragment
 * first, so an active selection is left before the screen closes.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileAudiosActivity extends BaseTitlebarFragmentActivity
{
    private FileAudioFragment fragment;
    private String folderName;
    private String folderDir;

    
    @Override
    public void onBackPressed()
    {
    	// A back press only closes the screen when there was no selection to leave.
    	if(!fragment.exitSelectionMode()){
    		super.onBackPressed();
    	}
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        String name = getIntent().getStringExtra("file_audio_folder_name");
        folderDir = getIntent().getStringExtra("file_audio_folder_dir");
        if(TextUtils.isEmpty(name)) {
            folderName = getResources().getString(R.string.file_audio_name);
        } else {
            folderName = name;
        }
        setTitle(folderName);
        setContentView(R.layout.file_proxy_layout);
        // Reuses a fragment restored under the AudioFragment tag, for example after a
        // configuration change. Only a first creation adds a new fragment with fresh arguments.
        fragment = (FileAudioFragment) getSupportFragmentManager().findFragmentByTag("AudioFragment");
        if (fragment == null)
        {
            fragment = new FileAudioFragment();
            Bundle bundle = new Bundle();
            bundle.putString("file_audio_folder_name", folderName);
            bundle.putString("file_audio_folder_dir", folderDir);
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.id_fragment, fragment, "AudioFragment")
                .commitAllowingStateLoss();
        }
    }
    
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
    public boolean isTitlebarActionEnabled(){
    	return false;
    }
    
    
    @Override
    public boolean shouldHandleClick(View view){
    	// On API 4 and older the click is always handled. Otherwise it is handled only when the
    	// fragment had no selection to leave.
    	if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT){
    		return true;
    	}else{
    		return !fragment.exitSelectionMode();
    	}
    }
}
