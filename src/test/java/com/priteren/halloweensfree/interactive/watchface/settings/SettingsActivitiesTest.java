/*
 * Robolectric tests that open two settings screens, tap one list row and check what follows: the
 * chosen index is saved to the "settings" preferences, one local broadcast goes out, the screen
 * finishes, and a configuration DataMap reaches both connected nodes. setUp records every matching
 * broadcast in a shared list, connects two fake nodes through ShadowWearable and seeds two
 * preference values. Each test calls tap before awaitConfiguration, because the sending thread is
 * only started by the click.
 */
package com.priteren.halloweensfree.interactive.watchface.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.wearable.DataMap;
import com.priteren.halloweensfree.interactive.watchface.R;
import com.priteren.halloweensfree.interactive.watchface.stubs.ShadowWearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivitiesTest
{
	/**
	 * Filled by the receiver registered in setUp; tap expects exactly one entry, so a test can tap
	 * only once.
	 */
	private final List<Intent> broadcasts = new ArrayList<>();
	private ShadowWearable.ConnectedNode phone, tablet;
	private SharedPreferences settings;
	
	@Before
	public void setUp()
	{
		Context context = RuntimeEnvironment.getApplication();
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				broadcasts.add(intent);
			}
		}, new IntentFilter("com.example.digitalswag.watchface.AnalogWatchFaceService"));
		// Two nodes let awaitConfiguration check that the same payload reaches each of them.
		phone = ShadowWearable.connect("node-1", "Phone");
		tablet = ShadowWearable.connect("node-2", "Tablet");
		settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// commit writes synchronously, so the activities read these values; the first test expects
		// them back as Clock_Hand_Switcher_Wear 2 and Weather_Unit_Switcher_Wear 1.
		settings.edit().putInt("clockhandswitcher", 2).putInt("TempSwitch", 1).commit();
	}
	
	@Test
	public void tapOnThemeStoresItAndSendsTheConfiguration() throws Exception
	{
		Activity activity = Robolectric.setupActivity(BackgroundTextureActivity.class);
		assertEquals("Halloween Theme", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
		RecyclerView list = activity.findViewById(R.id.recycler_launcher_view);
		assertEquals(15, list.getAdapter().getItemCount());
		// Rows away from the centre shrink, and the header scrolls away with the list.
		assertTrue(list.getChildAt(list.getChildCount() - 1).getScaleX() < 1f);
		list.scrollBy(0, 40);
		// Scrolling the list by 40 px moves the header to y = -40, which shows the header moves
		// with the list.
		assertEquals(-40f, activity.findViewById(R.id.header).getY(), 0f);
		
		// Position 3 is the fourth row, whose title carries three leading spaces; the stored value
		// is that position, 3.
		tap(list, 3, "   Theme 4", activity);
		assertEquals(3, settings.getInt("Background_switcher", -1));
		DataMap config = awaitConfiguration();
		assertEquals(3, config.getInt("Background_texture_Wear"));
		assertEquals(2, config.getInt("Clock_Hand_Switcher_Wear"));
		assertEquals(1, config.getInt("Weather_Unit_Switcher_Wear"));
		assertEquals(8, config.getInt("Right_Complication_Wear"));
	}
	
	/** A list shorter than its three rows shows where it starts. */
	@Test
	@Config(qualifiers = "w200dp-h120dp")
	public void clockHandsStartAtTheStoredStyleAndATapStoresTheNewOne() throws Exception
	{
		Activity activity = Robolectric.setupActivity(ClockHandsActivity.class);
		RecyclerView list = activity.findViewById(R.id.wearable_list_view);
		assertEquals(3, list.getAdapter().getItemCount());
		// With the 200x120 dp qualifier the last fully visible row is position 2, the third of the
		// three rows.
		assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition());
		
		tap(list, 1, "Clock Hands 2", activity);
		assertEquals(1, settings.getInt("clockhandswitcher", -1));
		DataMap config = awaitConfiguration();
		assertEquals(1, config.getInt("Clock_Hand_Switcher_Wear"));
		assertEquals(1, config.getInt("Weather_Unit_Switcher_Wear"));
		assertEquals(11, config.getInt("Background_texture_Wear"));
	}
	
	/** Clicks the row that shows that title, then checks the broadcast and that the screen closes. */
	private void tap(RecyclerView list, int position, String title, Activity activity)
	{
		list.scrollToPosition(position);
		// Idling the main looper runs the layout pass; without it findViewHolderForAdapterPosition
		// can return null.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
		assertEquals(title, ((TextView) row.itemView.findViewById(R.id.item_title)).getText().toString());
		assertTrue(row.itemView.performClick());
		// LocalBroadcastManager delivers through the main looper, so the receiver only runs after
		// this second idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, broadcasts.size());
		assertEquals("True", broadcasts.get(0).getStringExtra("UpdateActivator"));
		assertTrue(activity.isFinishing());
	}
	
	/**
	 * Waits for SendThread to log a send to both nodes, and answers the configuration that each
	 * got, once, on the config path.
	 */
	private DataMap awaitConfiguration() throws InterruptedException
	{
		// The send runs off the main thread, so this polls up to 500 times at 10 ms (about 5 s)
		// until both sends are logged.
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("ContentValues").size() < 2; i++)
		{
			Thread.sleep(10);
		}
		List<String> logged = new ArrayList<>();
		ShadowLog.getLogsForTag("ContentValues").forEach(log -> logged.add(log.msg));
		assertTrue(logged.toString(), logged.contains("SendThread: message send to Phone"));
		assertTrue(logged.toString(), logged.contains("SendThread: message send to Tablet"));
		// Exactly one message per node shows a single tap sends the configuration only once.
		assertEquals(1, phone.received.size());
		assertEquals(1, tablet.received.size());
		assertEquals("/message_path1", phone.received.get(0).path);
		assertEquals("/message_path1", tablet.received.get(0).path);
		// The phone's bytes are decoded and compared with the tablet's, which proves both nodes
		// got the same 14-key map.
		DataMap config = DataMap.fromByteArray(phone.received.get(0).data);
		assertEquals(config, DataMap.fromByteArray(tablet.received.get(0).data));
		assertEquals(14, config.size());
		return config;
	}
}
