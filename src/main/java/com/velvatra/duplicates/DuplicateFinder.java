/*
 * Scans indexed records that are not directories and have a positive size, then buckets them by
 * their current length on disk. Only buckets holding at least two files are checksummed, and the
 * result is keyed by checksum. run() drives this on a worker thread, sends handler message 3
 * before the work and message 2 after it, and stores the outcome in a static map that every
 * instance shares. getResults() and clearResults() read and reset that map. cancel() may be called
 * from another thread at any time; the scan then stops early and yields an empty map.
 */
package com.velvatra.duplicates;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import app.util.ScreenUtils;
import app.util.storage.ExternalStorageUtils;

import com.velvatra.audio.FileUtils;
import com.velvatra.orm.dao.base.SearchDao;
import com.velvatra.search.db.DatabaseProvider;
import com.velvatra.search.entity.SearchRecord;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DuplicateFinder implements Runnable {
	/**
	 * Static, so results outlive any single finder until clearResults() sets the map to null.
	 */
	private static Map <String, List <String>> results;
	
	private Context context;
	private Handler  handler;
	/**
	 * Volatile so that a cancel() made from another thread is seen by the scanning loops.
	 */
	private volatile boolean	 cancelled;
	
	public DuplicateFinder(Context context, Handler handler)
	{
		cancelled    = false;
		this.handler = handler;
		this.context =  context.getApplicationContext();
	}
	
	
	
	// Groups indexed files by size first, then files of equal size by checksum
	private Map <String, List <String>> findDuplicates()
	{
		Map <Long, List <String>> sizes;
		Map <String, List <String>> duplicates;
		List <String> list;
		String path;
		long size;
		
		sizes	    = new LinkedHashMap <Long, List <String>> (); 
		duplicates  = new LinkedHashMap <String, List <String>> ();
		
		WhereCondition cond1 = SearchDao.Properties.Directory.eq(false);
		WhereCondition cond2 = SearchDao.Properties.Size.gt(0);
		WhereCondition cond3 = SearchDao.Properties.Path.isNotNull();
		QueryBuilder<SearchRecord> builder = DatabaseProvider.getStore().createQuery();
		builder.where(cond1, cond2, cond3);
		builder.orderAsc(SearchDao.Properties.Size);
		List<SearchRecord> records = builder.list();
		
		if (records != null) {
			for (SearchRecord record : records) {
				
				try{
					path = record.getPath();
					// The length is re-read from disk rather than taken from the record, and
					// File.length() gives 0 for a missing file.
					size = new File(path).length();
					
					if (sizes.keySet().contains(size))
						sizes.get(size).add(path);
					else {
						list = new ArrayList <String> ();
						list.add(path);
						sizes.put(size, list);
					}
				}catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				
				if (cancelled) 
					return new LinkedHashMap <String, List <String>> ();
			}
			
			// Example: a size bucket [a, b, c] where a and b hash to H1 and c hashes to H2 adds
			// H1→[a, b] and H2→[c], so the result can contain single-entry lists.
			for (List <String> files : sizes.values()) {
				
				if (files.size() >= 2) {
					for (String file : files)
						groupByHash(file, duplicates);
				}
				
				if (cancelled)
					return new LinkedHashMap <String, List <String>> ();
			}
		}
		
		return duplicates;		
	}
	
	
	
	private void groupByHash(String quali, Map <String, List <String>> targetMap)
	{
		String hash = FileUtils.getChecksum(new File(quali));	
		List <String> list;
		
		// Files whose checksum cannot be computed are left out of every group.
		if (hash == null) return;
		
		if (targetMap.keySet().contains(hash))
			targetMap.get(hash).add(quali);
		else {
			list = new ArrayList <String> ();
			list.add(quali);
			targetMap.put(hash, list);
		}	
	}
	
	
	
	public void cancel()
	{
		cancelled = true;
	}
	
	
	
	public void clearResults()
	{
		try {
			if (results != null) {
				results.clear();
				results = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public Map <String, List <String>> getResults()
	{
		if (results == null)
			results = new HashMap <String, List <String>> ();
		
		return results;
	}
	
	
	
	@Override
	public void run()
	{
		try {
			if (!cancelled) {
				handler.obtainMessage(3).sendToTarget();
				
				if (results == null)
					results = new HashMap <String, List <String>> ();
		
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					results.clear();
					return;
				}
		
				String emulatedStorage = ExternalStorageUtils.getStoragePath(context, false);
				if (emulatedStorage != null && new File(emulatedStorage).listFiles().length > 0) {
					
					// If earlier results exist and free space is below 1, the old results are kept
					// and no scan runs.
					if (results.size() > 0 && ScreenUtils.getFreeSpace(context) < 1)
						return;
					
					results.clear();
					// A cancelled scan returns an empty map, which replaces any earlier results.
					results = findDuplicates();
					
					if (!cancelled) {
						ScreenUtils.saveCache(context);
					}
				}
				else results.clear();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Message 2 is sent on every exit path, including early returns, cancellation and
			// exceptions.
			handler.obtainMessage(2).sendToTarget();
		}
	}
}
