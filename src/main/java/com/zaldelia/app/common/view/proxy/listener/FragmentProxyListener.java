/*
 * Declares the ten fragment lifecycle hooks, each passed the fragment concerned; FragmentProxy
 * implements it by forwarding every call.
 */
package com.zaldelia.app.common.view.proxy.listener;

import android.app.Fragment;

public interface FragmentProxyListener {

	void onCreate(Fragment fragment);

	void onCreateView(Fragment fragment);

	void onActivityCreated(Fragment fragment);

	void onAttach(Fragment fragment);

	void onDestroy(Fragment fragment);

	void onResume(Fragment fragment);

	void onPause(Fragment fragment);

	void onStart(Fragment fragment);

	void onStop(Fragment fragment);

	void onDestroyView(Fragment fragment);
}
