package com.jalrario.trade.android.sdk.base;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * A web page fragment that WebPageActivity hosts. Key presses reach it first; by default it uses
 * none of them.
 */
public class WebPageFragment extends Fragment {

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
