/*
 * Passes each fragment lifecycle callback straight to the listener given to the constructor,
 * adding only a debug log line when the proxy is created. It holds no state of its own, so the
 * order and number of calls are whatever the caller produces. The listener must not be null,
 * because every callback dereferences it without a check.
 */
package com.zaldelia.app.common.view.proxy;

import android.app.Fragment;

import com.zaldelia.app.common.view.proxy.listener.FragmentProxyListener;
import com.xiaoenai.library.log.core.Logger;

public class FragmentProxy implements FragmentProxyListener {

	private FragmentProxyListener mListener;

	public FragmentProxy(FragmentProxyListener listener) {
		this.mListener = listener;
		Logger.debug("FragmentProxy Inject {}", this);
	}

	@Override
	public void onCreate(Fragment fragment) {
		mListener.onCreate(fragment);
	}

	@Override
	public void onCreateView(Fragment fragment) {
		mListener.onCreateView(fragment);
	}

	@Override
	public void onActivityCreated(Fragment fragment) {
		mListener.onActivityCreated(fragment);
	}

	@Override
	public void onAttach(Fragment fragment) {
		mListener.onAttach(fragment);
	}

	@Override
	public void onDestroy(Fragment fragment) {
		mListener.onDestroy(fragment);
	}

	@Override
	public void onResume(Fragment fragment) {
		mListener.onResume(fragment);
	}

	@Override
	public void onPause(Fragment fragment) {
		mListener.onPause(fragment);
	}

	@Override
	public void onStart(Fragment fragment) {
		mListener.onStart(fragment);
	}

	@Override
	public void onStop(Fragment fragment) {
		mListener.onStop(fragment);
	}

	@Override
	public void onDestroyView(Fragment fragment) {
		mListener.onDestroyView(fragment);
	}
}
