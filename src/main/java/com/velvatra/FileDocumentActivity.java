/*
 * Shows a list of document categories with file counts, and opens a screen for one category when
 * its row is tapped. Each resume starts a LoadDocumentsTask that clears the shared documentItems
 * list and has AudioStore scan under this screen's taskId. The task then adds one DocumentItem for
 * each non-empty category among types 0 to 4, in that fixed order. When it finishes, a new
 * DocumentAdapter is built over the same list, and the loading view gives way to either the list
 * or the empty view. Tapping a row passes its type to FileDocumentTypeActivity under the extra
 * key_document_type.
 */
package com.velvatra;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import base.android.view.CommonEmptyView;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.audio.AudioStore;
import com.velvatra.icon.IconFactory;
import com.velvatra.view.NpaLinearLayoutManager;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;
import sdk.ui.theme.ThemeManager;
import task.async.core.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileDocumentActivity extends BaseTitlebarFragmentActivity {

    private LinearLayout loadingView;

    private CommonEmptyView emptyView;

    private LoadDocumentsTask loadTask;

    private DocumentAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * A random id made in onCreate and passed to both AudioStore.scan and AudioStore.cancel, so
     * the cancel in onDestroy targets the scan this screen started.
     */
    private String taskId;

    /**
     * The background task fills this list, and DocumentAdapter then holds it by reference.
     * setLoading reads it for the empty view, so onCreate must create it before any load or
     * setLoading call.
     */
    private ArrayList<DocumentItem> documentItems;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the store work tied to taskId and cancels any load task when the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
        AudioStore.getInstance().cancel(true, taskId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Passing true shows only the loading view. Passing false shows the list, and shows the empty
     * view only when documentItems has no entries, for example after a scan that found files in
     * none of the five categories.
     */
    private void setLoading(boolean b) {
        loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(b ? View.GONE : View.VISIBLE);

        if (b) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(documentItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }


    private class LoadDocumentsTask extends BackgroundTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            setLoading(true);

            // Cleared on the UI thread before the background pass appends, so repeated loads from
            // onResume do not stack duplicate categories.
            documentItems.clear();
        }

        @Override
        protected Void doInBackground(Void... args) {

            // The scan runs first so that the per-type lists read below reflect this run.
            AudioStore.getInstance().scan(getContext(), taskId);

            ArrayList<File> picFiles = AudioStore.getInstance().getDocumentFiles(0);
            ArrayList<File> videoFiles = AudioStore.getInstance().getDocumentFiles(1);
            ArrayList<File> audioFiles = AudioStore.getInstance().getDocumentFiles(2);
            ArrayList<File> docFiles = AudioStore.getInstance().getDocumentFiles(3);
            ArrayList<File> apkFiles = AudioStore.getInstance().getDocumentFiles(4);

            // Every category row shares this one icon.
            Drawable defaultIcon = IconFactory.getIcon(getContext(), "0");
            // Only categories with at least one file get a row, so the list holds zero to five
            // items. With only pictures and APKs found, for example, it holds types 0 and 4 in
            // that order.
            if (!picFiles.isEmpty()) {
                DocumentItem item = new DocumentItem();
                item.title = getContext().getString(R.string.file_document_type_1);
                item.type = 0;
                item.icon = defaultIcon;
                item.count = picFiles.size();
                documentItems.add(item);
            }
            if (!videoFiles.isEmpty()) {
                DocumentItem item = new DocumentItem();
                item.title = getContext().getString(R.string.file_document_type_2);
                item.type = 1;
                item.icon = defaultIcon;
                item.count = videoFiles.size();
                documentItems.add(item);
            }
            if (!audioFiles.isEmpty()) {
                DocumentItem item = new DocumentItem();
                item.title = getContext().getString(R.string.file_document_type_3);
                item.type = 2;
                item.icon = defaultIcon;
                item.count = audioFiles.size();
                documentItems.add(item);
            }
            if (!docFiles.isEmpty()) {
                DocumentItem item = new DocumentItem();
                item.title = getContext().getString(R.string.file_document_type_4);
                item.type = 3;
                item.icon = defaultIcon;
                item.count = docFiles.size();
                documentItems.add(item);
            }
            if (!apkFiles.isEmpty()) {
                DocumentItem item = new DocumentItem();
                item.title = getContext().getString(R.string.file_document_type_5);
                item.type = 4;
                item.icon = defaultIcon;
                item.count = apkFiles.size();
                documentItems.add(item);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);

            setLoading(false);

            // Each completed load replaces any earlier adapter with a fresh one over the same list
            // instance.
            adapter = new DocumentAdapter(documentItems);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * type is the category index from 0 to 4. It is used both for AudioStore.getDocumentFiles and
     * for the key_document_type extra.
     */
    private class DocumentItem {
        String title;
        int type;
        Drawable icon;
        int count;
    }

    @Override
    public void onResume() {
        super.onResume();

        // No second load starts while one is still running; otherwise every resume rescans and
        // rebuilds the list.
        if (loadTask != null && loadTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            return;
        }

        loadTask = new LoadDocumentsTask();
        loadTask.execute();
    }

    private class DocumentAdapter extends RecyclerView.Adapter<DocumentViewHolder> {
        private ArrayList<DocumentItem> items;

        public DocumentAdapter(ArrayList<DocumentItem> items) {
            this.items = items;
        }

        /**
         * Reapplies the current ThemeManager selector background and title color on every bind.
         */
        private void styleViewHolder(DocumentViewHolder holder) {

            Drawable selector = ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector);
            DensityUtils.setBackground(holder.container, selector);

            holder.primaryInfo.setTextColor(ThemeManager.getInstance().getColor(R.color.tool_title));
        }

        @Override
        public void onBindViewHolder(DocumentViewHolder holder, int pos) {

            DocumentItem item = items.get(pos);

            holder.icon.setImageDrawable(item.icon);
            holder.primaryInfo.setText(item.title);
            // Shows the count followed by a space and the items string, so a count of 12 yields
            // "12 " plus that string.
            holder.tertiaryInfo.setText(item.count + " " + getContext().getString(R.string.items));

            styleViewHolder(holder);

            // A new listener is made on each bind and captures this row's item, so a tap opens the
            // category that the row currently shows.
            holder.rootView.setOnClickListener(new ItemClickListener(item, pos));
        }

        @Override
        public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemLayoutView = inflater.inflate(R.layout.item_filelist, parent, false);
            return new DocumentViewHolder(itemLayoutView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        DocumentItem item;

        public ItemClickListener(DocumentItem item, int pos) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent i = new Intent();
                i.setClass(getContext(), FileDocumentTypeActivity.class);
                // The receiving activity reads this key with a default of -1.
                i.putExtra("key_document_type", item.type);
                startActivity(i);
            } catch (Exception e) {

            }
        }
    }

    private static class DocumentViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View container;
        public ImageView icon;
        public TextView primaryInfo;
        public TextView secondaryInfo;
        public TextView tertiaryInfo;

        public DocumentViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.container = rootView.findViewById(R.id.item_ll);
            this.icon = (ImageView) rootView.findViewById(R.id.icon);
            this.primaryInfo = (TextView) rootView.findViewById(R.id.primary_info);
            this.secondaryInfo = (TextView) rootView.findViewById(R.id.secondary_info);
            this.tertiaryInfo = (TextView) rootView.findViewById(R.id.tertiary_info);
            // These rows use only the icon, the primary text and the tertiary text, so the
            // secondary line is always hidden.
            this.secondaryInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any EventBusException from registration is swallowed, so the screen still opens.
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

        setTitle(R.string.file_document_name);
        setContentView(R.layout.file_dir_activity_layout);

        loadingView = (LinearLayout) findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        documentItems = new ArrayList<>();

        NpaLinearLayoutManager manager = new NpaLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        // Adds 12dp of top padding to the list, converted to pixels for the current density.
        DensityUtils.setViewPadding(recyclerView, 0, DensityUtils.dpToPx(getContext(), 12f), 0, 0);

        // Created here, before onResume runs, so the first load already has an id.
        taskId = UUID.randomUUID().toString();
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }
}
