package com.priteren.halloweensfree.interactive.watchface.settings.recyclerview;

import com.priteren.halloweensfree.interactive.watchface.settings.ListViewItem;

/**
 * A row of the WearableRecyclerView lists: the same image and title as ListViewItem.
 */
public class ListViewItemR extends ListViewItem
{
	public ListViewItemR(int image, String title)
	{
		super(image, title);
	}
}
