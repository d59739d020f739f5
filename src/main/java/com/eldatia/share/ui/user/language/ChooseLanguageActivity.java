/*
 * Screen that lets the user pick an app language, shown either on first entry or opened from home,
 * with the mode carried in the "from" intent extra. onCreate reads the mode, shapes the toolbar
 * for it, hosts ChooseLanguageFragment and reports the visit. Back presses are refused until a
 * language preference exists. finish then either launches MainActivity (first entry) or returns a
 * result to the caller (home). The fragment ends the flow by calling finish after a selection, and
 * onStickTopChange ties the toolbar divider to scroll position in first-entry mode.
 */
package com.eldatia.share.ui.user.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.KeyEvent;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.stat.LocaleCodeReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.utils.StickTopListener;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;

import sg.bigo.common.ToastUtils;

public class ChooseLanguageActivity extends AppBaseActivity implements StickTopListener{
    public final static String TAG="ChooseLanguageActivity";
    public final static String FROM="from";
    public final static int FROM_FIRST_IN=1;
    public final static int FROM_HOME=2;
    /**
     * The initializer is overwritten in handleIntent, which falls back to FROM_HOME, not
     * FROM_FIRST_IN, when the extra is missing.
     */
    private int mFrom=FROM_FIRST_IN;

    private ChooseLanguageFragment mChooseLanguageFragment;
    private SimpleToolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_language);
        // handleIntent must run before initToolbar, initFragment and the flag write below, because
        // all of them read mFrom.
        handleIntent();
        initToolbar();
        initFragment();
        if (mFrom==FROM_FIRST_IN){
            // Only first entry records this flag, stored with multi-process mode so other
            // processes reading the preferences see it.
            PrefsHelper.putValue("key_had_enter_language_page_from_home",true, Context.MODE_MULTI_PROCESS);
        }
        // Reports the entry source and the currently stored language setting whenever the activity
        // is created.
        LocaleCodeReporter.getInstance(1, LocaleCodeReporter.class)
                .with("source",mFrom)
                .with("language", LocaleCodeReporter.toLocaleTag(AppPrefs.getLanguageSetting())).report();
    }

    @Override
    public boolean shouldSetWindowTranslucentStatus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewPageTrackStat.getInstance().markViewPage("l01");
    }

    private void initFragment() {
        mChooseLanguageFragment =ChooseLanguageFragment.newInstance(mFrom);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, mChooseLanguageFragment).commit();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        // Both side views start hidden. The FROM_HOME branch then re-shows the right one as a
        // cancel button, and a value other than 1 or 2 leaves them hidden with the title
        // untouched.
        mToolbar.getLeftView().setVisibility(View.GONE);
        mToolbar.getRightView().setVisibility(View.GONE);
        if (mFrom== FROM_HOME){
            mToolbar.getCenterView().setVisibility(View.VISIBLE);
            findViewById(R.id.tv_select_lan).setVisibility(View.GONE);
            mToolbar.getRightView().setVisibility(View.VISIBLE);
            mToolbar.setRightImage(R.drawable.icon_common_cancel);
            // In home mode the cancel button is the exit, and the divider stays on because
            // onStickTopChange ignores this mode.
            mToolbar.setOnRightClickListener(new BackClickListener(this));
            mToolbar.setDividerVisible(true);
        }else if (mFrom==FROM_FIRST_IN){
            // First entry hides the toolbar title and divider and shows the separate
            // select-language label instead.
            mToolbar.getCenterView().setVisibility(View.GONE);
            mToolbar.setDividerVisible(false);
            findViewById(R.id.tv_select_lan).setVisibility(View.VISIBLE);
        }
    }

    private void handleIntent() {
        // A caller that omits the extra is treated as FROM_HOME, so finish returns a result
        // instead of launching MainActivity.
        mFrom=getIntent().getIntExtra(FROM,FROM_HOME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Without a stored language, returning false skips super.onKeyDown, so the default
            // back handling never runs and the screen stays open.
            if (!AppPrefs.hasLanguageSetting()){
                ToastUtils.showToast("Please select your language");
                return false;
            }
            // Only non-first-entry exits with a language already set send this extra report before
            // normal back handling.
            if (mFrom!=FROM_FIRST_IN){
                LocaleCodeReporter.getInstance(3,LocaleCodeReporter.class).report();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // First entry continues into MainActivity with argument 0. Any other mode sets
        // MainActivity.LANG_FROM_CHOOSE as the result code for a caller that used
        // startActivityForResult.
        if (mFrom==FROM_FIRST_IN){
            MainActivity.startActivity(this, 0);
        }else {
            setResult(MainActivity.LANG_FROM_CHOOSE);
        }
        super.finish();
        // The transition is set after super.finish so it applies to this exit: this page slides
        // out to the bottom while the next one keeps still.
        overridePendingTransition(R.anim.keep, R.anim.push_bottom_out);
    }

    public static void startActivity(Context context, int from, boolean shouldAnim){
        Intent intent=new Intent(context,ChooseLanguageActivity.class);
        intent.putExtra(FROM,from);
        if (shouldAnim){
            // With shouldAnim the page slides in from the bottom while the caller keeps still.
            // Otherwise the default transition is used.
            ActivityCompat.startActivity(context,intent, ActivityOptionsCompat.makeCustomAnimation(context,R.anim.push_bottom_in,R.anim.keep).toBundle());
        }else {
            ActivityCompat.startActivity(context,intent,null);
        }
    }

    /**
     * Same as startActivity, but the result set in finish is delivered to the caller under
     * reqCode.
     */
    public static void startActivityForResult(Activity context, int from, boolean shouldAnim, int reqCode){
        Intent intent=new Intent(context,ChooseLanguageActivity.class);
        intent.putExtra(FROM,from);
        if (shouldAnim){
            ActivityCompat.startActivityForResult(context,intent,reqCode, ActivityOptionsCompat.makeCustomAnimation(context,R.anim.push_bottom_in,R.anim.keep).toBundle());
        }else {
            ActivityCompat.startActivityForResult(context,intent,reqCode,null);
        }
    }

    @Override
    public void onStickTopChange(boolean stickTop) {
        if (mFrom == FROM_FIRST_IN) {
            // Only the first-entry layout reacts: the divider is hidden while the list sticks to
            // the top and shown again otherwise.
            mToolbar.setDividerVisible(!stickTop);
        }
    }
}
