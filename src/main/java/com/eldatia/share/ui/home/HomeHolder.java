/*
 * An empty final holder class with no fields or methods.
 */
package com.eldatia.share.ui.home;

public final class HomeHolder {
}
