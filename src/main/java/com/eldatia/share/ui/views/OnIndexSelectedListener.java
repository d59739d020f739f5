/*
 * Single-method callback that receives an int index through onSelected.
 */
package com.eldatia.share.ui.views;

public interface OnIndexSelectedListener {

    void onSelected(int index);
}
