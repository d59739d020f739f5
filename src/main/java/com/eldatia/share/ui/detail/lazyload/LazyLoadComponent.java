/*
 * Marker interface under which LazyLoadBiz registers itself in the component registry.
 */
package com.eldatia.share.ui.detail.lazyload;

import com.eldatia.share.ui.views.host.HostComponent;

public interface LazyLoadComponent extends HostComponent {
}
