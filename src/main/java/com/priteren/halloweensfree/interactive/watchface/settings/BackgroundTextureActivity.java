/*
 * Shows a scrollable list of fifteen background themes. When one is tapped, it stores that theme's
 * index, closes the screen and sends out the full settings snapshot. onCreate builds the list and
 * loads the stored index. onItemClick writes the new index to the shared "settings" preferences
 * and calls fire1. fire1 reloads every other setting from those preferences, sends a local
 * broadcast and hands a DataMap of all fourteen values to a SendThread. SendThread delivers the
 * encoded map as a message on datapath1 to each connected node, off the main thread because it
 * blocks on every task.
 */
package com.priteren.halloweensfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.widget.WearableLinearLayoutManager;
import androidx.wear.widget.WearableRecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.halloweensfree.interactive.watchface.R;
import com.priteren.halloweensfree.interactive.watchface.settings.recyclerview.CustomItemDecoration;
import com.priteren.halloweensfree.interactive.watchface.settings.recyclerview.CustomScrollingLayoutCallback;
import com.priteren.halloweensfree.interactive.watchface.settings.recyclerview.ListViewItemR;
import com.priteren.halloweensfree.interactive.watchface.settings.recyclerview.WearableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BackgroundTextureActivity extends Activity implements WearableRecyclerViewAdapter.OnItemClickListener
{
	private WearableRecyclerView recyclerView;
	/**
	 * Working copies of every setting, used as the payload in fire1; apart from Background_texture
	 * they stay zero until fire1 reads them from preferences.
	 */
	int Bottom_Complication, Right_Complication, Top_Complication, Left_Complication, Background_texture, Clock_Hand_Switcher, Weather_Unit, Weather_Provider, Hourly_sound_switch, Hourly_vibration_switch, Touch_sound_switch, Touch_vibration_switch, Screen_Time, Distance_Switcher;
	/**
	 * Path under which the settings message is sent to each node.
	 */
	String datapath1 = "/message_path1";
	
	/**
	 * Passed to the adapter in WearableRecyclerViewStuff, which runs before onCreate adds the
	 * fifteen entries to this list.
	 */
	private List<ListViewItemR> viewItemList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_config_list_activity);
		TextView titleView = findViewById(R.id.header_text);
		// Must run after setContentView, otherwise findViewById inside it cannot find the list,
		// header or title views.
		WearableRecyclerViewStuff();
		titleView.setText("Halloween Theme");
		// List position is the index that gets saved: Theme 1 is position 0, so Theme 15 is
		// position 14.
		viewItemList.add(new ListViewItemR(R.drawable.them1, "   Theme 1"));
		viewItemList.add(new ListViewItemR(R.drawable.theme2, "   Theme 2"));
		viewItemList.add(new ListViewItemR(R.drawable.theme3, "   Theme 3"));
		viewItemList.add(new ListViewItemR(R.drawable.theme4, "   Theme 4"));
		viewItemList.add(new ListViewItemR(R.drawable.theme5, "   Theme 5"));
		viewItemList.add(new ListViewItemR(R.drawable.theme6, "   Theme 6"));
		viewItemList.add(new ListViewItemR(R.drawable.theme7, "   Theme 7"));
		viewItemList.add(new ListViewItemR(R.drawable.theme8, "   Theme 8"));
		viewItemList.add(new ListViewItemR(R.drawable.theme9, "   Theme 9"));
		viewItemList.add(new ListViewItemR(R.drawable.theme10, "   Theme 10"));
		viewItemList.add(new ListViewItemR(R.drawable.theme11, "   Theme 11"));
		viewItemList.add(new ListViewItemR(R.drawable.theme12, "   Theme 12"));
		viewItemList.add(new ListViewItemR(R.drawable.theme13, "   Theme 13"));
		viewItemList.add(new ListViewItemR(R.drawable.theme14, "   Theme 14"));
		viewItemList.add(new ListViewItemR(R.drawable.theme15, "   Theme 15"));
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		// Falls back to 11, the twelfth entry (Theme 12), when nothing is stored yet; the value is
		// only read here and is not used to scroll the list.
		Background_texture = settings.getInt("Background_switcher", 11);
		
	}
	/**
	 * Maps the tapped position straight to the theme index, saves it and sends the settings.
	 * finish() only asks the activity to close, so the save and fire1 below still run in this same
	 * call. A position outside 0 to 14 matches no branch: the screen stays open and the previous
	 * index is saved and sent again.
	 */
	public void onItemClick(int position)
	{
		if (position == 0)
		{
			Background_texture = 0;
			finish();
		}
		else if (position == 1)
		{
			Background_texture = 1;
			finish();
		}
		else if (position == 2)
		{
			Background_texture = 2;
			finish();
		}
		else if (position == 3)
		{
			Background_texture = 3;
			finish();
		}
		else if (position == 4)
		{
			Background_texture = 4;
			finish();
		}
		else if (position == 5)
		{
			Background_texture = 5;
			finish();
		}
		else if (position == 6)
		{
			Background_texture = 6;
			finish();
		}
		else if (position == 7)
		{
			Background_texture = 7;
			finish();
		}
		else if (position == 8)
		{
			Background_texture = 8;
			finish();
		}
		else if (position == 9)
		{
			Background_texture = 9;
			finish();
		}
		else if (position == 10)
		{
			Background_texture = 10;
			finish();
		}
		else if (position == 11)
		{
			Background_texture = 11;
			finish();
		}
		else if (position == 12)
		{
			Background_texture = 12;
			finish();
		}
		else if (position == 13)
		{
			Background_texture = 13;
			finish();
		}
		else if (position == 14)
		{
			Background_texture = 14;
			finish();
		}
		
		// The same "settings" file is read by the other settings screens.
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// later reads in this process already see the new index.
		editor.putInt("Background_switcher", Background_texture);
		editor.apply();
		
		
		fire1();
	}
	/**
	 * Builds a snapshot of all fourteen settings, not only the background, so each message carries
	 * a complete configuration. Every field except Background_texture is reloaded from preferences
	 * first; Background_texture keeps the value onItemClick just set. The defaults below apply
	 * when a key was never stored.
	 */
	private void fire1()
	{
		DataMap config = new DataMap();
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		Bottom_Complication = settings.getInt("Bottom_Complication", 2);
		Right_Complication = settings.getInt("Right_Complication", 8);
		Top_Complication = settings.getInt("Top_Complication", 1);
		Left_Complication = settings.getInt("Left_Complication", 5);
		Clock_Hand_Switcher = settings.getInt("clockhandswitcher", 0);
		Weather_Unit = settings.getInt("TempSwitch", 0);
		Weather_Provider = settings.getInt("weatherprovider", 0);
		Hourly_sound_switch = settings.getInt("hourly_sound_switch", 1);
		Hourly_vibration_switch = settings.getInt("hourly_vibration_switch", 1);
		Touch_sound_switch = settings.getInt("touch_sound_switch", 1);
		Touch_vibration_switch = settings.getInt("touch_vibration_switch", 1);
		Screen_Time = settings.getInt("Screentime_switcher", 0);
		Distance_Switcher = settings.getInt("distanceswitcher", 0);
		
		// A local broadcast stays inside this app's process and reaches receivers registered for
		// this action; it goes out before the cross-device message is queued.
		Intent local = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
		local.putExtra("UpdateActivator", "True");
		LocalBroadcastManager.getInstance(this).sendBroadcast(local);
		
		// Message keys carry a _Wear suffix and differ from the preference keys they come from,
		// e.g. clockhandswitcher becomes Clock_Hand_Switcher_Wear.
		config.putInt("Bottom_Complication_Wear", Bottom_Complication);
		config.putInt("Right_Complication_Wear", Right_Complication);
		config.putInt("Left_Complication_Wear", Left_Complication);
		config.putInt("Top_Complication_Wear", Top_Complication);
		config.putInt("Background_texture_Wear", Background_texture);
		config.putInt("Clock_Hand_Switcher_Wear", Clock_Hand_Switcher);
		config.putInt("Weather_Unit_Switcher_Wear", Weather_Unit);
		config.putInt("Weather_Provider_Switcher_Wear", Weather_Provider);
		config.putInt("Hourly_Sound_Switcher_Wear", Hourly_sound_switch);
		config.putInt("Hourly_Vibration_Switcher_Wear", Hourly_vibration_switch);
		config.putInt("Touch_Sound_Switcher_Wear", Touch_sound_switch);
		config.putInt("Touch_Vibration_Switcher_Wear", Touch_vibration_switch);
		config.putInt("Screen_Time_Switcher_Wear", Screen_Time);
		config.putInt("Distance_Switcher_Wear", Distance_Switcher);
		
		
		// A new thread is started on each tap because SendThread blocks while it waits for the
		// node lookup and for each send.
		new SendThread(datapath1, config).start();
	}
	/**
	 * Configures the list: an adapter that reports clicks to this activity, a Wear layout manager,
	 * spacing between items and a header that scrolls with the list.
	 */
	public void WearableRecyclerViewStuff()
	{
		recyclerView = findViewById(R.id.recycler_launcher_view); // Get the WearableRecyclerView
		recyclerView.setEdgeItemsCenteringEnabled(true); // Aligns the first and last items on the list vertically centered on the screen.
		recyclerView.setLayoutManager(new LinearLayoutManager(this)); // Set the layout manager
		WearableRecyclerViewAdapter adapter = new WearableRecyclerViewAdapter(this,viewItemList); // Customise the elements in the list
		recyclerView.setAdapter(adapter); // The adapter is attached to the recyclerView
		adapter.setOnItemClickListener(this); // Set the click listener
		// Customise the WearableLinearLayoutManager with a custom scrolling layout callback...
		CustomScrollingLayoutCallback customScrollingLayoutCallback = new CustomScrollingLayoutCallback();
		// Replaces the LinearLayoutManager set above, so only this Wear layout manager with the
		// custom callback stays in effect.
		recyclerView.setLayoutManager(new  WearableLinearLayoutManager(this, customScrollingLayoutCallback));
		// ...and apply a custom item decoration ( visual spacing between items)
		int mItemMargin = getResources().getDimensionPixelSize(R.dimen.item_spacing); // Retrieve the dimension unit
		RelativeLayout header = findViewById(R.id.header); // Retrieve the header element
		// mItemMargin is already a pixel size converted from the dimension resource, so the
		// decoration receives device pixels.
		recyclerView.addItemDecoration(new CustomItemDecoration(mItemMargin));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// dy is the scroll distance in pixels, and subtracting it moves the header along
				// with the list content, e.g. a header at y 0 with dy 20 ends up at -20.
				header.setY(header.getY() - dy); // Applies scroll motion to the header element
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}
	/**
	 * Inner thread that uses the enclosing activity as its context and sends one encoded DataMap
	 * to every node connected when run starts.
	 */
	class SendThread extends Thread
	{
		DataMap config = new DataMap();
		String path;
		
		SendThread(String p, DataMap data)
		{
			path = p;
			// Replaces the empty DataMap from the field initializer with the caller's map.
			config = data;
		}
		
		public void run()
		{
			// The connected-node lookup starts as an asynchronous Task, and Tasks.await below
			// blocks this thread until it completes.
			Task<List<Node>> nodeListTask = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
			try
			{
				// Block on a task and get the result synchronously (because this is on a background
				// thread).
				List<Node> nodes = Tasks.await(nodeListTask);
				
				
				// An empty node list sends nothing and logs nothing.
				for (Node node : nodes)
				{
					// Each send has its own try, so a failure for one node is logged and the loop
					// carries on with the remaining nodes.
					try
					{
						// Block on a task and get the result synchronously (because this is on a background thread).
						Tasks.await(Wearable.getMessageClient(BackgroundTextureActivity.this).sendMessage(node.getId(), path, config.toByteArray()));
						
						Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());
						
					} catch (Exception exception)
					{
						Log.e("ContentValues", "Task failed: " + exception);
					}
				}
				
			} catch (ExecutionException exception)
			{
				// Reached when the node lookup itself fails; in that case no message is sent to
				// any node.
				Log.e("ContentValues", "Task failed: " + exception);
			}
			catch (InterruptedException exception)
			{
				Log.e("ContentValues", "Interrupt occurred: " + exception);
			}
			
		}
	}
	
}
