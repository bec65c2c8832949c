package com.priteren.halloweensfree.interactive.watchface.settings.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.widget.WearableLinearLayoutManager;

/**
 * Scales each row down by its distance from the middle of the list as the list scrolls, so the
 * row at the centre shows largest.
 */
public class CustomScrollingLayoutCallback extends WearableLinearLayoutManager.LayoutCallback
{
	/** The largest share by which a row far from the centre shrinks. */
	private static final float MAX_SHRINK = 0.65f;
	
	@Override
	public void onLayoutFinished(View child, RecyclerView parent)
	{
		if (parent.getHeight() == 0)
		{
			return;
		}
		// Where the row's middle lies, as a share of the list's height: 0.5 is the centre.
		float middle = (child.getY() + child.getHeight() / 2f) / parent.getHeight();
		float scale = 1f - Math.min(Math.abs(0.5f - middle), MAX_SHRINK);
		child.setScaleX(scale);
		child.setScaleY(scale);
	}
}
