/*
 * Wraps a file's name, path, size and modification time as a list child item, keyed by its path,
 * with its size used as the id.
 */
package com.velvatra.duplicates;

import base.util.ui.listview.ChildItem;

import java.io.File;

public class DuplicateFile implements ChildItem {
	public String  name;
	public String  path;
	public boolean selected;
    public long    size;   
    public long	  lastModified;
    
    

	public DuplicateFile(String path, File file)
	{
		name  		 = file.getName();
		lastModified = file.lastModified();
		size 	     = file.length();
		this.path 	 = file.getPath();
	}

	
	
	/**
	 * Files of equal size share the same id.
	 */
	@Override
	public long getId()
	{
		return this.size;
	}	
	
	
	
	public long getLastModified()
	{
		return this.lastModified;
	}	
	
	
	
	@Override
	public String getKey()
	{
		return this.path;
	}	
}
