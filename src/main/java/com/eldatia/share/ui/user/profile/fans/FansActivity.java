/*
 * Hosts one list fragment that shows the followers of the user whose id arrives in the intent.
 * startActivity packs that id together with the signed-in user's id. onCreate compares the two ids
 * to choose the list option: 4 when the user views their own followers, 2 otherwise. It then
 * attaches the fragment once, reusing the restored fragment after recreation. changeToolBarTitle
 * can later switch the title between its singular and plural forms.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.share.R;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.common.AppContextHolder;

public class FansActivity extends AppBaseActivity {
    public static final String KEY_MY_UID = "myuid";
    public static final String KEY_UID = "uid";
    private UserInfoListFragment mFragment;

    public static void startActivity(Context context, int uid) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("myuid", UserSession.getUid());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_activity);
        // Both extras default to 0, so an intent that carries neither yields equal ids and option
        // 4.
        int uid = getIntent().getIntExtra("uid", 0);
        int myUid = getIntent().getIntExtra("myuid", 0);
        int opt = uid == myUid ? 4 : 2;
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already re-added the old fragment, and
            // reusing it here keeps a second copy from being stacked in the container.
            this.mFragment = (UserInfoListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (this.mFragment == null) {
            this.mFragment = UserInfoListFragment.getInstance(uid, opt);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, this.mFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewPageTrackStat.getInstance().markViewPage("p04");
    }

    @Override
    protected ToolbarBuilder setupToolBar() {
        return new ToolbarBuilder(R.string.str_followers);
    }

    public void changeToolBarTitle(int uid) {
        SimpleToolbar toolbar = getToolbar();
        if (toolbar != null) {
            // A value of 0 or 1 picks the singular string, and 2 or more picks the plural.
            toolbar.setTitle(AppContextHolder.getContext().getString(uid < 2 ? R.string.str_follower : R.string.str_followers));
        }
    }
}
