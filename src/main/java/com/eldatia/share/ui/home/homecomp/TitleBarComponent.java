/*
 * Registry key HomeTitleComponent registers itself under; it adds no methods.
 */
package com.eldatia.share.ui.home.homecomp;

import sg.bigo.core.component.registry.RegistrableComponent;

public interface TitleBarComponent extends RegistrableComponent {
}
