/*
 * Stand-in for the Wear data layer (Google Play Services) and the paired device, which these
 * machines lack: a Robolectric shadow of Wearable, registered in robolectric.properties. Its
 * node client answers the connected nodes added here, and its message client hands each message
 * to the node that it names, which keeps what it received.
 */
package com.priteren.halloweensfree.interactive.watchface.stubs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(Wearable.class)
public class ShadowWearable
{
	/** A message as a node received it. */
	public static class Message
	{
		public final String path;
		public final byte[] data;
		
		Message(String path, byte[] data)
		{
			this.path = path;
			this.data = data;
		}
	}
	
	/** A paired device, connected to this one. */
	public static class ConnectedNode implements Node
	{
		private final String id, displayName;
		public final List<Message> received = new CopyOnWriteArrayList<>();
		
		ConnectedNode(String id, String displayName)
		{
			this.id = id;
			this.displayName = displayName;
		}
		
		@Override
		public String getId()
		{
			return id;
		}
		
		@Override
		public String getDisplayName()
		{
			return displayName;
		}
		
		@Override
		public boolean isNearby()
		{
			// Always true in this stub, whereas the real Node reports whether the device is
			// directly connected.
			return true;
		}
	}
	
	private static final Map<String, ConnectedNode> nodes = new ConcurrentHashMap<>();
	private static final AtomicInteger requestIds = new AtomicInteger();
	
	/** Connects a node with that id and name, and answers it. */
	public static ConnectedNode connect(String id, String displayName)
	{
		ConnectedNode node = new ConnectedNode(id, displayName);
		nodes.put(id, node);
		return node;
	}
	
	@Resetter
	public static void reset()
	{
		nodes.clear();
		requestIds.set(0);
	}
	
	@Implementation
	protected static NodeClient getNodeClient(Context context)
	{
		return new NodeClient(context, GoogleApi.Settings.DEFAULT_SETTINGS)
		{
			@Override
			public Task<List<Node>> getConnectedNodes()
			{
				return Tasks.forResult(new ArrayList<>(nodes.values()));
			}
			
			@Override
			public Task<Node> getLocalNode()
			{
				// Throws here, where the Play Services NodeClient returns a Task holding the local
				// node.
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<String> getCompanionPackageForNode(String nodeId)
			{
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<String> getNodeId(String name)
			{
				throw new UnsupportedOperationException();
			}
		};
	}
	
	@Implementation
	protected static MessageClient getMessageClient(Activity activity)
	{
		return new MessageClient(activity, GoogleApi.Settings.DEFAULT_SETTINGS)
		{
			@Override
			public Task<Integer> sendMessage(String nodeId, String path, byte[] data)
			{
				ConnectedNode node = nodes.get(nodeId);
				if (node == null)
				{
					return Tasks.forException(new IllegalStateException("Node not connected: " + nodeId));
				}
				node.received.add(new Message(path, data));
				return Tasks.forResult(requestIds.incrementAndGet());
			}
			
			@Override
			public Task<byte[]> sendRequest(String nodeId, String path, byte[] data)
			{
				// Throws here, where the real MessageClient sends the request and returns a Task
				// for the reply.
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<Void> addListener(OnMessageReceivedListener listener)
			{
				// Throws here, where the real MessageClient registers the listener for incoming
				// messages.
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filterType)
			{
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<Void> addRpcService(RpcService service, String service_id)
			{
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<Void> addRpcService(RpcService service, String service_id, String pathPrefix)
			{
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<Boolean> removeListener(OnMessageReceivedListener listener)
			{
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Task<Boolean> removeRpcService(RpcService service)
			{
				throw new UnsupportedOperationException();
			}
		};
	}
}
