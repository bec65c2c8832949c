/*
 * Adapts a list of ListViewItem objects for WearableListView: each row is inflated from list_item
 * and filled by the item's own bind method. The adapter keeps the list it is given, so row count
 * and contents follow that list.
 */
package com.priteren.halloweensfree.interactive.watchface.settings;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.priteren.halloweensfree.interactive.watchface.R;

import java.util.List;

/**
 * Shows each ListViewItem as a row of a WearableListView.
 */
public class ListViewAdapter extends WearableListView.Adapter
{
	private final LayoutInflater inflater;
	private final List<ListViewItem> items;
	
	public ListViewAdapter(Context context, List<ListViewItem> items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Passing false lets the list attach the row itself; the parent is used only for its
		// layout params.
		return new WearableListView.ViewHolder(inflater.inflate(R.layout.list_item, parent, false));
	}
	
	@Override
	public void onBindViewHolder(WearableListView.ViewHolder holder, int position)
	{
		items.get(position).bind(holder.itemView);
	}
	
	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
