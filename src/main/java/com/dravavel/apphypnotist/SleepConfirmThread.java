package com.dravavel.apphypnotist;

class SleepConfirmThread extends Thread {
	
	final AccessibilityEventThread owner;
	
	SleepConfirmThread(AccessibilityEventThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Reports success through the shared receiverIntent, replacing any earlier "result" extra.
		owner.service.receiverIntent.putExtra("result", true);
		owner.service.sendBroadcast(owner.service.receiverIntent);
	}

}
