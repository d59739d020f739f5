/*
 * A marker interface with a type parameter and no members.
 */
package com.eldatia.share.viewer;

public interface ViewerElement<T> {
}
