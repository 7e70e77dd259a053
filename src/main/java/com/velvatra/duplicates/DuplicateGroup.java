/*
 * Holds one expandable group of duplicate files under a key; every child must be a DuplicateFile,
 * because adding, removing and counting all cast to it.
 */
package com.velvatra.duplicates;

import base.util.ui.listview.ChildItem;
import base.util.ui.listview.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class DuplicateGroup implements GroupItem {
	public List <ChildItem> items;
	public List<Long> sizes;
	public String key;
	
	public boolean expanded = false;
	


	public DuplicateGroup(String key)
	{
		this.key = key;
		items    = new ArrayList <ChildItem> ();
		sizes    = new ArrayList <Long> ();
	}
	
	
	
	@Override
	public void addChild(ChildItem item)
	{
		DuplicateFile file = (DuplicateFile) item;
		items.add(item);
		// The list named sizes receives the child's last-modified time, not its size.
		sizes.add(file.getLastModified());
	}
	
	
	
	@Override
	public ChildItem removeChild(int index)
	{
		ChildItem item;
		try {
			item = items.remove(index);
			// Removes the first equal last-modified value by object, not by position; any failure,
			// such as an out-of-range index, makes the method return null.
			sizes.remove(Long.valueOf(((DuplicateFile) item).getLastModified()));
			return item;
		}
		catch (Exception e) {
			return null;
		}
	}	
	
	
	
	@Override
	public ChildItem getChild(int index)
	{
		return items.get(index);
	}
	
	
	
	public int countSelected()
	{
		int cnt = 0;
		
		for (int i = 0, n = getChildCount(); i < n; i++)
			if (((DuplicateFile) getChild(i)).selected) cnt++;
			
		return cnt;
	}	
	
	
	
	@Override
	public int getChildCount()
	{
		return items.size();
	}	
	
	

	@Override
	public String getKey()
	{
		return key;
	}	
	
	
	
	@Override
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}	
}
