/*
 * Shows top snackbars with white 15 sp text on a blue background for tips or a red background for
 * errors. Variants can push the text down with extra top padding. Every show method creates the
 * bar, colours it through setSnackbarColor, optionally adds padding, and then shows it.
 */
package com.zaldelia.app.common.utils;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.common.view.widget.topsnackbar.TSnackbar;

/**
 * 弹出使用者提示
 */
public final class TSnackBarUtils {

    public static void showTips(View view, String info){
        TSnackbar tSnackbar = TSnackbar.make(view, info, 0);
        setSnackbarColor(tSnackbar, Color.WHITE, Color.parseColor("#70C0F5"));
        tSnackbar.show();
    }

    public static void showTips(View view,String info,int topPadding){
        TSnackbar tSnackbar = TSnackbar.make(view, info, 0);
        setSnackbarColor(tSnackbar, Color.WHITE, Color.parseColor("#70C0F5"));
        setSnackbarPadding(tSnackbar,topPadding);
        tSnackbar.show();
    }

    public static void showError(View view, String info){
        TSnackbar tSnackbar = TSnackbar.make(view, info, 0);
        setSnackbarColor(tSnackbar, Color.WHITE, Color.parseColor("#FF8D8D"));
        tSnackbar.show();
    }

    public static void showError(View view, String info,int topPadding){
        TSnackbar tSnackbar = TSnackbar.make(view, info, 0);
        setSnackbarColor(tSnackbar, Color.WHITE, Color.parseColor("#FF8D8D"));
        setSnackbarPadding(tSnackbar,topPadding);
        tSnackbar.show();
    }

    /**
     * The background is set on the bar's view, while colour and size go to its child with id
     * snackbar_text, which must exist. Nothing is changed when getView returns null.
     */
    public static void setSnackbarColor(TSnackbar snackbar, int messageColor, int backColor) {
        View view = snackbar.getView();
        if(view!=null) {
            view.setBackgroundColor(backColor);
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(messageColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    private static void setSnackbarPadding(TSnackbar snackbar, int topPadding) {
        View view = snackbar.getView();
        // topPadding is added to the current top padding rather than replacing it, so a second
        // call on the same bar adds it twice.
        view.setPadding(view.getPaddingLeft(),view.getPaddingTop()+topPadding,view.getPaddingRight(),view.getPaddingBottom());
    }
}
