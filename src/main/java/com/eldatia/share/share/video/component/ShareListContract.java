/*
 * Marker interface under which ShareListManager registers itself as a host component.
 */
package com.eldatia.share.share.video.component;

import com.eldatia.share.ui.views.host.HostComponent;

public interface ShareListContract extends HostComponent {

}
