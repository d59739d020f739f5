/*
 * Fragment whose whole view is one layout chosen by resource id. instance puts the id in the
 * arguments Bundle, which the framework keeps across recreation. onCreate reads the id back, and
 * onCreateView inflates it.
 */
package com.eldatia.share.ui.home.component;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WrapperFragment extends Fragment {
	private static final String KEY_LAYOUT_ID = "component_layout_id";

	public static WrapperFragment instance(int layoutId) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_LAYOUT_ID, layoutId);

		WrapperFragment fragment = new WrapperFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	private int mLayoutId;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// A fragment created without instance has no id and fails here in onCreate.
		if (bundle == null || !bundle.containsKey(KEY_LAYOUT_ID)) {
			throw new RuntimeException("No layoutId!");
		}
		mLayoutId = bundle.getInt(KEY_LAYOUT_ID);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(mLayoutId, container, false);
	}
}
