/*
 * Login page fragment that picks its main and secondary login entries from the last used entry
 * stored in AppPrefs. initView finds the views, installs a LoginViewHost in the LoginViewSwitcher
 * over the main container, and places the secondary entry either as a button or as a small icon.
 * It also builds the clickable terms and privacy text and reports the page status. The chosen host
 * is shared state: onViewCreated restores it, onSaveInstanceState saves it, and
 * proxyActivityResult offers it request code 1 first. A ShowLoginViewTask is created in initView
 * and onResume and run once in onStop.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.CommonLoadingView;
import com.eldatia.share.utils.prefs.AppPrefs;
import sg.bigo.common.AppContextHolder;

/**
 * 登录页面，其中包括手机号登录，facebook 登录
 */
public class LoginFragment extends LoginBaseFragment {
  /**
   * Bundle key for the main entry type, written in onSaveInstanceState.
   */
  private static final String SAVE_KEY_MAIN_ENTRY = "save_main_entry";

  FrameLayout loginMainContainer;

  /**
   * The switcher attaches the active host to loginMainContainer; loginViewManager holds that host
   * and stays null until initView picks one.
   */
  LoginViewSwitcher loginMainView;
  LoginViewSwitcher.LoginViewHost loginViewManager;

  RelativeLayout background;
  TextView idTvLoginTips;
  CommonLoadingView mBtnSubLogin;
  private ImageView mSmallEntry;

  private View mRootView;
  /**
   * Created by pendingStopLoading, and run at most once per onStop before being cleared.
   */
  private Runnable stopLoadingTask;
  /**
   * The entry behind the secondary button or icon, as last set by setSmallEntry or setFbSubEntry.
   */
  LoginEntry subLogin;
  private boolean isPhoneMainView = false;

  public static LoginFragment getInstance() {
    return new LoginFragment();
  }

  public LoginFragment() {

  }

  /**
   * The host may not exist yet, hence the null check; when it does, it restores its own state from
   * the bundle.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (loginViewManager != null) {
      loginViewManager.restoreState(savedInstanceState);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) handleSaveInstanceState(savedInstanceState);
    loginMainView = new LoginViewSwitcher();
  }

  private void handleSaveInstanceState(@NonNull Bundle savedInstanceState) {
    int saveEntry = savedInstanceState.getInt(SAVE_KEY_MAIN_ENTRY, -1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Uses the activity's inflater rather than the one passed in, and does not attach to
    // container, because the returned view is what the fragment displays.
    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
    mRootView = layoutInflater.inflate(R.layout.login_by_platforms_v2, container, false);
    return mRootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Needs a host chosen by initView; its entry type is saved under SAVE_KEY_MAIN_ENTRY before
    // the host saves its own state.
    outState.putInt(SAVE_KEY_MAIN_ENTRY, loginViewManager.getEntry().type);
    loginViewManager.saveState(outState);
  }

  @Override public void onStop() {
    super.onStop();
    // Runs the pending task once and clears it, so the next onResume creates a new one.
    if (stopLoadingTask != null) {
      stopLoadingTask.run();
      stopLoadingTask = null;
    }
  }

  /**
   * With no stored entry, phone login is the main view and the type-67 sub button sits below it
   * (page_status 1). A stored -2 keeps phone as main with 67 as the small icon (status 3), while a
   * stored 67 makes it the main view with -2 as the icon (status 2). Any other stored type sets up
   * no main view and reports nothing.
   */
  @Override
  protected void initView() {
    findViews();
    LoginEntry saveType = LoginEntry.of(AppPrefs.getLastUsedEntry());
    LikeBaseReporter rp = PostReporter.getInstance(1, PostReporter.class);
    if (saveType == null) {
      LoginEntry firstEntry = LoginEntry.of(-2);
      setPhoneMainEntry();
      setFbSubEntry();
      rp.with("page_status", (byte) 1)
              .with("login_src", PostReporter.getCode()).reportWithCommonData();
    } else {
      if (saveType.type == -2) {
        setPhoneMainEntry();
        setSmallEntry(LoginEntry.of(67));
        rp.with("page_status", (byte) 3)
                .with("login_src", PostReporter.getCode()).reportWithCommonData();
      } else if (saveType.type == 67) {
        setFacebookMainEntry(saveType);
        setSmallEntry(LoginEntry.of(-2));
        rp.with("page_status", (byte) 2)
                .with("login_src", PostReporter.getCode()).reportWithCommonData();
      }
    }

    background.setOnTouchListener(new FragmentHideKeyboardTouchListener(this));
    // setTermsClick tags the terms and privacy parts with 1 and 2; LinkMovementMethod makes their
    // spans respond to taps, and the transparent highlight removes the press colour.
    SpannableStringBuilder sbd = new SpannableStringBuilder();
    SpannableString part1 = new SpannableString(getString(R.string.str_login_tips_msg1) + " ");
    SpannableString part2 =
        setTermsClick(new SpannableString(getString(R.string.str_login_tips_terms)),
            1);
    SpannableString part3 =
        setTermsClick(new SpannableString(getString(R.string.str_login_tips_privacy)),
            2);

    sbd.append(part1).append(part2).append(" , ").append(part3);
    idTvLoginTips.setText(sbd);
    idTvLoginTips.setHighlightColor(Color.TRANSPARENT);
    idTvLoginTips.setMovementMethod(LinkMovementMethod.getInstance());

    pendingStopLoading();

    TextView tv = (TextView) findViewById(R.id.tv_powered_by);
    tv.setText(getString(R.string.str_powered_by_instatus, getString(R.string.domain_name)));

    LoginStatReporter.getInstance().reportAction(52);
  }

  /**
   * The host is set as the switcher's listener before the switcher is attached to the container.
   */
  private void setPhoneMainEntry() {
    loginViewManager =
        new PhoneLoginViewManager(this);
    loginMainView.setListener(loginViewManager);
    loginMainView.attachView(loginMainContainer);
  }

  private void setFacebookMainEntry(LoginEntry type) {
    loginViewManager =
        new ThirdPartyLoginView(type, getActivity(), mThirdPartyLoginPresenter);
    loginMainView.setListener(loginViewManager);
    loginMainView.attachView(loginMainContainer);
    isPhoneMainView = false;
  }

  /**
   * Re-anchors the divider above the sub-login layout and that layout above the tips text, then
   * shows the icon for the given entry with a click listener holding this fragment.
   */
  final void setSmallEntry(LoginEntry type) {
    subLogin = type;

    RelativeLayout.LayoutParams div1Params =
        (RelativeLayout.LayoutParams) findViewById(R.id.ll_line_above_login_icons).getLayoutParams();
    div1Params.addRule(RelativeLayout.ABOVE, R.id.sub_login_layout);

    RelativeLayout.LayoutParams lineParams =
        (RelativeLayout.LayoutParams) findViewById(R.id.sub_login_layout).getLayoutParams();
            lineParams.addRule(RelativeLayout.ABOVE, R.id.id_tv_login_tips);
        mSmallEntry.setVisibility(View.VISIBLE);
        mSmallEntry.setImageResource(type.getIconRes());
        mSmallEntry.setOnClickListener(new LoginEntryClickListener(this));
  }

  /**
   * Anchors the opposite way to setSmallEntry: the divider goes below the main container and the
   * sub-login layout below the divider. The sub button is then shown for entry 67.
   */
  private void setFbSubEntry() {
    RelativeLayout.LayoutParams div1Params =
        (RelativeLayout.LayoutParams) findViewById(R.id.ll_line_above_login_icons).getLayoutParams();
    div1Params.addRule(RelativeLayout.BELOW, R.id.main_login_container);

    RelativeLayout.LayoutParams lineParams =
        (RelativeLayout.LayoutParams) findViewById(R.id.sub_login_layout).getLayoutParams();
    lineParams.addRule(RelativeLayout.BELOW, R.id.ll_line_above_login_icons);

    mBtnSubLogin.setVisibility(View.VISIBLE);
    String text = AppContextHolder.getContext().getString(R.string.str_login_with_fb);
    mBtnSubLogin.setMainText(text);
    mBtnSubLogin.setBtnBgRes(R.drawable.fb_login_btn_bg);
    mBtnSubLogin.setMainIcon(R.drawable.icon_login_fb_white);
    subLogin = LoginEntry.of(67);
    mBtnSubLogin.setOnClickListener(new FbLoginClickListener(this));
  }

  /**
   * Hands the current subLogin entry to the third-party presenter and reports action 149.
   */
  final void performFBlogin() {
    mThirdPartyLoginPresenter.onEntryClick(subLogin);
    LoginStatReporter.getInstance().reportAction(149);
  }

  private void findViews() {
    background = (RelativeLayout) findViewById(R.id.background);
    loginMainContainer = (FrameLayout) findViewById(R.id.main_login_container);

    idTvLoginTips = (TextView) findViewById(R.id.id_tv_login_tips);

    mBtnSubLogin = (CommonLoadingView) findViewById(R.id.btn_sub_login);
    mSmallEntry = (ImageView) findViewById(R.id.iv_login_item);
  }

  /**
   * Lookups go through mRootView, so they work only after onCreateView has set it.
   */
  private View findViewById(int res) {
    return mRootView.findViewById(res);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Request code 1 goes to the host first; if the host does not consume it, the base fragment
   * handles it. A host must already exist.
   */
  @Override public boolean proxyActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1 && loginViewManager.onActivityResult(
        requestCode, resultCode, data)) {
      return true;
    } else {
      return super.proxyActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Creates a task only when none is pending, so repeated onResume calls do not replace one that
   * has not run yet.
   */
  private void pendingStopLoading() {
    if (stopLoadingTask == null) {
      stopLoadingTask = new ShowLoginViewTask(this);
    }
  }

  @Override public void onResume() {
    super.onResume();
    pendingStopLoading();
  }
}
