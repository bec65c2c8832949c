/*
 * Binds ListViewItemR rows into list_item views for a RecyclerView and turns a tap on a row into a
 * callback with that row's position. The click handler is attached once per holder and reads the
 * listener field only when tapped, so a listener set after rows exist still gets taps; with none
 * set, taps do nothing.
 */
package com.priteren.halloweensfree.interactive.watchface.settings.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priteren.halloweensfree.interactive.watchface.R;

import java.util.List;

/**
 * Shows each ListViewItemR as a row, and reports a tap on a row with that row's position.
 */
public class WearableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	public interface OnItemClickListener
	{
		void onItemClick(int position);
	}
	
	private final LayoutInflater inflater;
	private final List<ListViewItemR> items;
	private OnItemClickListener listener;
	
	public WearableRecyclerViewAdapter(Context context, List<ListViewItemR> items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
		RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item, parent, false)) {};
		holder.itemView.setOnClickListener((View view) -> {
			if (listener != null)
			{
				// The position is read at tap time because a recycled holder shows other rows; it
				// can be NO_POSITION (-1) while the data is changing.
				listener.onItemClick(holder.getBindingAdapterPosition());
			}
		});
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		items.get(position).bind(holder.itemView);
	}
	
	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
