/*
 * Shows a small dialog near the top-end corner of the screen with a cart button and an order
 * button. Each button opens its page through JuTradeSDK with request code 0x3000 and then closes
 * the dialog. onCreateDialog builds the dialog and routes both buttons to onClick. onShow
 * positions the window once it is showing, using the talenter flag, which the host has to set
 * before calling show.
 */
package com.zaldelia.app.home.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.jalrario.trade.android.sdk.JuTradeSDK;

public class CartDialogFragment extends DialogFragment
        implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Written by the host through setTalenter and read only in onShow: true pushes the dialog 62dp
     * in from the end edge, false 18dp.
     */
    private boolean talenter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(getContext(), R.style.CartDialogStyle);

        dialog.setContentView(R.layout.dialog_home_cart);

        // Without this listener onShow never runs, and the dialog keeps the style's default
        // position instead of the offsets below.
        dialog.setOnShowListener(this);

        dialog.findViewById(R.id.btn_cart).setOnClickListener(this);
        dialog.findViewById(R.id.btn_order).setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With TOP | END gravity, x counts inward from the end edge and y down from the top,
            // so y = 5dp sits the dialog just under the top.
            window.setGravity(Gravity.TOP | Gravity.END);
            params.y = DensityUtils.dp2px(getContext(), 5.0F);
            params.x = DensityUtils.dp2px(getContext(), talenter ? 62.0F : 18.0F);
            window.setAttributes(params);
        }
    }

    public void setTalenter(boolean talenter) {
        this.talenter = talenter;
    }

    private void showCart() {
        JuTradeSDK.showCartWithAuthorization(getActivity(), 0x3000);
    }

    private void showOrder() {
        JuTradeSDK.showOrderWithAuthorization(getActivity(), 0x3000);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_cart:
                showCart();
                break;
            case R.id.btn_order:
                showOrder();
                break;
        }
        // Runs after the switch for every click, even on an id not matched above, so each tap
        // closes the dialog.
        dismiss();
    }
}
