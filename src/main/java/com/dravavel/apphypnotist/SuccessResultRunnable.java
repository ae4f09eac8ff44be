/*
 * Presses back and then broadcasts the service's shared receiverIntent with result set to true.
 */
package com.dravavel.apphypnotist;

import android.accessibilityservice.AccessibilityService;

class SuccessResultRunnable implements Runnable {
	
	final ResultBroadcastThread owner;
	
	SuccessResultRunnable(ResultBroadcastThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
		// This overwrites the result extra on the same intent that the failure path sets to false.
		owner.owner.service.receiverIntent.putExtra("result", true);
		owner.owner.service.sendBroadcast(owner.owner.service.receiverIntent);
	}
	
}
