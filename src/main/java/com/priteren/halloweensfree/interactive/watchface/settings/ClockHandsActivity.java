/*
 * Lets the user pick one of three clock hand styles from a list and sends the full settings
 * snapshot after a choice. onCreate loads the stored choice, scrolls the list to it and registers
 * this activity as the click listener. onClick saves the tapped position under clockhandswitcher
 * and calls fire1. fire1 reloads the other settings, broadcasts locally and starts a SendThread
 * that messages every connected node on datapath1.
 */
package com.priteren.halloweensfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.halloweensfree.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ClockHandsActivity extends Activity  implements WearableListView.ClickListener
{
	
	/**
	 * Working copies of all fourteen settings packed by fire1; Clock_Hand_Switcher is the only one
	 * this screen changes.
	 */
	int Bottom_Complication, Right_Complication, Top_Complication, Left_Complication, Background_texture, Clock_Hand_Switcher, Weather_Unit, Weather_Provider, Hourly_sound_switch, Hourly_vibration_switch, Touch_sound_switch, Touch_vibration_switch, Screen_Time, Distance_Switcher;
	String datapath1 = "/message_path1";
	private List<ListViewItem> viewItemList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_hands_activity);
		WearableListView listView = findViewById(R.id.wearable_list_view);
		viewItemList.add(new ListViewItem(R.drawable.clock_hands_icon, "Clock Hands 1"));
		viewItemList.add(new ListViewItem(R.drawable.clock_hands_icon, "Clock Hands 2"));
		viewItemList.add(new ListViewItem(R.drawable.clock_hands_icon, "Clock Hands 3"));
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		Clock_Hand_Switcher = settings.getInt("clockhandswitcher", 0);
		// Starts the list on the stored choice, e.g. a stored 2 shows Clock Hands 3; this call
		// comes before setAdapter.
		listView.scrollToPosition(Clock_Hand_Switcher);
		listView.setAdapter(new  ListViewAdapter(this, viewItemList));
		listView.setClickListener(this);
	}
	@Override
	public void onClick(WearableListView.ViewHolder viewHolder)
	{
		// Layout position equals the index in viewItemList, so it maps directly to the stored
		// style: Clock Hands 2 gives 1. finish() only schedules closing, so saving and fire1 still
		// run. A position above 2 leaves the screen open and resends the previous choice.
		int position = viewHolder.getLayoutPosition();
		if (position == 0)
		{
			Clock_Hand_Switcher = 0;
			finish();
		}
		else if (position == 1)
		{
			Clock_Hand_Switcher = 1;
			finish();
		}
		else if (position == 2)
		{
			Clock_Hand_Switcher = 2;
			finish();
		}
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("clockhandswitcher", Clock_Hand_Switcher);
		editor.apply();
		fire1();
	}
	
	/**
	 * Callback received when the top empty region is clicked.
	 */
	@Override
	public void onTopEmptyRegionClick()
	{
	
	}
	/**
	 * Same snapshot as the background screen, except that Clock_Hand_Switcher comes from memory as
	 * onClick just set it, while Background_texture is reread from preferences.
	 */
	private void fire1()
	{
		DataMap config = new DataMap();
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		Bottom_Complication = settings.getInt("Bottom_Complication", 2);
		Right_Complication = settings.getInt("Right_Complication", 8);
		Top_Complication = settings.getInt("Top_Complication", 1);
		Left_Complication = settings.getInt("Left_Complication", 5);
		// The default here is 11, as on the background screen, when no background has been stored.
		Background_texture = settings.getInt("Background_switcher", 11);
		Weather_Unit = settings.getInt("TempSwitch", 0);
		Weather_Provider = settings.getInt("weatherprovider", 0);
		Hourly_sound_switch = settings.getInt("hourly_sound_switch", 1);
		Hourly_vibration_switch = settings.getInt("hourly_vibration_switch", 1);
		Touch_sound_switch = settings.getInt("touch_sound_switch", 1);
		Touch_vibration_switch = settings.getInt("touch_vibration_switch", 1);
		Screen_Time = settings.getInt("Screentime_switcher", 0);
		Distance_Switcher = settings.getInt("distanceswitcher", 0);
		
		
		// Receivers registered in this process for this action get the UpdateActivator extra
		// before the message to other nodes is queued.
		Intent local = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
		local.putExtra("UpdateActivator", "True");
		LocalBroadcastManager.getInstance(this).sendBroadcast(local);
		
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
		
		
		// Starts a new blocking sender on each tap so the main thread never waits on the node
		// lookup or the sends.
		new SendThread(datapath1, config).start();
	}
	/**
	 * Delivers the encoded map to each node connected when run starts, using the activity as its
	 * context.
	 */
	class SendThread extends Thread
	{
		DataMap config = new DataMap();
		String path;
		
		SendThread(String p, DataMap data)
		{
			path = p;
			// The caller's map replaces the empty one created by the field initializer.
			config = data;
		}
		
		public void run()
		{
			Task<List<Node>> nodeListTask = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
			try
			{
				// Block on a task and get the result synchronously (because this is on a background
				// thread).
				List<Node> nodes = Tasks.await(nodeListTask);
				
				
				// With no connected nodes the loop does nothing.
				for (Node node : nodes)
				{
					// The per-node try keeps one failed send from stopping the sends to the other
					// nodes.
					try
					{
						// Block on a task and get the result synchronously (because this is on a background thread).
						Tasks.await(Wearable.getMessageClient(ClockHandsActivity.this).sendMessage(node.getId(), path, config.toByteArray()));
						
						
						Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());
						
					} catch (Exception exception)
					{
						Log.e("ContentValues", "Task failed: " + exception);
					}
				}
				
			} catch (ExecutionException exception)
			{
				// The node lookup failed, so nothing was sent.
				Log.e("ContentValues", "Task failed: " + exception);
			}
			catch (InterruptedException exception)
			{
				Log.e("ContentValues", "Interrupt occurred: " + exception);
			}
			
		}
	}
	
}
