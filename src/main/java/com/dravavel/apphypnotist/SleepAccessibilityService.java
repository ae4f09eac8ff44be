/*
 * Accessibility service that, once connected, asks for every event type from only the packages in
 * targetPackages. Events are handled only while listening is true, which onStart sets from the
 * "Listen" extra of the start intent. Each handled event goes to a new AccessibilityEventThread.
 * autoClickStop and autoClickOk each search a node tree depth-first and click the first node whose
 * text matches their labels.
 */
package com.dravavel.apphypnotist;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class SleepAccessibilityService extends AccessibilityService {
	
	private boolean connected = false;
	private boolean listening ;
	boolean busy;
	boolean enabled;
	/**
	 * configure limits delivered events to this package list.
	 */
	private static final String[] targetPackages = { "com.android.settings" };
	Handler handler = new Handler();
	Intent receiverIntent = new Intent("com.dravavel.apphypnotist.RECEIVER");

	private void configure(int feedbackType) {
		
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
		info.feedbackType = feedbackType;
				
		// Devices whose model name contains this substring get a 350 ms notification timeout and
		// all others get 30 ms. The timeout sets the minimum gap between delivered events of one
		// type.
		if (Build.MODEL.contains("HTC")) {
			info.notificationTimeout = 350;
		} else {
			info.notificationTimeout = 30;
		}

		// 这些用来标示只对特殊的包进行监听
		info.packageNames = targetPackages;

		setServiceInfo(info);

	}

	/**
	 * Returns true only when a node whose text equals one of the listed labels, ignoring case, is
	 * clicked and the click reports success. A matching node's children are never searched, and a
	 * match whose click fails returns false to its parent, which goes on to the next sibling.
	 */
	final boolean autoClickStop(AccessibilityNodeInfo nodeInfo) {
		
		if (nodeInfo == null) {
			return false;
		}
		
		boolean find = false;
		
		
		String text = null;

		if (nodeInfo.getText() != null) {
			text = nodeInfo.getText().toString();
		}

		
		
		//英文和简体中文ok
		if (("Force stop".equalsIgnoreCase(text) || "强行停止".equalsIgnoreCase(text) || "结束运行"
				.equalsIgnoreCase(text) || "强制停止".equalsIgnoreCase(text))) {
			
			Log.i("SleepIt", "AutoClickStop find It");
			Log.i("SleepIt", "AutoClickStop Click It");
			boolean ret = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			if(ret) {
				 Log.i("SleepIt", "AutoClickStop performAction Succ" );
				 return true;
			} else {
				 Log.i("SleepIt", "AutoClickStop performAction Failed" );
				 return false;
			}
		}
		int childCount = nodeInfo.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			
			AccessibilityNodeInfo child = nodeInfo.getChild(i);
			
			// Each child fetched here is recycled after its subtree is searched, whether or not a
			// match was found; the node passed in is left to the caller.
			if(child != null) {
				find = autoClickStop(child);
				if(find) {
					child.recycle();
					return true;
				}
				
				child.recycle();
			}
		}
		return false;
	}
	
	final boolean autoClickOk(AccessibilityNodeInfo nodeInfo) {
		if (nodeInfo == null) {
			return false;
		}
		
		
		// Both action bits must be set. With ACTION_CLICK at 16 and ACTION_ACCESSIBILITY_FOCUS at
		// 64, the masked value must equal 80, so a node offering only the click bit is skipped but
		// its children are still searched.
		if( (nodeInfo.getActions() & (AccessibilityNodeInfo.ACTION_CLICK | AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS ))
				== (AccessibilityNodeInfo.ACTION_CLICK | AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS )) {
			
			String text = null;

			if (nodeInfo.getText() != null) {
				text = nodeInfo.getText().toString();
			}
			
			if (("OK".equalsIgnoreCase(text) || "确定".equalsIgnoreCase(text))) {
	
				Log.i("SleepIt", "AutoClickOK find It");
				
				// A disabled match is not clicked, and the search goes on into its children. An
				// enabled match returns true whatever performAction returns.
				if(nodeInfo.isEnabled()) {
					Log.i("SleepIt", "AutoClickOK Click It");
					nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
					return true;
				}
			}
		}
		
		int childCount = nodeInfo.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			
			AccessibilityNodeInfo child = nodeInfo.getChild(i);
			if(child != null) {
					boolean find = autoClickOk(child);
					if(find) {
						child.recycle();
						return true;
					}
					
				child.recycle();
			}
		}
		return false;
	}
	
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		
		Log.i("SleepIt", "SleepAccessibilityService onAccessibilityEvent Enter");
		
		if(listening)
			new AccessibilityEventThread(this, event).start();
		
		
	}

	@Override
	protected boolean onGesture(int gestureId) {
		Log.i("SleepIt", "SleepAccessibilityServiceonGesture Enter" + gestureId);
		return super.onGesture(gestureId);
	}

	@Override
	public void onInterrupt() {
		
	}

	@Override
	public void onServiceConnected() {
		
		// Makes sure the service info is set at most once per service instance.
		if(!connected) {
			connected = true;
			Log.i("SleepIt", "SleepAccessibilityService.onServiceConnected Enter");
			configure(AccessibilityServiceInfo.FEEDBACK_VISUAL
					| AccessibilityServiceInfo.FEEDBACK_GENERIC);
			
		} 
	
	}
	
	@Override
    public void onStart(final Intent intent, final int startId) {
		Log.i("SleepIt", "SleepAccessibilityService onStart Enter");
		// A null intent turns listening off.
		if(intent != null) 
			listening = intent.getBooleanExtra("Listen", false);
		else
			listening = false;
		Log.i("SleepIt", "SleepAccessibilityService onStart Listen Flag " + listening);
		
		Log.i("SleepIt", "SleepAccessibilityService onStart Leave");
    }
	
	@Override
	public boolean onUnbind(final Intent intent) {
		return false;
	}
}
