/*
 * Spaces a list's rows by adding the given margin above each row except the first, which stays
 * flush with the top.
 */
package com.priteren.halloweensfree.interactive.watchface.settings.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed vertical margin between the rows of a list.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration
{
	private final int margin;
	
	public CustomItemDecoration(int margin)
	{
		this.margin = margin;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// Position 0 gets no offset, and neither does NO_POSITION (-1), a row being removed.
		if (parent.getChildAdapterPosition(view) > 0)
		{
			outRect.top = margin;
		}
	}
}
