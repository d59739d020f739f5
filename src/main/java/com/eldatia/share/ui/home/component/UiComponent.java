/*
 * Base class for components held by ComponentContainer: lifecycle and input hooks default to
 * no-ops, and the helpers forward to the owning ComponentActivity.
 */
package com.eldatia.share.ui.home.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

public class UiComponent {
    protected final ComponentActivity activity;

    public UiComponent(ComponentActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks up by exact class in the activity's container; the cast to T is unchecked.
     */
    public final <T extends UiComponent> T findComponent(Class<T> cls) {
        return (T) this.activity.getContainer().findComponent(cls);
    }

    public final <T extends View> T findView(int id) {
        return this.activity.findViewById(id);
    }

    public final Intent getIntent() {
        return this.activity.getIntent();
    }

    public final FragmentManager getFragmentManager() {
        return this.activity.getSupportFragmentManager();
    }

    /**
     * Used in trace section names; subclasses override it to get distinct sections.
     */
    public String getName() {
        return "UiComponent";
    }

    public final void finish() {
        this.activity.finish();
    }

    public void onCreate(Bundle bundle) {
    }

    /**
     * True lets the sequence drop this component after one run; false keeps it at the head for
     * another run.
     */
    public boolean isSequenceDone() {
        return true;
    }

    public final boolean isFinishing() {
        return this.activity.isFinishedOrFinishing();
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
