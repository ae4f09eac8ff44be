package com.dravavel.apphypnotist;

class ResultBroadcastThread extends Thread {
	
	final AccessibilityEventThread owner;
	
	ResultBroadcastThread(AccessibilityEventThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// The first Back failed: SuccessResultRunnable tries it again on the service's handler
		// before reporting success.
		owner.service.handler.post(new SuccessResultRunnable(this));
	}

}
