/*
 * Keeps a process-wide current and previous page state in public static fields and turns page and
 * text states into numeric codes, on top of a reporter whose event id is a fixed string.
 */
package com.eldatia.share.ui.post.input;

import android.text.TextUtils;
import android.widget.EditText;

import com.eldatia.share.stat.LikeBaseReporter;

public class PostInputReporter extends LikeBaseReporter<PostInputReporter> {

    public static int currentState = 1;

    public static int previousState = -1;

    /**
     * Calls with the state already current change nothing, so previousState keeps the last
     * distinct state that was replaced.
     */
    public static void setState(int state) {
        if (currentState != state) {

            previousState = currentState;
            currentState = state;
        }
    }

    /**
     * For example page state 1 gives 3 when opened from chat and 2 otherwise, 2 gives 5, and any
     * other value stays 0.
     */
    public static int getStateCode(int pageState, boolean isFromChat) {
        int stateCode = 0;
        switch (pageState) {
            case 1:
                if (isFromChat) {
                    stateCode = 3;
                } else {
                    stateCode = 2;
                }
                break;
            case 2:
                stateCode = 5;
                break;
        }
        return stateCode;
    }

    /**
     * A null view yields -1, empty text yields 2 and any other text yields 1.
     */
    public static int getTextState(EditText editText) {
        if (editText == null) {
            return -1;
        }
        return TextUtils.isEmpty(String.valueOf(editText.getText())) ? 2 : 1;
    }

    @Override
    protected String getEventId() {
        return "0103001";
    }

}
