/*
 * Hands the bound float window service to its MainFragment: on connect it stores the service,
 * shows progress state 0 with the pending count and opens the first pending app's settings; on
 * disconnect it only clears the bound flag.
 */
package com.dravavel.apphypnotist;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class FloatServiceConnection implements ServiceConnection {
	final MainFragment owner;
	public FloatServiceConnection(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.i("SleepIt", "onServiceConnected Enter");
		owner.serviceBound = true;
		owner.floatService = ((LocalBinder)service).getService();
		owner.setFloatProgress(0, owner.pendingPackages.size());
		owner.openNextAppSettings();
		Log.i("SleepIt", "onServiceConnected Leave");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.serviceBound = false;

	}

}
