/*
 * Empty marker interface; implementing it adds no members and no behavior.
 */
package com.eldatia.share.ui.detail.utils;

public interface ActionMarker {
}
