/*
 * Lists the audio files sitting directly in one folder, loading them in the background with
 * AudioStore and sorting them by a saved order. A long press on a row starts selection mode. Taps
 * then toggle rows, and updateSelectionUi keeps the title-bar buttons and the operation bar in
 * step with the number of checked rows. fileHolders is one list shared by the load task, the
 * adapter and the sort dialog, and each load refills it in place. onViewCreated must run first to
 * read the arguments and find the views; onResume then calls refresh, which starts the load.
 */
package com.velvatra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;
import com.velvatra.audio.AudioStore;
import com.velvatra.audio.FileUtils;
import com.velvatra.files.FileHolder;
import com.velvatra.icon.FileIconType;
import com.velvatra.types.OtherType;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.squareup.picasso.Picasso;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;
import base.drawable.DrawableBuilder;
import sdk.ui.theme.ThemeManager;
import de.greenrobot.event.EventBus;
import task.async.core.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileAudioFragment extends FileOperationFragment implements FileDeleteCallback
{
    /**
     * Shared backing list. It is cleared and refilled in place on each load, and each new adapter
     * is given this same reference.
     */
    private ArrayList<FileHolder> fileHolders;
    private FileAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Folder whose direct children are listed, taken from the fragment arguments under
     * file_audio_folder_dir.
     */
    private String folderDir;
    /**
     * Random id made once per view creation and passed to each AudioStore.scan call.
     */
    private String sessionId;
    private LinearLayout loadingView;
    private CommonEmptyView emptyView;
    private IconicsTextView selectButton;
    private IconicsTextView menuButton;
    private LoadFilesTask loadTask;
    private SelectAllListener selectAllListener;
    private FileOperationLayout operationLayout;
    /**
     * 0 sorts by name and 1 by time, the same order as the items in SortDialog. It is saved under
     * key_file_audios_sort.
     */
    private int sortOrder;
    /**
     * Thumbnail edge in pixels, equal to 40dp, used to resize cached artwork.
     */
    private int iconSize;

    /**
     * Builds a new music-icon drawable each call: size 40, padding 5, icon scaled to half, in the
     * theme's icon colour on white. It is used for rows with no cached artwork and as the Picasso
     * placeholder.
     */
    public static Drawable createMusicPlaceholder(Context context) {
        DrawableBuilder drawableBuilder = new DrawableBuilder(context);
        drawableBuilder.color(ThemeManager.getInstance().getColor(R.color.icon_image_color));
        drawableBuilder.padding(5);
        drawableBuilder.icon(FileIconType.FMT_ICON_MUSIC);
        drawableBuilder.scale(0.5f);
        drawableBuilder.backgroundColorRes(R.color.white);
        drawableBuilder.size(40);
        return drawableBuilder;
    }
    
    /**
     * Shows either the loading view or the list. After loading, an empty result shows the empty
     * view and hides the sort menu; any files reverse both.
     */
    private void setLoading(boolean loading){
    	loadingView.setVisibility(loading ? View.VISIBLE:View.GONE);
    	recyclerView.setVisibility(loading ? View.GONE: View.VISIBLE);
    	if(loading){
    		emptyView.setVisibility(View.GONE);
    		menuButton.setVisibility(View.GONE);
    	}else{
    		emptyView.setVisibility(fileHolders.isEmpty()? View.VISIBLE:View.GONE);
    		menuButton.setVisibility(fileHolders.isEmpty() ? View.GONE: View.VISIBLE);
    	}
    }
    
    /**
     * Maps the checked count to the title-bar state. 0 leaves selection, a count equal to every
     * file offers select-none, and any count in between offers select-all. The count is posted as
     * an OtherType event before any view changes.
     */
    private void updateSelectionUi(int checkedCount){
        EventBus.getDefault().post(new  OtherType(checkedCount));
    	if(checkedCount == 0){
    		//exit selection
    		selectButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
 
    		menuButton.setVisibility(View.VISIBLE);
    	}else if(checkedCount == adapter.getFileCount()){
    		//all selected
    		selectButton.setVisibility(View.VISIBLE);
    		selectButton.setText("{FMT_ICON_SELECT_NONE}");
    		operationLayout.setVisibility(View.VISIBLE);
    		operationLayout.refresh();

            menuButton.setVisibility(View.GONE);
    	}else{
    		//selected part
    		selectButton.setVisibility(View.VISIBLE);
    		selectButton.setText("{FMT_ICON_SELECT_ALL}");
    		operationLayout.setVisibility(View.VISIBLE);
    		operationLayout.refresh();
            menuButton.setVisibility(View.GONE);
    	}
    }
    
    /**
     * @return ;return true if exit selection mode
     */
    public boolean exitSelectionMode(){
   	 	// Returns false and changes nothing when no list is loaded yet or no selection is active,
   	 	// so callers can fall back to closing the screen.
   	 	if(adapter == null || !adapter.isSelectionMode()){
   	 		return false;
   	 	}
   	 	updateSelectionUi(0);
   	 	// setSelectionMode rebinds the list, and setAllSelected then clears flags without another
   	 	// redraw. Rows bound outside selection mode never show the selected flag, so nothing stale
   	 	// stays visible.
   	 	adapter.setSelectionMode(false);
   	 	adapter.setAllSelected(false);
   	 	return true;
    }
    
    @Override
    public void refresh() {
        // Returns early while a load is still running, so repeated resumes never start two tasks
        // that fill the same list.
        if(loadTask != null && loadTask.getStatus() == BackgroundTask.TaskStatus.RUNNING){
    		return;
    	}
    	loadTask = new LoadFilesTask();
    	loadTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
    		ViewGroup container, Bundle savedInstanceState)
    {
    	// Inflated with no parent, so layout parameters from the XML root are not resolved against
    	// the container.
    	return inflater.inflate(R.layout.file_operation_layout, null);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    	// Stops any load still in progress when the fragment goes away.
    	if(loadTask != null){
			loadTask.cancel(true);
		}
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	// Reloads on every resume so files added or removed in the meantime are picked up.
    	refresh();
	}
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // An EventBusException from registration is caught and ignored so the rest of view setup
        // still runs.
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        LinearLayout parent = view.findViewById(R.id.titlebar_ll);
        // Tapping the title bar first leaves selection mode. Only when no selection is active does
        // it finish the activity.
        parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!exitSelectionMode()){
					getActivity().finish();
				}
			}
		});
        iconSize = DensityUtils.dpToPx(getContext(), 40f);
        sortOrder = AudioStore.getInt(getContext(), "key_file_audios_sort");
        sessionId = UUID.randomUUID().toString();
        // Arguments are required here; FileAudiosActivity always supplies them.
        Bundle args = getArguments();
        folderDir = args.getString("file_audio_folder_dir");
        fileHolders = new ArrayList<>();
        selectButton = view.findViewById(R.id.tv_select);
        selectButton.setVisibility(View.GONE);
        selectAllListener = new SelectAllListener();
        selectButton.setOnClickListener(selectAllListener);
        menuButton = view.findViewById(R.id.tv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
   		 	public void onClick(View v){
   		 		// The constructor builds and shows the dialog, and the instance lives on as the
   		 		// dialog's callback.
   		 		new SortDialog();
   		 	}
   	    });
        
        operationLayout = view.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);
        
        loadingView = view.findViewById(R.id.ln_loading);
        emptyView = view.findViewById(R.id.ln_empty);
        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
    }
    
    /**
     * Switches between all and none. If every file is checked, it clears them all and leaves
     * selection mode; otherwise it checks every file. For example, 2 of 5 checked becomes 5 of 5,
     * and the button then shows select-none.
     */
    private class SelectAllListener implements View.OnClickListener{
    	public void onClick(View v){
    		if(adapter.getCheckedItems().size() == adapter.getFileCount()){
    			// setSelectionMode already tells the adapter to redraw, so no separate notify is
    			// needed in this branch.
    			adapter.setAllSelected(false);
    			adapter.setSelectionMode(false);
    		}else{
    			adapter.setAllSelected(true);
    			adapter.notifyDataSetChanged();
    		}
    		updateSelectionUi(adapter.getCheckedItems().size());
    	}
    }
    
    /**
     * Handles taps on rows bound outside selection mode. Its selection branch matches the listener
     * that onBindViewHolder sets on selecting rows.
     */
    private class ItemClickListener implements View.OnClickListener{
    	FileHolder file;
    	public ItemClickListener(FileHolder file, int positon){
    		this.file = file;
    	}
    	
    	public void onClick(View v){
    		if(adapter.isSelectionMode()){
    			// The flag is flipped before counting, so the count includes this tap.
    			file.selected = !file.selected;
    			int checkedSize = adapter.getCheckedItems().size();
    			updateSelectionUi(checkedSize);
    			if(checkedSize == 0){
    				//exit selection mode
    				adapter.setSelectionMode(false);
    			}
    			adapter.notifyDataSetChanged();
    		}else{
    			selectButton.setVisibility(View.GONE);
    			try{
    				// Outside selection mode, a tap opens the file in another app. Any exception
    				// is caught, and the tap then has no further effect.
    				FileUtils.openFileExternally(file.getFile(), getContext());
    			}catch(Exception e){
    				
    			}
    		}
    	}
    }

    /**
     * Holds one extra item after the files: a blank spacer at the end of the list. As a
     * FileHolderProvider, it gives the operation bar the checked files.
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider {
        private ArrayList<FileHolder> files;
        private boolean selectionMode = false;
        /**
         * -1 keeps each row's own padding. Any other value replaces the left and right padding
         * with this value and sets top and bottom to zero.
         */
        private int paddingOverride = -1;

        public FileAdapter(ArrayList<FileHolder> files)
        {
            this.files = files;
        }
        
		/**
		 * Builds a new list on every call by scanning all files, so the result always matches the
		 * current selected flags.
		 */
		@Override
		public ArrayList<FileHolder> getCheckedItems() {
			ArrayList<FileHolder> result = new ArrayList<>();
			for(FileHolder holder: files){
				if(holder.selected){
					result.add(holder);
				}
			}
			return result;
		}
		
        /**
         * Real file count, without the spacer that getItemCount adds.
         */
        public int getFileCount(){
        	return files.size();
        }

        public boolean isSelectionMode()
        {
            return selectionMode;
        }
        
        public void setSelectionMode(boolean mode){
        	selectionMode = mode;
        	notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            // +1 for the spacer, so an empty folder still has one item.
            return files.size() + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Only the last position is the spacer (type 1). With 3 files, positions 0 to 2 are
            // files and 3 is the spacer.
            if (position + 1 == getItemCount())
            {
                return 1;
            }
            return 0;
        }
        
        /**
         * Only sets the flags; the caller must notify the adapter to redraw.
         */
        public void setAllSelected(boolean checked)
        {
            for (FileHolder h : files)
            {
                h.selected = checked;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            if (holder instanceof FileViewHolder)
            {
                final FileHolder file = files.get(position);
                // Artwork is looked up by absolute path. When there is no cached URI, any pending
                // Picasso load for this recycled ImageView is cancelled, so an older image cannot
                // replace the placeholder.
                if(UriCache.getInstance().get(file.getFile().getAbsolutePath())==null) {
                    Picasso.with(getContext()).cancelRequest(((FileViewHolder) holder).iconView);
                    ((FileViewHolder) holder).iconView.setImageDrawable(createMusicPlaceholder(getContext()));
                } else {
                    // Loads the cached artwork with 5dp rounded corners, centre-cropped to an
                    // iconSize square.
                    Picasso.with(getContext())
                            .load(UriCache.getInstance().get(file.getFile().getAbsolutePath()))
                            .transform(new RoundedCornersTransform(DensityUtils.dpToPx(getContext(), 5f),0))
                            .placeholder(createMusicPlaceholder(getContext()))
                            .resize(iconSize, iconSize)
                            .centerCrop()
                            .into(((FileViewHolder) holder).iconView);
                }

                FileViewHolder fileHolder = (FileViewHolder) holder;
                // Padding is read before the background is replaced and restored at the end,
                // because setting a drawable background can reset a view's padding.
                int bottom = fileHolder.itemContainer.getPaddingBottom();
                int top = fileHolder.itemContainer.getPaddingTop();
                int right = fileHolder.itemContainer.getPaddingRight();
                int left = fileHolder.itemContainer.getPaddingLeft();
                fileHolder.primaryText.setText(file.getName());
        		fileHolder.secondaryText.setText(file.getFormattedDate(getContext()));
        		fileHolder.tertiaryText.setText(file.getFormattedSize(getContext(), false));
        		fileHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        		if(isSelectionMode()){
        			fileHolder.checkBox.setChecked(file.selected);
        			// Checked rows get a solid highlight; unchecked rows keep the pressable
        			// selector.
        			if(file.selected){
        				DensityUtils.setBackground(fileHolder.itemContainer,
								ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color));
        			}else{
        				DensityUtils.setBackground(fileHolder.itemContainer,
								ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
        			}
        			
                    // Same toggle as ItemClickListener's selection branch. When the count reaches
                    // 0, selection mode ends and the row is rebound with the normal listeners.
                    fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					file.selected = !file.selected;
        					int size = adapter.getCheckedItems().size();
        					updateSelectionUi(size);
        					if(size == 0){
        	    				//exit selection mode
        						adapter.setSelectionMode(false);
        	    			}
        					adapter.notifyDataSetChanged();
        				}
        				
        			});
        		}else{
        			DensityUtils.setBackground(fileHolder.itemContainer,
							ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
        			
        			fileHolder.itemView.setOnClickListener(new ItemClickListener(file, position));
        			
        			// A long press checks this row and starts selection mode. It is refused on the
        			// spacer position or when selection is already active.
        			fileHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
         				@Override
         				public boolean onLongClick(View v) {
         					boolean handled = false;
         					// position is the value captured at bind time. Returning false leaves
         					// the long press unhandled.
         					if((adapter!=null && position>=adapter.getFileCount()) || isSelectionMode()){
         						return false;
         					}
         					if(adapter != null && files.get(position) != null){
         						//enter selection mode
         						FileHolder h = files.get(position);
         						handled = true;
         						h.selected = true;
         						adapter.setSelectionMode(true);
         						// Entering selection mode always starts with just this row
         						// checked, so the count passed is 1.
         						updateSelectionUi(1);
         					}
         					return handled;
         				}
        				
        			});
        		}
        		
                // Theme colours are applied again on each bind, so recycled rows follow the
                // current theme.
                applyItemStyle(fileHolder);
        		if(paddingOverride == -1){
        			fileHolder.itemContainer.setPadding(left, top, right, bottom);
        		}else{
        			fileHolder.itemContainer.setPadding(paddingOverride, 0, paddingOverride, 0);
        		}           
            }
        }
        
        private void applyItemStyle(FileViewHolder holder){
            holder.primaryText.setTextColor(ThemeManager.getInstance().getColor(R.color.tool_title));
            holder.checkBox.setButtonDrawable(ThemeManager.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == 0)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new FileViewHolder(view);
            }
            else if (viewType == 1)
            {
                // The spacer is a plain view 56dp high, with no content or listeners.
                View view = new View(getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(getContext(), 56f)));
                return new EmptyViewHolder(view);
            }
            // getItemViewType only returns 0 or 1, so this line is not reached.
            return null;
        }
    }

    private class FileViewHolder extends RecyclerView.ViewHolder
    {
        public View itemView;
        public View itemContainer;
        public ImageView iconView;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public CheckBox checkBox;

    	public FileViewHolder(View view){
    		super(view);
    		itemView = view;
            itemContainer = view.findViewById(R.id.item_ll);
    		iconView = view.findViewById(R.id.icon);
    		primaryText = view.findViewById(R.id.primary_info);
    		secondaryText = view.findViewById(R.id.secondary_info);
    		tertiaryText = view.findViewById(R.id.tertiary_info);
    		checkBox = view.findViewById(R.id.checkbox_cb);
    	}
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        public EmptyViewHolder(View view)
        {
            super(view);
        }
    }
    
    /**
     * onPreExecute clears the list and shows loading, doInBackground scans and fills the list, and
     * onPostExecute builds a new adapter and binds the operation bar to it.
     */
    private class LoadFilesTask extends BackgroundTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params)
        {
            // A blank or missing folder leaves the list empty, so the empty view appears after
            // loading.
            if(TextUtils.isEmpty(folderDir) ||
            		!new File(folderDir).exists()){
                return null;
            }
            // Scans all audio, then keeps only existing files whose direct parent string equals
            // folderDir. Files in subfolders are left out, and a folderDir with a trailing
            // separator would match nothing.
            AudioStore.getInstance().scan(getActivity(), sessionId);
            for(File f : AudioStore.getInstance().getAudioFiles()){
                if(f.exists() && f.getParent().equals(folderDir)){
                    FileHolder holder = new FileHolder(f, getContext(), false);
                    fileHolders.add(holder);
                }
            }
            // Uses the order read in onViewCreated or last chosen in SortDialog.
            AudioStore.sortFiles(fileHolders, sortOrder);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setLoading(false);
            // A new adapter on each load, so no selection mode carries over from the last one.
            adapter = new FileAdapter(fileHolders);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(getHostFragment(), adapter, "v8_fm_audios");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
            fileHolders.clear();
            // Ends any active selection before the list empties, so the title bar does not keep
            // showing a selection of removed rows.
            if(adapter!=null && adapter.isSelectionMode()){
            	adapter.setSelectionMode(false);
            	updateSelectionUi(0);
            }
            AudioStore.getInstance().setCallback(null);
        }
    }

    /**
     * The fragment passed to operationLayout.bind as its host.
     */
    protected BaseFragment getHostFragment()
    {
        return this;
    }
    
    /**
     * Shows two choices with the current sortOrder preselected. Picking one sorts the loaded list
     * in place, saves the choice and redraws.
     */
    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice{
    	public SortDialog(){
    		String[] items = new String[]{getString(R.string.file_sort_by_name),
    				getString(R.string.file_sort_by_time)};
    		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    		builder.title(getString(R.string.file_sort_dialog_title));
    		builder.items(items);
    		builder.itemsCallbackSingleChoice(sortOrder, this);
    		builder.show();
    	}

		@Override
		public boolean onSelection(MaterialDialog dialog, View view, int which,
        CharSequence text) {
            // The dialog offers only indices 0 and 1; any other value changes nothing but still
            // returns true.
            if (which == 0) {
				sortOrder = 0;
				AudioStore.sortFiles(fileHolders, 0);
				AudioStore.putInt(getContext(), "key_file_audios_sort", 0);
				adapter.notifyDataSetChanged();
			}else if(which == 1){
				sortOrder = 1;
				AudioStore.sortFiles(fileHolders, 1);
				AudioStore.putInt(getContext(), "key_file_audios_sort", 1);
				adapter.notifyDataSetChanged();
			}
        return true;
		}
    	
    }
}
