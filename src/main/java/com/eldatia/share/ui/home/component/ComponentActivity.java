/*
 * Activity base that owns one ComponentContainer of UI components and forwards its lifecycle to
 * it. Subclasses add components in buildComponents during onCreate. The container's own onCreate
 * waits for onContentChanged, which Android calls after setContentView, so components start with
 * the content view in place and get the bundle kept in mSavedInstanceState. Resume, pause, stop,
 * destroy and activity results reach the container after the activity's own handling, while key
 * presses and state saving go to the container first.
 */
package com.eldatia.share.ui.home.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.eldatia.share.ui.AppBaseActivity;

import sg.bigo.core.mvp.presenter.Presenter;

public abstract class ComponentActivity<T extends Presenter, C extends UiComponent>
		extends AppBaseActivity<T> implements FirstFrameListener {
	private final ComponentContainer<C> mContainer = new ComponentContainer<>(this);
	private Bundle mSavedInstanceState;

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;
		buildComponents(mContainer);
	}

	@Override
	public void onContentChanged() {
		mContainer.onCreate(mSavedInstanceState);
	}

	public ComponentContainer<C> getContainer() {
		return mContainer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContainer.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mContainer.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mContainer.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContainer.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the container reports the key as handled, super.onKeyDown is skipped.
		return mContainer.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFirstFrameShow() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		mContainer.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mContainer.onActivityResult(requestCode, resultCode, data);
	}

	protected abstract void buildComponents(ComponentContainer<C> container);
}
