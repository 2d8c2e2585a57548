package com.evmebex.android.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextFormator {


    public static void formatPhoneEditText(EditText edt) {
        //限制长度
        edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        setUpEdtText(edt, new int[]{3, 7});
    }

    //添加空格
    private static void setUpEdtText(final EditText edt, final int[] point) {

        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                edt.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (point != null) {
                    insertSpaceToCharSequence(s, point);
                }
            }
        });
        insertSpaceToCharSequence(edt.getText(), point);
    }


    private static void insertSpaceToCharSequence(Editable s, int[] point) {

        SpaceSpan[] spans = s.getSpans(0, s.length(), SpaceSpan.class);
        for (SpaceSpan ss : spans) {
            s.removeSpan(ss);
        }
        for (int i : point) {
            if (s.length() > i)
                s.setSpan(new SpaceSpan(), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
