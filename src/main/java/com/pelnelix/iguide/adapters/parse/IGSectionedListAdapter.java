/*
 * Flattens a map of item lists into one list in which each section, in sorted key order, shows a
 * header row followed by its items. A flat position is mapped back to a section and a place inside
 * it by walking the per-section counts taken in the constructor. Subclasses supply header and item
 * views by overriding hooks that return null here. For example, counts [2,3] give header A at 0,
 * A's items at 1 and 2, header B at 3, and B's items at 4 to 6.
 */
package com.pelnelix.iguide.adapters.parse;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class IGSectionedListAdapter<T> extends BaseAdapter {
    
	/**
	 * Read live by getCount and getItem, while keys and itemscounts are fixed at construction.
	 */
	protected HashMap<String, ArrayList<T>> items;
	
		public ArrayList<String> keys;
		ArrayList<Integer> itemscounts;
		View stickyHeader;
	protected Context context;

	public IGSectionedListAdapter(Context context,HashMap<String, ArrayList<T>> itemmap,int sectionResourceId) {
		this.items = itemmap;
		this.context = context;
		this.keys = new ArrayList<String>(this.items.keySet());
		this.itemscounts = new ArrayList<Integer>();
		
		// Keys are sorted in natural String order and counts are added in that same order, so
		// index i of both lists refers to the same section.
		Collections.sort(this.keys);
		for (String key : this.keys)
		{
			ArrayList<?> pois = this.items.get(key);
			this.itemscounts.add(pois.size());
		}
	}
	
	// position inside the section; -1 means the section header itself
	public int getLocalPosition(int position)
	{
		// Subtracts the rows of earlier sections, each its items plus one header, and one more for
		// this section's header. With counts [2,3], position 4 gives 4-3-1 = 0 and header position
		// 3 gives -1. Any exception yields 0.
		int sum=0;
		try
		{
			int section = getSection(position);
			Log.d("Section",section + "");
			int count=0;
			for (Integer c : this.itemscounts) {
				if (count >= section) break;
				
				Log.d("Items Count",c.toString());
				sum = sum + c + 1;
				count = count + 1;
			}
			sum = position - sum - 1;

			Log.d("Global Position",position+ "");
			Log.d("Local Position",sum + "");
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			sum = 0;
		}
		return sum;
	}
	
	/**
	 * Section i spans from its header at sum through sum+c inclusive; a position past the end
	 * falls back to section 0.
	 */
	public int getSection(int position)
	{
		int sum=0;
		int count=0;
		int section=0;
		for (Integer c : this.itemscounts) {
			if (position < sum + c + 1 && position >= sum)
			{
				section = count;
				break;
			}
			sum = sum + c + 1;
			count++;
		}
		return section;
	}
	
	public boolean isSection(int position)
	{
		return (getLocalPosition(position) == -1);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=null;
        if(isSection(position)){
       	 vi = getHeaderView(position,convertView,parent);
        }else{
       	 vi = getListItemView(position,convertView,parent);
        }
        return vi;
 }

	/**
	 * Both view hooks return null here, so a subclass must override them for getView to return a
	 * view.
	 */
	public View getListItemView(int positon,View convertView, ViewGroup parent)
	{
		return null;
	}

	public View getHeaderView(int positon,View convertView, ViewGroup parent)
	{
		return null;
	}
	
	public View getStickyHeaderView()
	{
		return null;
	}
	
	public void setStickyHeaderTitle(String title)
	{
		return;
	}
	
	@Override
	public int getCount() {
		// Items plus one header per key, e.g. counts [2,3] give 5 + 2 = 7.
		int sum=0;
		for(String key:items.keySet()){
			ArrayList<?> pois = items.get(key);
			sum += pois.size();
		}
		return sum+items.size();
	}

	@Override
	public T getItem(int position) {
		int section = getSection(position);
	    int listIndex = getLocalPosition(position);
	    // A header position gives listIndex -1, and ArrayList.get(-1) throws, so only item
	    // positions may be passed.
	    return items.get(keys.get(section)).get(listIndex);
	}

	@Override
	public long getItemId(int position) {
		// Uses the flat position as the id, so ids shift if sections change.
		return position;
	}
	
	
}
