/*
 * Shows a screen that asks the user to log in before opening either a cart page or an order page,
 * then opens that page and closes. The intent extra "jutrade_author_type" picks the mode when the
 * views are set up, and the same value later decides which page follows a successful login.
 * Tapping the button starts the login through AliTradeManager. Its success callback sets
 * RESULT_OK, opens the page and finishes, and activity results are passed back to AliTradeManager.
 */
package com.jalrario.trade.android.sdk.ali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.base.TitleBarStyle;
import com.jalrario.trade.android.sdk.base.TitleBarView;
import com.jalrario.trade.android.sdk.model.WebViewConfig;

public class AliAuthorizationActivity extends Activity implements View.OnClickListener {
	private TitleBarView titleBarView;
	private ImageView iconView;
	private TextView tipsView;
	private Button authorizationButton;

	/**
	 * Mode of this screen: 0 (the default) means cart and 1 means order; any other value is
	 * handled case by case below.
	 */
	private int authorType = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jutrade_activity_authorization);
		initViews();
	}

	private void initViews() {
		titleBarView = findViewById(R.id.titleBarView);
		initTitleBarStyle();
		titleBarView.setClickBackListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		iconView = findViewById(R.id.iv_icon);
		tipsView = findViewById(R.id.tv_tips);
		authorizationButton = findViewById(R.id.authorization_btn);
		authorizationButton.setOnClickListener(this);

		// A missing extra reads as 0, so the cart mode is used.
		authorType = getIntent().getIntExtra("jutrade_author_type", 0);
		if (1 == authorType) {
			titleBarView.setTitle(R.string.jutrade_authorization_order);
			tipsView.setText(R.string.jutrade_authorization_order_tips);
		} else {
			titleBarView.setTitle(R.string.jutrade_authorization_cart);
			// Only the cart mode replaces the icon; the order mode keeps whatever icon the layout
			// defines.
			iconView.setImageResource(R.drawable.jutrade_authorization_car);
			tipsView.setText(R.string.jutrade_authorization_cart_tips);
		}
	}

	private void initTitleBarStyle() {
		TitleBarStyle style = JuTradeSDK.getTitleBarStyle();
		if (style != null) {
			titleBarView.setTitleBarStyle(style);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		AliTradeManager.getInstance().showLogin(new AliLoginHandler() {
			@Override
			public void onSuccess(int code) {
				super.onSuccess(code);
				// The result is set before finish() so that the caller receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				// A type other than 0 or 1 opens neither page here; the screen only finishes.
				if (authorType == 0) {
					openCartPage();
				} else if (authorType == 1) {
					openOrderPage();
				}
				finish();
			}

			@Override
			public void onFailure(int code, String msg) {
				// On failure nothing else happens, so the screen stays open and the button can be
				// tapped again.
				super.onFailure(code, msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results returned to this activity are forwarded so AliTradeManager can complete its own
		// flows.
		AliTradeManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	private void openCartPage() {
		WebViewConfig config = JuTradeSDK.getConfig();
		// A non-empty footer value from the SDK config is passed to JuTradeSDK.show. Otherwise, or
		// with no config, the cart is shown through AliTradeManager.
		if (config != null && !TextUtils.isEmpty(config.getFooter())) {
			JuTradeSDK.show(this, config.getFooter());
		} else {
			AliTradeManager.getInstance().showCart(this, null);
		}
	}

	private void openOrderPage() {
		WebViewConfig config = JuTradeSDK.getConfig();
		// This mirrors openCartPage but uses the config's subtitle value and falls back to
		// showOrders.
		if (config != null && !TextUtils.isEmpty(config.getSubtitle())) {
			JuTradeSDK.show(this, config.getSubtitle());
		} else {
			AliTradeManager.getInstance().showOrders(this, null);
		}
	}
}
