/*
 * Registry key under which OpenWithBiz registers itself while bound.
 */
package com.eldatia.share.ui.detail.comment;

import sg.bigo.core.component.registry.RegistrableComponent;

public interface DetailEventListener extends RegistrableComponent {
}
