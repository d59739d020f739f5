/*
 * Shows a floating strip of up to seven section letters centred on the one selected on the
 * alphabet bar, fading with distance from the centre. setUpSectionsFloatView must run before
 * showSectionAt, since it binds the text views and stores the letter array. The view starts
 * hidden, becomes visible when showSectionAt gets a valid centre letter, and is hidden again by
 * the section listener when the bar is released.
 */
package com.eldatia.share.ui.user.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;

public class FloatSectionsView extends LinearLayout {

    private TextView floatPosTwo;
    private TextView floatPosThree;
    private Context context;
    private TextView floatPosOne;
    private TextView floatCenter;
    private TextView floatMinusOne;
    private TextView floatMinusTwo;
    private TextView floatMinusThree;
    private String[] sectionTexts;

    public FloatSectionsView(Context context){
        super(context);
        init(context);
    }

    public FloatSectionsView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.listview_float_sections, this);
        this.context = context;
        this.setVisibility(View.GONE);
    }

    public void setUpSectionsFloatView(Object[] sections){
        // The sections must be a String array, as the adapter's A–Z list is, or this cast fails.
        sectionTexts = (String[]) sections;
        floatCenter = (TextView) findViewById(R.id.tv_float);
        floatMinusThree = (TextView) findViewById(R.id.tv_float_m_3);
        floatMinusTwo = (TextView) findViewById(R.id.tv_float_m_2);
        floatMinusOne = (TextView) findViewById(R.id.tv_float_m_1);
        floatPosOne = (TextView) findViewById(R.id.tv_float_p_1);
        floatPosTwo = (TextView) findViewById(R.id.tv_float_p_2);
        floatPosThree = (TextView) findViewById(R.id.tv_float_p_3);

        // Opacity falls from 0.9 at the centre to 0.4, 0.2 and 0.1 on each side.
        floatMinusThree.setAlpha(0.1F);
        floatMinusTwo.setAlpha(0.2F);
        floatMinusOne.setAlpha(0.4F);
        floatCenter.setAlpha(0.9F);
        floatPosOne.setAlpha(0.4F);
        floatPosTwo.setAlpha(0.2F);
        floatPosThree.setAlpha(0.1F);
    }

    /**
     * Each slot takes the letter at its offset from the selected section, and offsets outside the
     * array give null, which blanks that slot. Example: section 1 (B) shows A, B, C, D, E with the
     * two slots before A blank; section 24 (Y) leaves only the last two slots blank.
     */
    public final void showSectionAt(int section){
        String centerText = this.sectionTextAt(section);
        String minusThreeText = this.sectionTextAt(section - 3);
        String minusTwoText = this.sectionTextAt(section - 2);
        String minusOneText = this.sectionTextAt(section - 1);
        String posOneText = this.sectionTextAt(section + 1);
        String posTwoText = this.sectionTextAt(section + 2);
        String posThreeText = this.sectionTextAt(section + 3);
        // Only a valid centre letter makes the whole view visible; an invalid one blanks the
        // centre but leaves the view's own visibility unchanged.
        if (!TextUtils.isEmpty(centerText)) {
            this.floatCenter.setVisibility(View.VISIBLE);
            this.floatCenter.setText(centerText);
            this.setVisibility(View.VISIBLE);
        } else {
            this.floatCenter.setText("");
            // INVISIBLE rather than GONE keeps each slot's space, so the letters stay in fixed
            // places.
            this.floatCenter.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(minusThreeText)) {
            this.floatMinusThree.setVisibility(View.VISIBLE);
            this.floatMinusThree.setText(minusThreeText);
        } else {
            this.floatMinusThree.setText("");
            this.floatMinusThree.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(minusTwoText)) {
            this.floatMinusTwo.setVisibility(View.VISIBLE);
            this.floatMinusTwo.setText(minusTwoText);
        } else {
            this.floatMinusTwo.setText("");
            this.floatMinusTwo.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(minusOneText)) {
            this.floatMinusOne.setVisibility(View.VISIBLE);
            this.floatMinusOne.setText(minusOneText);
        } else {
            this.floatMinusOne.setText("");
            this.floatMinusOne.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(posOneText)) {
            this.floatPosOne.setVisibility(View.VISIBLE);
            this.floatPosOne.setText(posOneText);
        } else {
            this.floatPosOne.setText("");
            this.floatPosOne.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(posTwoText)) {
            this.floatPosTwo.setVisibility(View.VISIBLE);
            this.floatPosTwo.setText(posTwoText);
        } else {
            this.floatPosTwo.setText("");
            this.floatPosTwo.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(posThreeText)) {
            this.floatPosThree.setVisibility(View.VISIBLE);
            this.floatPosThree.setText(posThreeText);
        } else {
            this.floatPosThree.setText("");
            this.floatPosThree.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null for a missing or empty letter array or an out-of-range position, which
     * showSectionAt treats as a blank slot.
     */
    private String sectionTextAt(int position){
        boolean isEmpty = this.sectionTexts == null || this.sectionTexts.length <= 0;
        return !isEmpty && position >= 0 && position < this.sectionTexts.length ? this.sectionTexts[position] : null;
    }
}
