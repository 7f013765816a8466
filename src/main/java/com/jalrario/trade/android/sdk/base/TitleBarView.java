/*
 * Builds the title bar in code, from left to right: a back area (a hidden icon plus text), a
 * hidden close button, a title that fills the remaining width, and a menu area. Colours start from
 * a default TitleBarStyle, and setTitleBarStyle repaints them later. Icon strings go through
 * showIcon, which sets local URIs at once and downloads http(s) images on a background thread
 * before posting them to the view. Click handling and visibility of the close button are driven by
 * the host through the setters.
 */
package com.jalrario.trade.android.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.trade.android.sdk.R;
import com.xiaoenai.library.log.core.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * The SDK pages' title bar: back (text and optional icon), close, the title (id tv_title, which
 * the change_title bridge action sets) and menu buttons on the right.
 */
public class TitleBarView extends LinearLayout {
    private final LinearLayout backLayout;
    private final ImageView backIcon;
    private final TextView backText;
    private final TextView closeButton;
    private final TextView titleView;
    private final LinearLayout menuLayout;
    /**
     * Read by button() when a text button is created, and updated by setTitleBarStyle before it
     * recolours the existing buttons.
     */
    private int buttonColor;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TitleBarStyle defaults = new TitleBarStyle();
        setBackgroundColor(defaults.getTitleBarBackgroundColor());
        // Must be set before button() runs below, because button() takes its text colour from this
        // field.
        buttonColor = defaults.getButtonColor();

        backLayout = new LinearLayout(context);
        backLayout.setGravity(Gravity.CENTER_VERTICAL);
        backLayout.setPadding(dp(8), 0, dp(8), 0);
        backIcon = new ImageView(context);
        backIcon.setVisibility(GONE);
        // The icon is 24dp square and stays hidden until a style or an icon string makes it
        // visible.
        backLayout.addView(backIcon, new LayoutParams(dp(24), dp(24)));
        backText = button(context, R.string.jutrade_back);
        backLayout.addView(backText);
        addView(backLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        closeButton = button(context, R.string.jutrade_close);
        closeButton.setVisibility(GONE);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        // The fixed id lets outside code find the title by id.
        titleView.setId(R.id.tv_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(defaults.getTitleTextColor());
        // A width of 0 with weight 1 gives the title all the space the other children leave; a
        // long title is cut with an ellipsis.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView button(Context context, @StringRes int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(4), 0, dp(8), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(buttonColor);
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel. For example, density 2.625 and 4dp
        // give 10.5 + 0.5 = 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setClickBackListener(OnClickListener listener) {
        // The listener goes on the whole back area, so a tap on either the icon or the text
        // triggers it.
        backLayout.setOnClickListener(listener);
    }

    public void setClickCloseListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTitleBarStyle(TitleBarStyle style) {
        setBackgroundColor(style.getTitleBarBackgroundColor());
        titleView.setTextColor(style.getTitleTextColor());
        buttonColor = style.getButtonColor();
        backText.setTextColor(buttonColor);
        closeButton.setTextColor(buttonColor);
        // A 0 id leaves the icon as it was, so a style without an icon does not hide one set
        // earlier through setBackButtonIcon.
        if (style.getBackButton() != 0) {
            backIcon.setImageResource(style.getBackButton());
            backIcon.setVisibility(VISIBLE);
        }
    }

    /** Buttons are added from the right edge inwards, so the first one added is the rightmost. */
    public void addMenuButton(String icon, OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        button.setContentDescription(getResources().getString(R.string.jutrade_menu));
        button.setPadding(dp(8), dp(8), dp(8), dp(8));
        button.setOnClickListener(listener);
        showIcon(button, icon);
        // Index 0 puts the new button before the existing ones. Each button is 40dp square with
        // 8dp padding, which leaves 24dp for the image.
        menuLayout.addView(button, 0, new LayoutParams(dp(40), dp(40)));
    }

    public void setBackButtonText(String text) {
        backText.setText(text);
    }

    public void setBackButtonIcon(String icon) {
        showIcon(backIcon, icon);
    }

    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(GONE);
    }

    /** Local URIs load at once; http(s) images are fetched off the main thread. */
    private static void showIcon(final ImageView view, final String icon) {
        // The view becomes visible even for an empty icon; the image is then cleared rather than
        // the view hidden.
        view.setVisibility(VISIBLE);
        // Any string that does not start with "http", such as a file or resource URI, is parsed
        // and set at once; anything starting with "http" is downloaded.
        if (TextUtils.isEmpty(icon) || !icon.startsWith("http")) {
            view.setImageURI(TextUtils.isEmpty(icon) ? null : Uri.parse(icon));
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(icon).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The bitmap is decoded on the worker thread and handed to the view's thread
                // through post. A stream that does not decode gives a null bitmap, which clears
                // the image.
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                // A network or URL failure is only logged, and the view keeps whatever image it
                // already had.
                Logger.error("load icon {} failed: {}", icon, e.getMessage());
            }
        }).start();
    }
}
