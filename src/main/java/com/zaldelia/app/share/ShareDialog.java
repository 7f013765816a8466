/*
 * A bottom-sheet style dialog that slides its content panel up when started and back down before
 * closing. Its views come from one inflated layout held in fields; ShareSheet adds its grid
 * through addItem, and showTitle reveals the title. dismiss runs the slide-out animation and calls
 * Dialog.dismiss only when that animation ends. The dismiss listener, which forwards to a
 * DismissListener if one is set, therefore fires after the animation.
 */
package com.zaldelia.app.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.sdk.sharesdk.R;

public class ShareDialog extends Dialog {

	private DismissListener listener;

	private int contentHeight = 0;

	/**
	 * Field initializers run after the Dialog constructor, so the layout is inflated once per
	 * dialog instance and can be filled by addItem before onCreate attaches it.
	 */
	private RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_common_share, null);

	private TextView titleView = (TextView) root.findViewById(R.id.tv_title);

	private LinearLayout contentLayout = (LinearLayout) root.findViewById(R.id.ll_root);

	private Button cancelButton = (Button) root.findViewById(R.id.btn_cancel);

    public ShareDialog(Context context) {
        super(context, R.style.ShareDialogTHeme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
		super.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onShareDismissed(ShareDialog.this);
				}
			}
		});

		// Any click the root itself receives, meaning one that no clickable child consumed first,
		// closes the dialog through the animated dismiss.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});
    }

    @Override
    protected void onStart() {
        super.onStart();
		// measure(0, 0) passes UNSPECIFIED specs, so contentHeight is the panel's natural height.
		// It is the start offset of this slide-in and the end offset of the slide-out in dismiss.
		contentLayout.measure(0, 0);
		contentHeight = contentLayout.getMeasuredHeight();

		ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentHeight, 0);
		animator.setDuration(300);
		animator.start();

		contentLayout.setVisibility(View.VISIBLE);

		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});
    }

    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            showTitle(titleView.getResources().getString(resId));
        }
    }

    public void showTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void addItem(View root) {
        // Inserts before the last existing child, which keeps that child at the bottom; with no
        // children the index is -1, which ViewGroup treats as append.
        contentLayout.addView(root, contentLayout.getChildCount() - 1);
    }

	@Override
	public void dismiss() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, contentHeight);
		animator.setDuration(300);
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ShareDialog.super.dismiss();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	public interface DismissListener {

		void onShareDismissed(ShareDialog dlg);
	}
}
