package com.priteren.halloweensfree.interactive.watchface.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteren.halloweensfree.interactive.watchface.R;

/**
 * One row of a settings list: its image and its title, shown in the shared list_item layout.
 */
public class ListViewItem
{
	private final int image;
	private final String title;
	
	public ListViewItem(int image, String title)
	{
		this.image = image;
		this.title = title;
	}
	
	/**
	 * Shows this item in a row inflated from list_item.
	 */
	public void bind(View row)
	{
		((ImageView) row.findViewById(R.id.item_image)).setImageResource(image);
		((TextView) row.findViewById(R.id.item_title)).setText(title);
	}
}
