/*
 * Runs after each edit of the owner's phone field. It first reformats the text for the selected
 * country. It then shows or hides the clear button and switches the text size, depending on
 * whether anything other than spaces remains. All state lives in PhoneLoginViewManager, and the
 * watcher holds none of its own.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import com.eldatia.share.R;

import sg.bigo.common.AppContextHolder;

/**
 * Reformats the number as it is typed and adjusts the clear button and text size to whether the
 * field is empty.
 */
final class PhoneLoginTextWatcher implements TextWatcher {

    final PhoneLoginViewManager owner;

    PhoneLoginTextWatcher(PhoneLoginViewManager owner) {
        this.owner = owner;
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks are required by TextWatcher and
     * left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Skipped once the fragment is detached, since resources and views may no longer be
        // usable.
        if (owner.fragment.isAdded()) {
            // With no country selected the text stays unformatted, but the button and the size are
            // still updated.
            if (owner.currentCountry != null) {
                // formatInput changes the field again and calls this watcher once more; that call
                // must leave already formatted text as it is, or the two would loop.
                PhoneNumberFormatter.formatInput(owner.phoneEdit, owner.currentCountry.code);
            }
            // Read after formatting so the checks see the final text. Input made only of spaces
            // counts as empty.
            String phoneNo = owner.phoneEdit.getText().toString().trim();
            // INVISIBLE rather than GONE keeps the button's space, so the field does not shift
            // when the button appears.
            owner.clearNumberButton.setVisibility(TextUtils.isEmpty(phoneNo) ? View.INVISIBLE : View.VISIBLE);
            // getDimension returns pixels, hence COMPLEX_UNIT_PX below. A scaled unit would scale
            // the size a second time.
            Resources resources = AppContextHolder.getContext().getResources();
            if (TextUtils.isEmpty(phoneNo)) {
                // The smaller size is for the empty field and hint, the larger one for an entered
                // number.
                owner.phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp20));
            } else {
                owner.phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp23));
            }
        }
    }
}
