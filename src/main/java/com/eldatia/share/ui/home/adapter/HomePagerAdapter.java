/*
 * Supplies the home screen's tab pages from the label tab list returned by TabConfigUtils.
 * Position 0 is always a HotFragment, and each later position is a LabelFragment for that tab's
 * label id. The adapter also builds the tab views for PagerSlidingTabStrip, restyles a tab's title
 * when its selection changes, and records the page last made primary.
 */
package com.eldatia.share.ui.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.home.HotFragment;
import com.eldatia.share.ui.home.LabelFragment;
import com.eldatia.share.ui.others.BaseOffsetLimitPagerAdapter;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;
import com.eldatia.share.utils.DebugNotificationHelper;
import com.eldatia.share.utils.label.LabelTabInfo;
import com.eldatia.share.utils.label.TabConfigUtils;

import sg.bigo.common.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends BaseOffsetLimitPagerAdapter
        implements PagerSlidingTabStrip.CustomTabProvider, PagerSlidingTabStrip.OnTabStateChangeListener {

    private Context mContext;
    /**
     * Filled by the constructor through refreshTabs. getCount, the titles and the label ids are
     * all read from it.
     */
    private List<LabelTabInfo> mTabs = new ArrayList<>();
    private int mCurrentPos;

    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        refreshTabs();
    }

    /**
     * Replaces the contents in place and does not notify the pager, so the list object returned by
     * getTabs sees the change.
     */
    public void refreshTabs() {
        mTabs.clear();
        mTabs.addAll(TabConfigUtils.getLabelTabs());
    }

    public List<LabelTabInfo> getTabs() {
        return mTabs;
    }

    @Override
    public Fragment getItemCustom(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HotFragment();
                break;
            default:
                // A tab whose label id is empty yields a null fragment.
                String labelId = TabConfigUtils.getLabelId(mTabs, position);
                if (!TextUtils.isEmpty(labelId)) {
                    fragment = LabelFragment.newInstance(labelId);
                }
                break;
        }

        // When debugging is enabled, the page title is stored in the fragment's arguments under
        // "tag". Fragments without an arguments bundle are skipped.
        if (DebugNotificationHelper.debugEnabled) {
            if (fragment != null && fragment.getArguments() != null) {
                fragment.getArguments().putString("tag", getPageTitleCustom(position).toString());
            }
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitleCustom(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >=0 && position < mTabs.size() ? TabConfigUtils.getDisplayName(mTabs, position) : null;
    }

    @Override
    public View getPageView(int position) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.topbar_tab_indicator, null);
        TextView textView = view.findViewById(R.id.tab_title);
        textView.setText(getPageTitle(position));
        return view;
    }

    @Override
    public void onTabStateChange(View tabView, int position, boolean isSelected) {
        TextView textView = tabView.findViewById(R.id.tab_title);
        // A selected tab uses the colorAccent resource in bold. An unselected tab uses the
        // color333333 resource in normal weight.
        if (isSelected) {
            textView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.colorAccent));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color333333));
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public int getItemPositionCustom(Object object) {
        // -1 is the value PagerAdapter defines as POSITION_UNCHANGED, returned for HotFragment;
        // other fragments get the base class result.
        return object instanceof HotFragment ? -1 : super.getItemPositionCustom(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Saved after the base call, so getCurrentPos returns the page most recently made primary.
        mCurrentPos = position;
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

}
