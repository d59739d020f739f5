/*
 * Shows a full-screen, swipeable gallery of pictures passed in the launching Intent, one
 * PicFragment per page, and returns the last viewed index to the caller. In right-to-left layouts
 * the adapter reverses the list. Every index that crosses that boundary, the starting page and the
 * reported result, is therefore mirrored with size - 1 - index. A back press first forces the
 * window out of full screen, then runs the platform back handling from a posted task. That task is
 * dropped if state is saved first.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.eldatia.share.R;
import com.eldatia.share.stat.BigoProfileUse;
import com.eldatia.share.ui.user.profile.PotIndicator;
import com.eldatia.share.utils.LayoutDirectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryActivity extends FragmentActivity {

    public static final String KEY_GENERAL_PIC_ITEMS = "key_general_items";
    public static final String KEY_GENERAL_DEFAULT_INDEX = "key_general_default_index";
    public static final String KEY_PICTURE_CURRENT_INDEX = "key_picture_current_index";
    /**
     * Request code used by startActivityForResult. The result comes back with
     * RESULT_CODE_CURRENT_PICTURE_INDEX (55) instead of RESULT_OK and carries
     * KEY_PICTURE_CURRENT_INDEX.
     */
    public static final int REQUEST_CODE_VIEW_PICTURE = 11;
    public static final int RESULT_CODE_CURRENT_PICTURE_INDEX = 55;

    ViewPager mViewPager;
    PotIndicator mIndicator;

    /**
     * Bound to the main looper, so the posted back task runs on the UI thread in a later message,
     * after the current back event returns.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Picture index in the caller's order, initialised from KEY_GENERAL_DEFAULT_INDEX.
     */
    int mCurrIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        findViewById(android.R.id.content)
                .setBackgroundColor(0xFF000000);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (PotIndicator) findViewById(R.id.indicator);
        init();
    }


    private void init() {
        ArrayList<GeneralPicItem> items = getIntent().getParcelableArrayListExtra(KEY_GENERAL_PIC_ITEMS);
        // With a missing or empty list nothing is set up, which leaves the pager without an
        // adapter and the indicator as laid out.
        if (items != null && !items.isEmpty()) {
            int defaultIndex = getIntent().getIntExtra(KEY_GENERAL_DEFAULT_INDEX, 0);
            mCurrIndex = defaultIndex;
            // A single picture needs no page dots, so the indicator is hidden for one item and
            // shown for two or more.
            mIndicator.setVisibility((items.size() <= 1) ? View.GONE : View.VISIBLE);
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager(), items);
            mViewPager.setAdapter(adapter);
            mIndicator.setUp(items.size(), defaultIndex);
            mViewPager.setOnPageChangeListener(new GalleryPageChangeListener(this, adapter));
            // The adapter reversed the list for RTL, so the caller's index is mirrored. Example:
            // with 5 items and default index 1, RTL opens page 3 (5 - 1 - 1) and LTR opens page 1.
            mViewPager.setCurrentItem(LayoutDirectionUtil.isRtl() ? items.size() - 1 - defaultIndex : defaultIndex);
        }
    }

    @Override
    public void onBackPressed() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Posting the back handling means the flag change is made before super.onBackPressed runs
        // in a later message.
        mUIHandler.post(mBackTask);
    }

    /** The platform's back handling, run by the posted back task. */
    final void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops a pending back task so the platform back handling does not run after state has
        // been saved.
        mUIHandler.removeCallbacks(mBackTask);
    }

    /**
     * Field initialisers run during construction, so this task exists before any back press even
     * though it is declared below onBackPressed.
     */
    private Runnable mBackTask = new GalleryInitTask(this);


    @Override
    public void finish() {
        Intent data = new Intent();
        // Reports the pager position; in right-to-left layouts it is mapped back to the caller's
        // order.
        int index = mViewPager.getCurrentItem();
        if (LayoutDirectionUtil.isRtl() && mViewPager.getAdapter() != null) {
            // Example: with 4 pages, RTL page 0 reports index 3, the first picture in the caller's
            // order.
            index = mViewPager.getAdapter().getCount() - 1 - index;
        }
        data.putExtra(KEY_PICTURE_CURRENT_INDEX, index);
        // 更新当前选中的图片坐标
        setResult(RESULT_CODE_CURRENT_PICTURE_INDEX, data);
        // The result is set before super.finish so it is delivered with this finish.
        super.finish();
        // 动画效果
        overridePendingTransition(R.anim.scale_alpha_show, R.anim.scale_alpha_dismiss);
    }

    /**
     * Creates one PicFragment per page. In RTL the constructor reverses the passed list in place.
     * A null list gives zero pages.
     */
    static final class GalleryPagerAdapter extends FragmentPagerAdapter {

        List<GeneralPicItem> items;

        public GalleryPagerAdapter(FragmentManager fm, List<GeneralPicItem> items) {
            super(fm);
            if (LayoutDirectionUtil.isRtl() && items != null) {
                Collections.reverse(items);
            }
            this.items = items;
        }

        @Override
        public final Fragment getItem(int position) {
            return PicFragment.newInstance(items.get(position));
        }

        @Override
        public final int getCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Builds a profile-use stat with the given action and the current time.
     */
    final void reportEvent(byte action) {
        new BigoProfileUse.Builder()
                .setAction(action)
                .setCreateTimeMillis(System.currentTimeMillis())
                .build();

    }

    /**
     * Always opens at index 0. The items travel as a parcelable list, so each GeneralPicItem is
     * rebuilt through its Parcel constructor on the receiving side.
     */
    public static void startActivityForResult(Activity activity, ArrayList<GeneralPicItem> itemsList) {
        Intent intent = new Intent();
        intent.setClass(activity, GalleryActivity.class);
        intent.putExtra(KEY_GENERAL_DEFAULT_INDEX, 0/*defIndex*/);
        intent.putParcelableArrayListExtra(KEY_GENERAL_PIC_ITEMS, itemsList);
        // 启动界面
        activity.startActivityForResult(intent, REQUEST_CODE_VIEW_PICTURE);
        // 动画效果
        activity.overridePendingTransition(R.anim.scale_alpha_show, R.anim.scale_alpha_dismiss);
    }

}
