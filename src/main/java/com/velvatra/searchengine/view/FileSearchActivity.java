/*
 * Hosts the search-results fragment on its own screen and passes the "query" and
 * "search_root_path" intent extras to it as arguments. Back presses and title-bar clicks go to the
 * fragment first, so an active multi-select is left before the screen closes. The activity is
 * registered with EventBus from creation until destruction.
 */
package com.velvatra.searchengine.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

/**
 * 搜索结果单独放一个activity中
 */
public class FileSearchActivity extends BaseTitlebarFragmentActivity {


    private String query;

    private FileSearchFragment searchFragment;

    @Override
    public void onBackPressed() {
        // 在多选模式下，使用系统物理键返回退出多选模式到搜索结果页
        if (!searchFragment.exitSelectionMode()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If registration throws an EventBusException, the exception is swallowed so the screen
        // still opens.
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

        // The query field holds the search hint string, not the intent's query, and it becomes the
        // title.
        query = getResources().getString(R.string.search_hint);

        setTitle(query);
        setContentView(R.layout.file_proxy_layout);

        String qq = getIntent().getStringExtra("query");
        String searchRootPath = getIntent().getStringExtra("search_root_path");


        //判断是否有重建
        searchFragment = (FileSearchFragment) getSupportFragmentManager().findFragmentByTag("SearchFragment");
        if (searchFragment == null) {
            searchFragment = new FileSearchFragment();

            Bundle args = new Bundle();
            args.putString("query", qq);
            args.putString("search_root_path", searchRootPath);

            searchFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.id_fragment, searchFragment, "SearchFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean shouldHandleClick(View view) {
        // Because of short-circuiting, exitSelectionMode is not called when SDK_INT is at most 4.
        // Otherwise the click is handled only when there was no selection mode to leave.
        return Build.VERSION.SDK_INT <= 4 || !searchFragment.exitSelectionMode();
    }
}
