/*
 * Adds no members to the registrable component type it extends, serving as a marker.
 */
package com.eldatia.share.ui.views.host;

import sg.bigo.core.component.registry.RegistrableComponent;

public interface HostComponent extends RegistrableComponent {
}
