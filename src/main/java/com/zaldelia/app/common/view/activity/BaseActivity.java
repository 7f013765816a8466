/*
 * Base activity that logs most lifecycle, state and navigation callbacks under the runtime
 * subclass's simple name. It keeps the AppManagerDelegate singleton informed of this activity: it
 * adds the activity on create, marks it current on each resume and removes it on destroy.
 * Subclasses must call super in these overrides, or the delegate's records drift. The two
 * changeTheme helpers recreate an activity as a fresh instance of its own class, with a cross-fade
 * between the old and new instance.
 */
package com.zaldelia.app.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.common.AppManagerDelegate;
import com.xiaoenai.library.log.core.Logger;

public class BaseActivity extends AppCompatActivity {

    /**
     * Evaluated on the runtime class during field initialisation, so a subclass named
     * LoginActivity logs as "LoginActivity:onResume" rather than under this base class.
     */
    private final String mSimpleName = getClass().getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("{}:onCreate#1", mSimpleName);
        // Registration comes after super.onCreate, so it happens only once the framework has set
        // up the activity.
        AppManagerDelegate.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("{}:onRestart", mSimpleName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("{}:onStart", mSimpleName);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another activity, so the delegate's
        // current activity follows whichever one came to the foreground last.
        AppManagerDelegate.getInstance().updateCurrentActivity(this);
        Logger.log("{}:onResume", mSimpleName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("{}:onPause", mSimpleName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("{}:onStop", mSimpleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("{}:onDestroy", mSimpleName);
        // Counterpart of addActivity in onCreate; a subclass that skips super.onDestroy leaves
        // this destroyed instance registered.
        AppManagerDelegate.getInstance().removeActivity(this);
    }

    /**
     * Activity's default implementation forwards to onCreate(Bundle), so registration and the "#1"
     * log happen inside the super call, before the "#2" log.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Logger.log("{}:onCreate#2", mSimpleName);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("{}:onDetachedFromWindow", mSimpleName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("{}:onActivityResult requestCode={} resultCode={} data={}", mSimpleName, requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // The intent goes to the VdsAgent instrumentation before the framework handles it.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        Logger.log("{}:onNewIntent", mSimpleName);
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Logger.log("{}:onResumeFragments", mSimpleName);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log("{}:onLowMemory", mSimpleName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Logged after super, so the printed bundle already holds the view state the framework
        // saved into it.
        Logger.log("{}:onSaveInstanceState outState = {}", mSimpleName, outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.log("{}:onSaveInstanceState#2 outState = {} outPersistentState = {}", mSimpleName, outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log("{}:onRestoreInstanceState savedInstanceState = {}", mSimpleName, savedInstanceState);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void startActivity(Intent intent) {
        // Logged before delegating, so the entry appears even when the launch itself throws.
        Logger.log("{}:startActivity", mSimpleName);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Logger.log("{}:startActivityForResult", mSimpleName);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("{}:onRequestPermissionsResult", mSimpleName);
    }


    /**
     * Starts a new instance of the activity's own class and then finishes the old one, so the new
     * instance runs onCreate again and reapplies whatever theme is now set. The transition call
     * sits between start and finish so the fade replaces the default animation for this switch.
     */
    protected void changeTheme(Activity activity) {
        Intent recreateIntent = new Intent(activity, activity.getClass());
        activity.startActivity(recreateIntent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//NOSONAR
        activity.finish();
    }

    /**
     * Reuses the caller's intent, keeping its extras and flags but overwriting its target with the
     * activity's class. The fade is requested on this activity rather than on the one passed in.
     */
    protected void changeTheme(Activity activity, Intent intent) {
        intent.setClass(activity, activity.getClass());
        activity.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//NOSONAR
        activity.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("{}:onConfigurationChanged", mSimpleName);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    /**
     * Plain pass-through; changeTheme(Activity, Intent) calls it on this instance.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }
}
