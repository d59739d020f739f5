/*
 * Contract HomePagerComponent registers under, for scrolling its current tab, turning off exposure
 * and reading visible tab labels.
 */
package com.eldatia.share.ui.home.homecomp;

import com.eldatia.share.ui.home.ScrollableTab;

import sg.bigo.core.component.registry.RegistrableComponent;

public interface ExposureComponent extends ScrollableTab, RegistrableComponent {
    void disableExposure();

    String obtainAllExposureLabels();
}
