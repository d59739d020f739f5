/*
 * Shows a one-page ViewPager that holds a UserInfoListFragment for one uid. The uid and a short id
 * arrive as intent extras, which the static startActivity helper packs. onCreate finishes the
 * activity at once when the uid is missing or 0. Once the adapter is set, FollowPageListener is
 * attached; on page changes it dismisses the bubble and reports stats through this activity.
 * onResume marks the page view on every resume.
 */
package com.eldatia.share.ui.user.profile.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.PopupWindow;

import com.eldatia.share.R;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.others.BaseCachedStatePagerAdapter;
import com.eldatia.share.ui.user.profile.fans.UserInfoListFragment;
import com.eldatia.share.ui.views.HackViewPager;

public class FollowActivity extends AppBaseActivity {

    @Override
    protected AppBaseActivity.ToolbarBuilder setupToolBar() {
        return new ToolbarBuilder(R.string.following);
    }

    public static final String KEY_SHORT_ID = "short_id";
    public static final String KEY_UID = "uid";

    private int mShortId;
    private int mUid;

    HackViewPager viewPager;
    FollowPagerAdapter fragmentAdapter;

    PopupWindow bubble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_activity);
        viewPager = (HackViewPager) findViewById(R.id.view_pager);


        // getIntExtra falls back to 0, so a missing uid and an explicit uid of 0 both end the
        // activity before the adapter is created.
        mShortId = getIntent().getIntExtra(KEY_SHORT_ID, 0);
        mUid = getIntent().getIntExtra(KEY_UID, 0);
        if (mUid == 0) {
            finish();
            return;
        }

        // The adapter is created only after mUid is known, because its fragments are built from
        // that field.
        fragmentAdapter = new FollowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new FollowPageListener(this));
    }

    void reportProfile(byte x) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // report view page show
        ViewPageTrackStat.getInstance().markViewPage("p03");
    }

    private final class FollowPagerAdapter extends BaseCachedStatePagerAdapter {
        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItemCustom(int position) {
            // Every position gets the same kind of list fragment for mUid, with a second argument
            // of 0, and getCount keeps the pager at a single page.
            return UserInfoListFragment.getInstance(mUid, 0);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitleCustom(int position) {
            return getResources().getString(R.string.title_following_people);
        }


    }

    /**
     * Packs the extras under the same keys that onCreate reads; passing a uid of 0 makes the
     * started activity close immediately.
     */
    public static void startActivity(Context context, int shortId, int uid) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_SHORT_ID, shortId);
        context.startActivity(intent);
    }
}
