/*
 * Opens and closes at once: it adds a transparent full-screen view and finishes within onCreate.
 */
package com.zaldelia.app.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

/**
 * 中转界面
 */
public class PushTransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            String titleExtra = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String alertExtra = bundle.getString(JPushInterface.EXTRA_ALERT);
        }
        View view = new View(this);
        view.setBackgroundResource(android.R.color.transparent);
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Calling finish inside onCreate ends the activity before it would normally be shown, so
        // the user returns to whatever was underneath.
        finish();
    }
}
