/*
 * Fragment host for components, wired like ComponentActivity: buildComponents runs in onCreate
 * against a container made from the hosting activity, and the container is started in
 * onActivityCreated. Resume, pause, stop and destroy reach the container after the fragment's own
 * handling, and key presses go to the container before super.
 */
package com.eldatia.share.ui.home.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.eldatia.share.ui.AppBaseFragment;

import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Fragment version of ComponentActivity; there is no onContentChanged, so mSavedInstanceState is
 * passed to the container in onActivityCreated, once the fragment's view is in the activity.
 */
public abstract class ComponentFragment<T extends Presenter, C extends UiComponent>
		extends AppBaseFragment<T> implements FirstFrameListener {
	/**
	 * Created in onCreate from getActivity(), so getContainer returns null before that point.
	 */
	private ComponentContainer<C> mContainer;
	private Bundle mSavedInstanceState;

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContainer = new ComponentContainer<>(getActivity());
		mSavedInstanceState = savedInstanceState;
		buildComponents(mContainer);
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContainer.onCreate(mSavedInstanceState);
	}

	protected ComponentContainer<C> getContainer() {
		return mContainer;
	}

	@Override
	public void onResume() {
		super.onResume();
		mContainer.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		mContainer.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		mContainer.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContainer.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown sees only keys the container leaves unhandled.
		return mContainer.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFirstFrameShow() {
	}

	protected abstract void buildComponents(ComponentContainer<C> container);
}
