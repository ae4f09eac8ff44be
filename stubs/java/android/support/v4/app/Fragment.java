/* Stand-in for the support library's Fragment with its shrunk member names; hands on to the framework's Fragment. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** getActivity */
	public final Activity c() {
		return getActivity();
	}

	/** isAdded */
	public final boolean e() {
		return isAdded();
	}

	@Override
	public void onResume() {
		j();
	}

	/** onResume */
	public void j() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		m();
	}

	/** onDestroyView */
	public void m() {
		super.onDestroyView();
	}

	/** getArguments */
	public final Bundle b() {
		return getArguments();
	}

	/** startActivity */
	public void a(Intent intent) {
		startActivity(intent);
	}

	/** startActivity with options */
	public void a(Intent intent, Bundle options) {
		startActivity(intent, options);
	}
}
