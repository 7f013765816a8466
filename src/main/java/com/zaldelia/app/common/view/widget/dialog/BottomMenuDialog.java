/*
 * Builds a menu that slides up from the bottom of the screen. The constructor inflates the layout
 * once, so a title and buttons can be added before the dialog is shown, and onCreate later
 * installs that same view as the content. Every addButton overload ends in the
 * View.OnClickListener variant, which inflates one item into the container and colors it by type.
 * The cancel button gets its dismiss handler in onStart, each time the dialog starts.
 */
package com.zaldelia.app.common.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;

/**
 * 在底部弹出的菜单
 */
public class BottomMenuDialog extends BottomSheetDialog {
    /**
     * Type values read by addButton; a value other than these two keeps the item layout's own text
     * color.
     */
    public static final int BTN_TYPE_DEF = 0;//默认样式
    public static final int BTN_TYPE_ALERT = 1;//警示性

    View mMainLayout;
    TextView mTvTitle;//标题
    Button mBtnCancel;//取消按钮
    LinearLayout mLlContainer;//控件类型按钮

    /**
     * Receives the dialog itself, because menu buttons do not dismiss it; the callback must call
     * dismiss() if the menu should close.
     */
    public interface OnButtonClickListener {
        void onClick(BottomMenuDialog dialog);
    }

    /**
     * initView runs here rather than in onCreate, so setTitle and addButton can reach the views
     * before show().
     */
    public BottomMenuDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogStyle);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the view built in the constructor, so buttons and a title added before showing
        // are kept.
        setContentView(mMainLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set again on every onStart; a new listener replaces the old one, so repeated starts
        // never stack handlers.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied here.
        mMainLayout = getLayoutInflater().inflate(R.layout.dialog_bottom_menu, null);
        mTvTitle = (TextView) mMainLayout.findViewById(R.id.tv_title);
        mBtnCancel = (Button) mMainLayout.findViewById(R.id.btn_cancel);
        mLlContainer = (LinearLayout) mMainLayout.findViewById(R.id.ll_container);
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int resId) {
        // Only this int overload is overridden; setTitle(CharSequence) still goes to the base
        // dialog and never touches mTvTitle.
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(resId);
    }

    /**
     * 添加按钮
     */
    public void addButton(int strId, int type, final OnButtonClickListener listener) {
        // Resolves the string resource, then takes the same path as the String overload.
        addButton(getContext().getString(strId), type, listener);
    }

    public void addButton(String text, int type, final OnButtonClickListener listener) {
        // Wraps the dialog-level callback; with a null listener the button is still clickable but
        // does nothing.
        addButton(text, type, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onClick(BottomMenuDialog.this);
                }
            }
        });
    }

    /**
     * 添加底部弹出的菜单中的按钮组件
     * 使用dialog重载的addButton
     */
    @Deprecated
    public void addButton(String text, int type, View.OnClickListener listener) {
        // The container is passed as parent with attachToRoot false, so the item gets LinearLayout
        // params; it is attached explicitly by addView at the end.
        Button btnText = (Button) LayoutInflater.from(getContext())
                .inflate(R.layout.view_menu_item, mLlContainer, false);
        if (listener != null) {
            btnText.setOnClickListener(listener);
        }
        btnText.setText(text);
        // For example, type 1 gives dark red, type 0 dark blue, and type 2 matches no case.
        switch (type) {
            case BTN_TYPE_DEF:
                btnText.setTextColor(getContext().getResources().getColor(R.color.color_dark_blue));
                break;
            case BTN_TYPE_ALERT:
                btnText.setTextColor(getContext().getResources().getColor(R.color.color_dark_red));
                break;
        }
        mLlContainer.addView(btnText);
    }
}
