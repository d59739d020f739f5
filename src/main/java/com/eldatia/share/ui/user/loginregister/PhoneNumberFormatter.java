/*
 * Spaces phone digits into display groups. format picks end offsets by country code, CN or any
 * other, and formatWithGroups strips separators and cuts the digits at those offsets; formatInput
 * writes the result into an EditText and puts the cursor after the same digit it followed before.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.TextUtils;
import android.widget.EditText;


import sg.bigo.common.PhoneNumUtils;

public final class PhoneNumberFormatter {
    /**
     * End offsets, not lengths: CN blocks are 3, 4, 4 and 3 digits long, the default blocks 5, 5
     * and 4.
     */
    private static int[] CN_GROUPS = new int[]{3, 7, 11, 14};
    private static int[] DEFAULT_GROUPS = new int[]{5, 10, 14};

    public static void formatInput(EditText editText, String cc) {
        if (editText != null && cc != null) {
            String oraginPhone = editText.getText().toString();
            int inputPosition = editText.getSelectionEnd();
            String newPhone = format(oraginPhone, cc).trim();
            // Equal text is left untouched, so calling this again on formatted text changes
            // neither the field nor the cursor.
            if (!TextUtils.equals(newPhone, oraginPhone)) {
                editText.setText(newPhone);
                if (editText != null && inputPosition >= 0) {
                    try {
                        if (oraginPhone == null) {
                            oraginPhone = "";
                        }
                        if (newPhone == null) {
                            newPhone = "";
                        }
                        // A cursor past the end of the old text is skipped, since substring would
                        // throw.
                        if (inputPosition <= oraginPhone.length()) {
                            String subPhoneStr = PhoneNumUtils.stripSeparators(oraginPhone.substring(0, inputPosition));
                            if (!TextUtils.isEmpty(subPhoneStr)) {
                                // walk both strings, skipping spaces, to find where the cursor lands in the formatted text
                                int j = 0;
                                int i = 0;
                                // Example: old "1381234" with the cursor at 7 becomes "138 1234";
                                // all seven digits match and j ends at 8, just after the last
                                // digit. A mismatch returns early, leaving the cursor wherever
                                // setText put it.
                                while (i < subPhoneStr.length() && j < newPhone.length()) {
                                    while (subPhoneStr.charAt(i) == ' ') {
                                        i++;
                                    }
                                    while (newPhone.charAt(j) == ' ') {
                                        j++;
                                    }
                                    if (subPhoneStr.charAt(i) != newPhone.charAt(j)) {
                                        return;
                                    }
                                    i++;
                                    j++;
                                }
                                editText.setSelection(j > newPhone.length() ? newPhone.length() : j);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String format(String phoneStr, String cc) {
        // Null or empty phone or code yields "", not the input.
        if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(phoneStr)) {
            return "";
        }
        boolean isCN;
        if ("CN".equalsIgnoreCase(cc)) {
            isCN = true;
        } else {
            isCN = false;
        }
        if (isCN) {
            return formatWithGroups(phoneStr, CN_GROUPS);
        }
        return formatWithGroups(phoneStr, DEFAULT_GROUPS);
    }

    // groups holds the end offsets of each space-separated block
    private static String formatWithGroups(String phoneStr, int[] groups) {
        if (!TextUtils.isEmpty(phoneStr) && groups != null) {
            if (groups.length != 0) {
                String tmp_phone = PhoneNumUtils.stripSeparators(phoneStr);
                StringBuffer strbuf = new StringBuffer();
                // Fewer digits than the first block come back stripped and unspaced, for example
                // "12" under CN.
                if (tmp_phone.length() < groups[0]) {
                    return tmp_phone;
                }
                int i = 0;
                // For CN and "13812345678" this appends "138 ", "1234 ", "5678 ", then an empty
                // tail since 11 < 14, giving "138 1234 5678 " with a trailing space that
                // formatInput trims. Digits past the last offset, 14 for CN, are never appended.
                while (i < groups.length) {
                    try {
                        if (tmp_phone.length() >= groups[i]) {
                            if (i == 0) {
                                strbuf.append(tmp_phone.substring(0, groups[i]));
                            } else {
                                strbuf.append(tmp_phone.substring(groups[i - 1], groups[i]));
                            }
                            strbuf.append(" ");
                            i++;
                        } else if (i == 0) {
                            strbuf.append(tmp_phone);
                            break;
                        } else {
                            strbuf.append(tmp_phone.substring(groups[i - 1], tmp_phone.length()));
                            break;
                        }
                    } catch (Exception e) {
                        // Any exception while slicing returns the caller's unstripped input.
                        return phoneStr;
                    }
                }
                return strbuf.toString();
            }
        }
        return phoneStr;
    }
}
