/*
 * Formats a phone number in an EditText into 3-4-4 groups separated by spaces as the user types,
 * and reads it back without spaces. setFormatter attaches a 13-character length filter (11 digits
 * plus two spaces) and a watcher that rewrites the text after each change. getText,
 * isFormatPhoneLength and isPhoneNumber then work on that formatted or stripped text.
 */
package com.zaldelia.app.common.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * EditText 输入手机号码格式化工具
 */
public class PhoneEditTextFormatUtil {

    private static final String PHONE_REG = "[\\d]{11}";

    /**
     * 设置格式化
     */
    public static void setFormatter(EditText editText) {
        editText.setFilters(new InputFilter[]{new PhoneFilter()});
        editText.addTextChangedListener(new PhoneFormatWatcher(editText));
    }


    /**
     * 获取 EditText 输入的电话号码，已剔除空格
     */
    public static String getText(EditText editText) {
        // Reads the text through VdsAgent's tracking call and removes all spaces, e.g. 123 4567
        // 8901 gives 12345678901.
        return VdsAgent.trackEditTextSilent(editText).toString().replaceAll(" ", "");
    }

    /**
     * 将手机号格式化为 3-4-4 的分段形式
     */
    public static String formatPhoneText(String phoneNum){
        String phoneShow;
        if(TextUtils.isEmpty(phoneNum)){
            phoneShow = "";
        }else {
            StringBuilder sb = new StringBuilder(phoneNum);
            // Inserting at 7 first keeps offset 3 valid for the second insert, so 12345678901
            // gives 123 4567 8901. Input must have at least 7 characters.
            sb.insert(7, " ");
            sb.insert(3, " ");
            phoneShow = sb.toString();
        }

        return phoneShow;
    }

    public static boolean isFormatPhoneLength(EditText editText){
       // True only for a fully formatted 11-digit number, which is 13 characters long.
       return editText.length() == 11+2;
    }

    public static boolean isPhoneNumber(String phoneNum){
        // Matches exactly 11 digits with no spaces; phoneNum must not be null.
        return phoneNum.matches(PHONE_REG);
    }

    private static class PhoneFilter extends InputFilter.LengthFilter {

        public PhoneFilter() {
            super(11 + 2);
        }
    }

    private static class PhoneFormatWatcher implements TextWatcher {

        private EditText editText;


        public PhoneFormatWatcher(EditText editText) {
            this.editText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.length() == 0) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // Keeps every non-space character and whatever sits at positions 3 and 8, where
                // the separators belong.
                if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                    sb.append(s.charAt(i));
                    // When the 4th or 9th output character is not a space, a space is inserted
                    // before it, e.g. typing 1234 gives 123 4.
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            if (!sb.toString().equals(s.toString())) {
                // 根据插入或删除的空格调整光标位置
                int digits = 0;
                // Counts the non-space characters in the new text up to the end of the inserted
                // range.
                for (int i = 0; i < start + count; i++) {
                    if (s.charAt(i) != ' ') {
                        digits++;
                    }
                }
                // The cursor goes just after the same number of non-space characters as at the end
                // of the edit, so inserted or removed spaces are skipped.
                int index = 0;
                while (digits > 0) {
                    if (sb.charAt(index++) != ' ') {
                        digits--;
                    }
                }

                // setText triggers this callback again. That pass finds the text already formatted
                // and stops at the equality check. The length filter may leave the text shorter
                // than index.
                editText.setText(sb.toString());
                editText.setSelection(Math.min(index, editText.length()));
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }


}
