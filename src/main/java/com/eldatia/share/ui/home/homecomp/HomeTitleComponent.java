/*
 * Configures the home toolbar: turns off fit-sides on its root, shows the selected language badge,
 * and wires the language and gold icons to their click listeners. The gold icon's dot comes from
 * app-status and user-status prefs, computed at setup and again whenever
 * action_show_gold_entrance_red_point arrives on the EventBus. On resume the badge is refreshed
 * only if LanguageSelector reports a switch, and the shared switched flag is then cleared. It
 * registers under TitleBarComponent so other components can look it up.
 */
package com.eldatia.share.ui.home.homecomp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.ui.BaseUIComponent;
import com.eldatia.share.ui.detail.event.ComponentBusEvent;
import com.eldatia.share.ui.user.language.LanguageSelector;
import com.eldatia.share.ui.views.FitSidesRelativeLayout;
import com.eldatia.share.ui.views.host.FragmentHost;
import com.eldatia.share.ui.widget.HomeToolbar;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.core.component.ComponentOwner;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;

public class HomeTitleComponent extends BaseUIComponent implements BusEventListener, TitleBarComponent {
    private HomeToolbar titleBar;

    @Override
    @Nullable
    public final EventType[] getSubscribedEvents() {
        // No component-bus events; the red-point event arrives through the EventBus registration
        // instead.
        return new ComponentBusEvent[0];
    }

    public HomeTitleComponent(@NonNull ComponentOwner componentOwner) {
        super(componentOwner);
    }

    @Override
    public final void prepareComponent() {
        this.titleBar = (HomeToolbar) ((FragmentHost) this.component).findFragmentViewById(R.id.toolbar);
        FitSidesRelativeLayout viewRoot = (FitSidesRelativeLayout) this.titleBar.findViewById(R.id.view_root);
        // All four fit-sides flags are turned off on the toolbar's root.
        viewRoot.setFitTop(false);
        viewRoot.setFitBottom(false);
        viewRoot.setFitLeft(false);
        viewRoot.setFitRight(false);
        this.titleBar.setLanguageIcon(LanguageSelector.selected.getBadgeResId());
        this.titleBar.setOnLanguageListener(new LanguageClickListener(this));
        this.titleBar.setGoldIconVisible(true);
        this.titleBar.setOnGoldListener(new DailyTaskClickListener(this));
        refreshGoldDot();
        EventBus.getInstance().register(this, "action_show_gold_entrance_red_point");
    }

    @Override
    public final void bindComponent(@NonNull ComponentRegistry componentRegistry) {
        componentRegistry.register(TitleBarComponent.class, this);
    }

    @Override
    public final void unbindComponent(@NonNull ComponentRegistry componentRegistry) {
        componentRegistry.unregister(TitleBarComponent.class);
    }

    @Override
    protected final void onResume(android.arch.lifecycle.LifecycleOwner owner) {
        super.onResume(owner);
        LanguageSelector.LanguageItem langItem = LanguageSelector.selected;
        // switched is static and is cleared here, so a later resume leaves the badge alone until
        // the flag is set again.
        if (langItem != null && LanguageSelector.LanguageItem.switched) {
            this.titleBar.setLanguageIcon(langItem.getBadgeResId());
            LanguageSelector.LanguageItem.switched = false;
        }
    }

    @Override
    protected final void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        super.onDestroy(owner);
        // Balances the EventBus register call in prepareComponent.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onBusEvent(String key, @Nullable Bundle bundle) {
        switch (key) {
            case "action_show_gold_entrance_red_point":
                refreshGoldDot();
                break;
            default:
                break;
        }
    }

    private void refreshGoldDot() {
        boolean showDot = true;
        // The dot is hidden only when the gold page has been shown and the red-point pref is
        // false. Example: gold page shown with red point true still shows the dot.
        if (PrefsHolder.appStatusPrefs.hasShowGoldPage.get() && !PrefsHolder.userStatusPrefs.goldEntranceRedPoint.get() && !PrefsHolder.userStatusPrefs.goldEntranceRedPoint.get()) {
            showDot = false;
        }
        this.titleBar.setGoldDotShow(showDot);
    }
}
