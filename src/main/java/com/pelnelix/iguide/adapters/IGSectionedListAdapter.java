/*
 * A generic list adapter that flattens a map of section key to item list into one scrolling list.
 * The keys are sorted, and itemscounts holds each section's size in the same order. Each section
 * takes one header row followed by its items. For example, counts [2,3] lay out as header 0, items
 * 1–2, header 3 and items 4–6, so getCount is 5 + 2 = 7. getSection finds a position's section,
 * and getLocalPosition turns the position into an index within that section, where -1 means the
 * header. getView uses that to choose between getHeaderView and getListItemView, which return null
 * in this class.
 */
package com.pelnelix.iguide.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class IGSectionedListAdapter<T> extends BaseAdapter {
	public ArrayList<String> keys;
	protected HashMap<String, ArrayList<T>> items;
	protected Context context;
	View stickyHeader;
	ArrayList<Integer> itemscounts;

	public IGSectionedListAdapter(Context ctx,
			HashMap<String, ArrayList<T>> items, int headerlayoutId) {
		this.items = items;
		this.context = ctx;

		// Sorting fixes the section order. itemscounts is built once from the sorted keys, so
		// later changes to the map show in getCount but not in section lookups.
		keys = new ArrayList<String>(items.keySet());
		itemscounts = new ArrayList<Integer>();
		Collections.sort(keys);
		for (String c : keys) {
			ArrayList<?> pois = items.get(c);
			itemscounts.add(pois.size());
		}
	}

	// Position inside the section; -1 means the section header row
	public int getLocalPosition(int position) {

		int globalPosition = position;
		int localPosition = 0;
		try {
			int section = getSection(globalPosition);
			Log.d("Section", section + "");

			int prevItemsCount = 0;

			int count = 0;
			for (Integer i : itemscounts) {
				if (count >= section)
					break;
				Log.d("Items Count", i.toString());
				// Adds each earlier section's items plus its header row. For position 4 with
				// counts [2,3], section 1 gives prevItemsCount 3.
				prevItemsCount = prevItemsCount + i + 1;
				count++;
			}
			// The extra -1 skips the section's own header row, so position 4 gives 4-3-1=0 and
			// position 3 gives -1.
			localPosition = globalPosition - prevItemsCount - 1;
			Log.d("Global Position", globalPosition + "");
			Log.d("Local Position", localPosition + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localPosition;
	}

	public int getSection(int position) {
		int prevItemsCount = 0;
		int section = 0;
		int count = 0;

		// Each section takes one header row plus its items
		for (Integer i : itemscounts) {
			int currentItemsCount = i;
			// A position past the last section matches nothing and falls back to section 0.
			if (position < prevItemsCount + currentItemsCount + 1 && position >= prevItemsCount) {
				section = count;
				break;
			}
			prevItemsCount = prevItemsCount + currentItemsCount + 1;
			count++;
		}

		return section;
	}

	public boolean isSection(int position) {
		return getLocalPosition(position) == -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return isSection(position) ? getHeaderView(position, convertView,
				parent) : getListItemView(position, convertView, parent);
	}

	public View getListItemView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public View getHeaderView(final int position, View convertView,
			ViewGroup parent) {
		return null;
	}

	public View getStickyHeaderView() {
		return null;
	}

	public void setStickyHeaderTitle(String title) {

	}

	@Override
	public int getCount() {
		int count = 0;
		for (String c : items.keySet()) {
			ArrayList<?> pois = items.get(c);
			count += pois.size();
		}

		return count + items.size();
	}

	@Override
	public T getItem(int position) {
		int section = getSection(position);
		int item = getLocalPosition(position);

		// Valid only for item rows; a header position gives local index -1, and get(-1) throws.
		return items.get(keys.get(section)).get(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
