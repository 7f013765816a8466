/*
 * Declares the activity hooks a proxy receives: lifecycle steps, new intents, activity and
 * permission results, low memory and activity starts. Each method gets the BaseActivity it
 * concerns, except startActivityForResult, which receives only the intent and request code.
 */
package com.zaldelia.app.common.view.proxy.listener;

import android.content.Intent;
import android.os.Bundle;

import com.zaldelia.app.common.view.activity.BaseActivity;

public interface ActivityProxyListener {
	void onCreate(BaseActivity activity, Bundle savedInstanceState);

	void onDestroy(BaseActivity activity);

	void onResume(BaseActivity activity);

	void onPause(BaseActivity activity);

	void onStart(BaseActivity activity);

	void onRestart(BaseActivity activity);

	void onStop(BaseActivity activity);

	void onNewIntent(BaseActivity activity, Intent intent);

	void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);

	void onLowMemory(BaseActivity activity);

	void onRequestPermissionsResult(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults);

	void startActivity(BaseActivity activity, Intent intent);

	void startActivityForResult(Intent intent, int requestCode);
}
