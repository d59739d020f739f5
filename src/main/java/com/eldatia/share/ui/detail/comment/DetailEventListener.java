package com.eldatia.share.ui.detail.comment;

import sg.bigo.core.component.registry.ComponentKey;

/**
 * Registry key for OpenWithBiz.
 */
public interface DetailEventListener extends ComponentKey {
}
