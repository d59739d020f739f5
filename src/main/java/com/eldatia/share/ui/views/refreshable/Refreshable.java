/*
 * Abstract base class with no fields or methods of its own.
 */
package com.eldatia.share.ui.views.refreshable;

public abstract class Refreshable {
}
