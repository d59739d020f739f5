/*
 * Empty host-component interface that serves as the registry key for DebugPlaneComponent.
 */
package com.eldatia.share.ui.detail.debug;

import com.eldatia.share.ui.views.host.HostComponent;

public interface DebugPlaneListener extends HostComponent {

}
