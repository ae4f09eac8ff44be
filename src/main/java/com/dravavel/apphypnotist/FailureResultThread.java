/*
 * Broadcasts the service's shared receiverIntent with result set to false, on its own thread.
 */
package com.dravavel.apphypnotist;

class FailureResultThread extends Thread {
	
	final AccessibilityEventThread owner;
	
	FailureResultThread(AccessibilityEventThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.service.receiverIntent.putExtra("result", false);
		owner.service.sendBroadcast(owner.service.receiverIntent);
	}
	

}
