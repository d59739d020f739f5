/*
 * Hosts FindFriendsFragment in R.id.container. The static starters put an entrance code and a
 * consume-new flag into the intent, onCreate passes them into the fragment's arguments, and
 * onResume marks the page view for stats.
 */
package com.eldatia.share.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.share.R;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;

public class FindFriendsActivity extends AppBaseActivity {
    private static final String TAG = FindFriendsActivity.class.getSimpleName();

    FindFriendsFragment mFragment;

    //输入推荐页入口
    public static void startActivity(final Context context, final int entrance, final boolean consumeNew) {
        // These extra keys match FindFriendsFragment.KEY_ENTRANCE and KEY_CONSUME_NEW, which
        // onCreate reads back.
        Intent intent = new Intent(context, FindFriendsActivity.class);
        intent.putExtra("key_entrance", entrance);
        intent.putExtra("key_consume_new", consumeNew);

        context.startActivity(intent);
    }

    public static void startActivity(final Context context, final int entrance) {
        startActivity(context, entrance, false);
    }

    @Override
    protected ToolbarBuilder setupToolBar() {
        return new ToolbarBuilder(R.string.discover_friend);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);

        // Missing extras default to entrance 0 and consumeNew false.
        int entrance = getIntent().getIntExtra(FindFriendsFragment.KEY_ENTRANCE, 0);
        boolean consumeNew = getIntent().getBooleanExtra(FindFriendsFragment.KEY_CONSUME_NEW, false);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here instead of a second copy being added on top.
        if (savedInstanceState != null) {
            mFragment = (FindFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        // Reached on first launch, or when no fragment was restored.
        if (mFragment == null) {
            mFragment = FindFriendsFragment.newInstance(entrance, consumeNew);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, mFragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewPageTrackStat.getInstance().markViewPage("e01");
    }
}
