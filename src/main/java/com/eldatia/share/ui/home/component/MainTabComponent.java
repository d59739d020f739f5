/*
 * Builds and runs the home screen's pager of tabs. isSequenceDone places a WrapperFragment with
 * the main tab layout into fl_container. Once that fragment's view exists, it wires the view
 * pager, its adapter, the bottom tab strip and the post button. currentTab is the shared record of
 * the selected page: restoreTab seeds it from saved state or the launch intent, page callbacks
 * keep it current, onSaveInstanceState stores it, and the back, tab-click and post handling read
 * it. Visitors are kept off tab 1 and sent to login when they tap it.
 */
package com.eldatia.share.ui.home.component;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.eldatia.share.R;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ListReporter;
import com.eldatia.share.ui.home.ScrollableTab;
import com.eldatia.share.ui.home.adapter.MainPagerAdapter;
import com.eldatia.share.ui.home.base.VideoListView;
import com.eldatia.share.ui.post.PostDialog;
import com.eldatia.share.ui.post.PublishActivity;
import com.eldatia.share.ui.post.input.PostInputReporter;
import com.eldatia.share.ui.views.HackViewPager;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.VisitorOperationCache;
import com.eldatia.share.utils.storage.UserSession;

public class MainTabComponent extends BaseComponent
		implements ViewPager.OnPageChangeListener, View.OnClickListener, PagerSlidingTabStrip.OnTabClickListener {
	/**
	 * View of contentFragment; until it is found, isSequenceDone returns false.
	 */
	private View rootView;
	/**
	 * viewPager and tabStrip are package-private because PostLoginCallback and
	 * TabStripLayoutListener use them.
	 */
	HackViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	private MainPagerAdapter pagerAdapter;
	private Fragment contentFragment;
	private PostDialog postDialog;
	private ObjectAnimator tipAnimator;

	/**
	 * Main-thread handler that delays the exit tip; exitRunnable is a single instance, so
	 * removeCallbacks can cancel it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable exitRunnable = new ExitTipRunnable(this);
	/**
	 * Time of the last back press that scheduled the exit tip. It is reset to 0 after an exit
	 * press, so the next press always starts over.
	 */
	private long lastBackTime = 0L;
	/**
	 * Set once rootView is found; before that, handleBackPress consumes every back press.
	 */
	private boolean contentReady = false;

	/**
	 * Index of the selected page, 0 for the first tab; it may be set before the pager exists, and
	 * isSequenceDone applies it.
	 */
	private int currentTab = 0;
	private Bundle savedState;
	private View tipView;

	public MainTabComponent(ComponentActivity activity) {
		super(activity);
	}

	@Override
	public final String getName() {
		return "UiComponent:Main";
	}

	/**
	 * Sets saved state.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		savedState = savedInstanceState;
		// If the pager is not built yet, restoreTab only sets currentTab, which isSequenceDone
		// later applies.
		restoreTab();
	}

	@Override
	public final boolean isSequenceDone() {
		// Runs once. A fragment already under this tag, as after recreation, is reused rather than
		// replaced by a new one.
		if(contentFragment == null) {
			String tabTag = this.getName();
			FragmentManager ft = getFragmentManager();
			Fragment fragment = ft.findFragmentByTag(tabTag);
			FragmentTransaction transaction = ft.beginTransaction();
			if(fragment == null) {
				fragment = WrapperFragment.instance(R.layout.component_main_tab);
			}

			transaction.replace(R.id.fl_container, fragment, getName());
			// commitNow runs the transaction at once, so getView() below can see the fragment's
			// view. Allowing state loss keeps it from throwing after state has been saved.
			transaction.commitNowAllowingStateLoss();
			contentFragment = fragment;
		}

		if(contentFragment != null && rootView == null) {
			rootView = contentFragment.getView();
			contentReady = true;
		}

		if(rootView != null) {
			tabStrip = (PagerSlidingTabStrip)findView(R.id.bottom_tab);
			final View yyToolbarDiv = this.findView(R.id.v_toolbar_div);
			viewPager = (HackViewPager)rootView.findViewById(R.id.view_pager);

			pagerAdapter = new MainPagerAdapter(getFragmentManager(), activity);
			viewPager.setAdapter(pagerAdapter);
			// Keeps every page alive off screen: with 3 pages the limit is 2.
			viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
			viewPager.addOnPageChangeListener(this);

			// Measures the strip after its first layout so that tabs which do not fit can be
			// shrunk.
			tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
			tabStrip.setupWithViewPager(viewPager);
			tabStrip.setTabAdapter(pagerAdapter);
			tabStrip.setOnTabClickListener(this);

			viewPager.setCurrentItem(currentTab);
			// From Lollipop on, the strip's 8 dp elevation draws its shadow, so the divider view
			// is hidden; older versions show the divider instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				tabStrip.setElevation(ScreenUtils.dipToPxFloat(8.0F));
				yyToolbarDiv.setVisibility(View.GONE);
			} else {
				yyToolbarDiv.setVisibility(View.VISIBLE);
			}

			findView(R.id.iv_post).setOnClickListener(this);
			return true;
		}

		return false;
	}

	/** Restore tab. */
	public final void restoreTab() {
		// Saved state wins over the launch intent's key_tab extra; both default to 0.
		if(savedState == null) {
			Intent intent = getIntent();
			if(intent != null) {
				currentTab = intent.getIntExtra("key_tab", 0);
			}
		} else {
			currentTab = savedState.getInt("key_tab", 0);
		}

		// Visitors never start on tab 1; they fall back to tab 0.
		if(currentTab == 1 && UserSession.isVisitor()) {
			currentTab = 0;
		}

		// viewPager is null until isSequenceDone builds it; after that, the tab is applied
		// directly.
		if(viewPager != null) {
			viewPager.setCurrentItem(currentTab);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		this.currentTab = position;
		// Returning to the first page hides the post tip and sets the post-input reporter state to
		// 1.
		if(position == 0) {
			this.setTipVisible(View.GONE);
			PostInputReporter.setState(1);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// State 0 is ViewPager.SCROLL_STATE_IDLE; once scrolling settles, currentTab is resynced
		// with the pager.
		if(state == 0) {
			this.currentTab = this.viewPager.getCurrentItem();
		}

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that restoreTab reads back.
		outState.putInt("key_tab", this.currentTab);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? this.handleBackPress() : super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onHide() {
		// Moves a visitor off tab 1 when the component is hidden.
		if(UserSession.isVisitor() && viewPager.getCurrentItem() == 1) {
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public final void onVisibilityChanged(int visibility) {
	}

	/**
	 * Returns true when the press is consumed. Checks in order: content not ready (consume), no
	 * adapter or no current page (leave it to the activity), page still scrolling (consume), page
	 * not at top (scroll up and refresh), not on tab 0 (switch to tab 0 and refresh its list),
	 * then the two-press exit.
	 */
	private boolean handleBackPress() {
		if(!contentReady) {
			return true;
		} else if(pagerAdapter == null) {
			return false;
		} else {
			long now = System.currentTimeMillis();
			Fragment fragment = pagerAdapter.getFragmentAt(this.currentTab);
			if(fragment == null) {
				return false;
			} else {
				if(fragment instanceof ScrollableTab) {
					if(((ScrollableTab)fragment).isScrolling()) {
						return true;
					}

					if(!((ScrollableTab)fragment).isTop()) {
						((ScrollableTab)fragment).goTopAndRefresh();
						return true;
					}
				}

				if(this.currentTab != 0) {
					this.viewPager.setCurrentItem(0);
					fragment = pagerAdapter.getFragmentAt(0);
					if(fragment instanceof VideoListView) {
						((VideoListView)fragment).goTopAndRefresh();
					}

					return true;
				} else if(now - this.lastBackTime >= 2000L) {
					// First press shows the exit tip; a second press within 2 seconds moves the task back.
					this.handler.postDelayed(this.exitRunnable, 300L);
					this.lastBackTime = now;
					return true;
				} else {
					// Example: presses at t=0 and t=1500 ms. The first posts the tip for t=300 ms
					// and stores 0. The second sees 1500 < 2000, so lastBackTime resets, any tip
					// still pending is dropped, and the task moves back.
					this.lastBackTime = 0L;
					this.handler.removeCallbacks(this.exitRunnable);

					try {
						// moveTaskToBack(true) sends the whole task to the background without
						// finishing the activity; if it throws, the component finishes instead.
						return this.activity.moveTaskToBack(true);
					} catch (Exception e) {
						this.finish();
						return true;
					}
				}
			}
		}
	}

	@Override
	public final boolean onTabClick(int position) {
		// Returns true only when a visitor taps tab 1 and is sent to login. Tapping the tab
		// already shown scrolls it up and refreshes it.
		Fragment fragment = pagerAdapter.getFragmentAt(position);
		if(position == this.currentTab && fragment instanceof ScrollableTab) {
			((ScrollableTab)fragment).goTopAndRefresh();
		}

		if(position == 1) {
			// Entering tab 1 from another tab is reported.
			if(position != this.currentTab) {
				((LikeBaseReporter)ListReporter.getInstance(2, ListReporter.class)).report();
			}

			if(UserSession.isVisitor()) {
				// PostLoginCallback is registered before login starts; its onDeactivate moves the
				// pager to tab 1.
				VisitorOperationCache.register(activity, new PostLoginCallback(this));
				LoginUtils.startLoginActivity(this.activity, 403);
				return true;
			}
		}

		return false;
	}

	public final Fragment getCurrentFragment() {
		// Uses the pager's own current item, not currentTab; returns null before the adapter
		// exists.
		return pagerAdapter == null ? null : pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
	}

	/** Refresh home tab. */
	public final void refreshHomeTab() {
		// Refreshes only when the first tab is shown and the pager is built.
		if(currentTab == 0 && pagerAdapter != null) {
			Fragment fragment = pagerAdapter.getFragmentAt(0);
			if(fragment instanceof ScrollableTab) {
				((ScrollableTab)fragment).goTopAndRefresh();
			}
		}
	}

	/**
	 * Takes View visibility constants. The stub is inflated the first time the tip
	 * is shown.
	 */
	public final void setTipVisible(int visibility) {
		if(visibility == View.VISIBLE) {
			if(this.tipView == null) {
				this.tipView = ((ViewStub)this.findView(R.id.vs_tip)).inflate();
				this.tipView.setOnClickListener(this);
			}

			if(this.tipAnimator == null) {
				// Bounces the tip 10 px up and back every 600 ms; repeat mode 2 is
				// ValueAnimator.REVERSE and count -1 is INFINITE.
				this.tipAnimator = ObjectAnimator.ofFloat(this.tipView, "translationY", new float[]{-10.0F, 0.0F}).setDuration(600L);
				this.tipAnimator.setRepeatMode(2);
				this.tipAnimator.setRepeatCount(-1);
				this.tipAnimator.start();
			}
		} else if(this.tipAnimator != null) {
			// Dropping the animator lets the next show start a fresh one.
			this.tipAnimator.cancel();
			this.tipAnimator = null;
		}

		// Hiding before the first show leaves the stub uninflated.
		if(this.tipView != null) {
			this.tipView.setVisibility(visibility);
		}

	}

	public final void switchToPostTab() {
		if(viewPager != null) {
			viewPager.setCurrentItem(1);
		}
		// currentTab is set even without a pager, so isSequenceDone or a later save still picks
		// tab 1.
		currentTab = 1;
	}

	@Override
	public void onClick(View v) {
		// Both clicks lazily create one PostDialog and reuse it. The tip reports post source 4.
		// The post button reports the reporter's current state, plus a list report when not
		// already on tab 1.
		switch(v.getId()) {
			case R.id.fl_tip:
				if(postDialog == null) {
					postDialog = new PostDialog(activity);
				}

				postDialog.show();
				PostInputReporter.getInstance(1, PostInputReporter.class)
						.with("post_source", (byte)4).report();
				break;
			default:
				break;
			case R.id.iv_post:
				if(currentTab != 1) {
					((LikeBaseReporter)ListReporter.getInstance(4, ListReporter.class)).report();
				}

				if(postDialog == null) {
					postDialog = new PostDialog(activity);
				}

				postDialog.show();
				PostInputReporter.getInstance(1, PostInputReporter.class)
						.with("post_source", PostInputReporter.currentState).report();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 3345 result with a uri opens PublishActivity for it; -1 is Activity.RESULT_OK. A
		// successful publish switches to tab 1.
		if(requestCode == 3345) {
			if(resultCode == -1 && data != null) {
				Uri uri = data.getData();
				if(uri != null) {
					PublishActivity.startActivity(this.activity, uri.toString());
				}
			}
		} else if(requestCode == PublishActivity.REQUEST_CODE_PUBLISH && resultCode == -1) {
			switchToPostTab();
		}
	}
}
