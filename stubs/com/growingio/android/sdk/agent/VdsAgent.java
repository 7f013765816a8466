package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GrowingIO agent (not served). The hooks that wrap a call do that call's work
 * (show the dialog, set the client, read the text); the tracking hooks record the event in a small
 * local list and send nothing.
 */
public final class VdsAgent {
    private static final int MAX_EVENTS = 200;
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private VdsAgent() {
    }

    public static void record(String event, Object source, Object detail) {
        if (EVENTS.size() >= MAX_EVENTS) {
            EVENTS.remove(0);
        }
        EVENTS.add(event + " " + (source == null ? "" : source.getClass().getName()) + " " + detail);
    }

    public static void onClick(Object listener, View view) {
        record("click", listener, view == null ? null : view.getId());
    }

    public static void onClick(Object listener, android.content.DialogInterface dialog, int which) {
        record("dialogClick", listener, which);
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
        record("checked", listener, checked);
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        record("itemClick", listener, position);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        record("newIntent", activity, intent);
    }

    public static void onFragmentResume(Object fragment) {
        record("fragmentResume", fragment, null);
    }

    public static void onFragmentPause(Object fragment) {
        record("fragmentPause", fragment, null);
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        record("fragmentHidden", fragment, hidden);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
        record("fragmentVisible", fragment, visible);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
        record("dialog", dialog, null);
    }

    public static void showAlertDialogBuilder(android.app.AlertDialog.Builder builder) {
        record("dialog", builder.show(), null);
    }

    public static void showAlertDialogBuilder(android.support.v7.app.AlertDialog.Builder builder) {
        record("dialog", builder.show(), null);
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
        record("dialogFragment", fragment, tag);
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
        window.showAsDropDown(anchor);
        record("dropDown", window, null);
    }

    public static CharSequence trackEditTextSilent(TextView editText) {
        return editText.getText();
    }
}
