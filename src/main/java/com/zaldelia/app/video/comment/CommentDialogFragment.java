/*
 * Shows a bottom-anchored input dialog for writing a comment or reply and reports the result when
 * it closes. The caller sets the hint, prefilled text and reply id with setCommentInfo before
 * showing, and onShow applies them and resets the submitted flag. The send button or the IME send
 * action sets submitted and dismisses; a tap outside or the keyboard closing dismisses without it.
 * On every dismissal onDismiss hands the text, reply id and flag to the submit listener.
 */
package com.zaldelia.app.video.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

public class CommentDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnShowListener,
        TextWatcher, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {

    private View commentView;
    private EditText commentInput;
    private View sendButton;
    private String hint;
    private int replyId;
    /**
     * True only when closing came from send; the listener uses it to decide whether the text is a
     * post.
     */
    private boolean submitted;
    /**
     * Set once the visible height has dropped below its recorded maximum; cleared on dismiss.
     */
    private boolean keyboardShown;

    private String content;
    /**
     * Largest visible window height seen so far, in pixels; 0 until the first layout pass.
     */
    private int displayHeight;

    private OnCommentSubmitListener submitListener;

    Rect visibleFrame;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog;
        // A dialog that already exists is returned as is, so views and listeners are wired only
        // once.
        if (getDialog() == null) {
            dialog = new AppCompatDialog(getContext(), R.style.VideoCommentDialogStyle);
            dialog.setContentView(R.layout.dialog_comment);
            dialog.setCanceledOnTouchOutside(true);
            configureDialog(dialog);

            dialog.setOnShowListener(this);
        } else {
            dialog = (AppCompatDialog) getDialog();
        }
        return dialog;
    }

    private void configureDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            window.setGravity(Gravity.BOTTOM);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // These lookups need the content view set just above.
        commentView = dialog.findViewById(R.id.dialog_comment);

        commentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        commentInput = (EditText) dialog.findViewById(R.id.et_comment);
        sendButton = dialog.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        commentInput.addTextChangedListener(this);
        commentInput.setOnEditorActionListener(this);
    }

    public void setCommentInfo(String hint, String content, int reply) {
        this.hint = hint;
        this.content = content;
        this.replyId = reply;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        submitted = false;
        commentInput.setHint(hint);
        // Null content clears any text left from the previous showing.
        commentInput.setText(content);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        keyboardShown = false;
        if (submitListener != null) {
            // Reads the current input text; the list fragment posts it only when submitted is
            // true.
            submitListener.onSubmit(VdsAgent.trackEditTextSilent(commentInput).toString(), replyId, submitted);
        }
    }

    public void setSubmitListener(OnCommentSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send is enabled only when the text has a non-whitespace character, so three spaces keep
        // it disabled.
        sendButton.setEnabled(TextUtils.getTrimmedLength(s) > 0);
        if (s.length() > 100) {
            // Truncating the Editable re-enters this watcher; with the length now 100, the cap
            // check does not fire again.
            s.replace(100, s.length(), "");
            ToastUtil.showToast(getContext(), R.string.video_comment_input_overflow);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitted = true;
            dismiss();
            result = true;
        }
        return result;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_send:
                submitted = true;
                dismiss();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // The visible height shrinks while the keyboard is open; once it grows back the dialog is dismissed
        if (visibleFrame == null) {
            visibleFrame = new Rect();
        }
        commentView.getWindowVisibleDisplayFrame(visibleFrame);
        Logger.log("width -> {}, height -> {}", visibleFrame.width(), visibleFrame.height());
        // Example: the first pass records 1920; the keyboard opens and a height of 1100 sets
        // keyboardShown; the keyboard closes, and a height back at 1920 matches neither earlier
        // branch, so the dialog is dismissed. A taller frame simply raises the maximum.
        if (displayHeight == 0 || displayHeight < visibleFrame.height()) {
            displayHeight = visibleFrame.height();
        } else if (visibleFrame.height() < displayHeight) {
            keyboardShown = true;
        } else if (keyboardShown) {
            dismiss();
        }
    }

    public interface OnCommentSubmitListener {
        /**
         * 提交点击回调
         *
         *
         * @param content 内容
         * @param replyId 回复评论id
         * @param submitted 是否提交
         */
        void onSubmit(String content, int replyId, boolean submitted);
    }
}
