/*
 * Stand-in for WearableListView of the Wearable Support Library, which no registry here serves.
 * A RecyclerView with a vertical LinearLayoutManager that reports a tap on a row to its
 * ClickListener with that row's holder. It holds only the members that the project calls.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableListView extends RecyclerView
{
	public interface ClickListener
	{
		void onClick(ViewHolder viewHolder);
		
		void onTopEmptyRegionClick();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView)
		{
			super(itemView);
		}
	}
	
	public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder>
	{
	}
	
	private ClickListener clickListener;
	
	public WearableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context));
		addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener()
		{
			@Override
			public void onChildViewAttachedToWindow(View row)
			{
				row.setOnClickListener(view -> {
					if (clickListener != null)
					{
						clickListener.onClick((ViewHolder) getChildViewHolder(view));
					}
				});
			}
			
			@Override
			public void onChildViewDetachedFromWindow(View row)
			{
				row.setOnClickListener(null);
			}
		});
	}
	
	public void setClickListener(ClickListener listener)
	{
		clickListener = listener;
	}
}
