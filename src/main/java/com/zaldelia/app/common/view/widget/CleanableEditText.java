/*
 * Extends an edit text with a clear button, optional phone-style grouping and an option to block
 * paste. The right compound drawable from the layout is kept in mRightDrawable and shown only
 * while there is text; a tap released over it empties the field. With phone format on,
 * onTextChanged keeps a separator at index 3 and index 8 and caps the text at 13 characters.
 * getFormatText returns the text with separators removed. The text watcher edits the same Editable
 * it observes, so each insert or delete calls onTextChanged again until parsePhoneNumber reports a
 * well-formed value.
 */
package com.zaldelia.app.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.zaldelia.app.R;

public class CleanableEditText extends AppCompatEditText {

    private boolean isHasFocus;
    private Drawable mRightDrawable;

    /**
     * The second separator sits at index 8, not at SECOND_SEPARATOR_POSITION; the formatting code
     * uses the literal 8.
     */
    private static final int FIRST_SEPARATOR_POSITION = 3;
    private static final int SECOND_SEPARATOR_POSITION = 7;
    /**
     * Off by default; setmIsPhoneFormat enables it, and text already in the field is not
     * reformatted until it changes.
     */
    private boolean mIsPhoneFormat = false;
    private char mFormatText = ' ';//分隔符

    private boolean mPasteEnable = true;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public void setmIsPhoneFormat(boolean mIsPhoneFormat) {
        this.mIsPhoneFormat = mIsPhoneFormat;
    }

    public void setFormatText(char FormatText) {
        mFormatText = FormatText;
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleanableEditText, 0, 0);
        if (typedArray != null) {
            // The paste attribute turns paste on or off. It defaults to true.
            mPasteEnable = typedArray.getBoolean(R.styleable.CleanableEditText_cet_paste_enable, true);
            typedArray.recycle();
        }
        init();
    }

    private void init() {
        // Runs after the superclass constructor, so it overrides any text color set in the layout.
        setTextColor(getResources().getColor(android.R.color.black));
        // Index 2 is the right drawable. It is captured before setClearDrawableVisible(false)
        // removes it, because it would otherwise be lost.
        mRightDrawable = getCompoundDrawables()[2];
        setOnFocusChangeListener(new FocusChangeListenerImpl());
        addTextChangedListener(new TextWatcherImpl());
        setClearDrawableVisible(false);

        if (!mPasteEnable) {
            // Disabling long click and refusing to create the selection action mode keeps the copy
            // and paste menu from appearing.
            setLongClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap released on the right drawable clears the text
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                        (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    setText("");
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    public void setClearDrawableVisible(boolean isVisible) {
        // The other three drawables are read back and passed in again, so only the right one
        // changes.
        Drawable rightDrawable = isVisible ? mRightDrawable : null;
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]
        );
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟内晃动多少下
     */
    public Animation shakeAnimation(int counts) {
        // The view moves from (0,0) to (10,10) pixels. CycleInterpolator(counts) repeats that
        // motion counts times over the 1000 ms, so setShakeAnimation gives five shakes in one
        // second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private class FocusChangeListenerImpl implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            isHasFocus = hasFocus;
            if (isHasFocus) {
                // The clear button appears only when the field has focus and is not empty.
                boolean isHasContent = getText().toString().length() < 1 ? false : true;
                setClearDrawableVisible(isHasContent);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mIsPhoneFormat) {
                Editable phoneNumber = getEditableText();

                // Deleting one character at index 3 or 8 skips the check, so the user can remove a
                // separator without it being added back. For example, deleting the space in "123
                // 4" leaves "1234" and the call returns early.
                if ((start != FIRST_SEPARATOR_POSITION && start != 8) || before != 1) {
                    // One fix is applied per call. The edit fires onTextChanged again, which
                    // applies the next fix. For example, typing a fourth digit gives "1234" with
                    // start 3 and before 0; case 2 inserts the separator to make "123 4", and the
                    // call that follows returns 0.
                    switch (parsePhoneNumber(s.toString())) {
                        case 0:
                            break;
                        case 1:
                            int index = getOneInvalidSeparatorIndex(phoneNumber.toString());
                            phoneNumber.delete(index, index + 1);
                            break;
                        case 2:
                            phoneNumber.insert(FIRST_SEPARATOR_POSITION, String.valueOf(mFormatText));
                            break;
                        case 3:
                            phoneNumber.insert(8, String.valueOf(mFormatText));
                            break;
                        case 4:
                            // Dropping the last character keeps the length at 13: three digits,
                            // separator, four digits, separator, four digits.
                            phoneNumber.delete(s.length() - 1, s.length());
                            break;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the focus listener, this shows the clear button whenever there is text,
            // whether or not the field has focus.
            boolean isHasContent = s.toString().length() < 1 ? false : true;
            setClearDrawableVisible(isHasContent);
        }
    }

    public String getFormatText() {
        String source = getText().toString();
        if (mIsPhoneFormat) {
            // The separator is used as a regular-expression pattern here.
            return source.replaceAll(String.valueOf(mFormatText), "");
        } else {
            return source;
        }
    }

    // -1: null, 0: well formed, 1: stray separator, 2/3: separator missing at 3/8, 4: too long
    private int parsePhoneNumber(String phoneNumber) {
        // The checks run in order and the first one that matches wins. A stray separator anywhere
        // is reported before a separator missing at index 3 or 8.
        if (phoneNumber == null) {
            return -1;
        }

        if (getOneInvalidSeparatorIndex(phoneNumber) != -1) {
            return 1;
        }
        if (phoneNumber.length() > FIRST_SEPARATOR_POSITION && phoneNumber.charAt(FIRST_SEPARATOR_POSITION) != mFormatText) {
            return 2;
        }
        if (phoneNumber.length() > 8 && phoneNumber.charAt(8) != mFormatText) {
            return 3;
        }
        if (phoneNumber.length() > 13) {
            return 4;
        }

        return 0;
    }

    /**
     * Returns the first index other than 3 or 8 that holds the separator character, or -1 if there
     * is none.
     */
    private int getOneInvalidSeparatorIndex(String phoneNumber) {
        if (phoneNumber == null) {
            return -1;
        }

        for (int i = 0; i < phoneNumber.length(); i++) {
            if (i == FIRST_SEPARATOR_POSITION || i == 8) {
                continue;
            }
            if (phoneNumber.charAt(i) == mFormatText) {
                return i;
            }
        }

        return -1;
    }
}
