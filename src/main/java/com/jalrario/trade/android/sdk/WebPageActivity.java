/*
 * Hosts a `WebPageFragment` whose concrete class comes from the "extra_class_webPageFragment"
 * intent extra. The fragment is created by reflection with the intent's extras as its arguments,
 * unless the fragment manager already holds one. Activity results and key presses are forwarded to
 * the fragment, and the left title-bar text closes the activity.
 */
package com.jalrario.trade.android.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.base.PageConfig;
import com.jalrario.trade.android.sdk.base.WebPageFragment;

public class WebPageActivity extends FragmentActivity {

    private TextView titleTextView;

    private TextView leftTextView;

    private View titleBar;

    private WebPageFragment fragment;

    private PageConfig pageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jutrade_webpage_activity_web);
        Intent intent = getIntent();

        // Read before `initViews`, which checks this value.
        pageConfig  = intent.getParcelableExtra("extra_titleBar_config");

        initViews();
        // After the activity is recreated, the restored fragment is found here, so no second
        // instance is created.
        fragment = (WebPageFragment) getSupportFragmentManager().findFragmentById(R.id.ds_web_fragment);
        if (fragment == null) {
            try{
                Class<?> clazz = (Class<?>) intent.getSerializableExtra("extra_class_webPageFragment");
                // Requires a public no-argument constructor. A missing extra, a class that is not
                // a `WebPageFragment`, or an instantiation failure throws; the catch below then
                // finishes the activity.
                fragment = clazz.asSubclass(WebPageFragment.class).newInstance();
                Bundle extras = intent.getExtras();
                fragment.setArguments(extras);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.ds_web_fragment, fragment)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key = false;
        if (fragment != null) {
            // The fragment sees the key first; when it returns false, default handling runs, so
            // Back then finishes the activity.
            key = fragment.onKeyDown(keyCode, event);
        }
        return key || super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        titleBar = findViewById(R.id.fl_title);
        leftTextView = (TextView) findViewById(R.id.tv_left);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(pageConfig != null) {

        }
    }
}
