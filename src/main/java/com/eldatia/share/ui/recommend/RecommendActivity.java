/*
 * Hosts the recommendation list fragment in one container and hands off to the main screen when
 * the user is done. The first creation adds a new fragment, while a recreated activity reuses the
 * fragment the manager restored. The back key is not passed to the superclass, so the default back
 * handling does not run here and the screen is left through goToMainPage.
 */
package com.eldatia.share.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.home.MainActivity;

import sg.bigo.log.LogDelegate;

/**
 *
 * 达人推荐
 */
public class RecommendActivity extends AppBaseActivity {

    private static final String TAG = "RecommendActivity";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        // After recreation the fragment manager has already restored the fragment, so it is only
        // shown again rather than a second copy being added.
        if (savedInstanceState != null) {
            Fragment friendFragment = getSupportFragmentManager().findFragmentById(R
                    .id.fragment_container);
            if (friendFragment != null) {
                getSupportFragmentManager().beginTransaction().show(friendFragment).commit();
            }
        } else {
            addTalentsRecommendFragment();
        }
    }

    /**
     * Does nothing once the activity is finishing. Adding and showing use two separate
     * transactions, each committed allowing state loss so neither throws if the state was already
     * saved.
     */
    public void addTalentsRecommendFragment() {
        if (isFinishedOrFinishing()) {
            return;
        }
        RecommendListFragment fragment = new RecommendListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, RecommendListFragment.TAG)
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the main UI, then finishes this activity so the user does not return to it.
     */
    public void goToMainPage() {
        LogDelegate.info(TAG, "FragmentTabs.startMainUiAfterLogin");
        MainActivity.startMainUiAfterLogin(RecommendActivity.this);
        finish();
    }
}
