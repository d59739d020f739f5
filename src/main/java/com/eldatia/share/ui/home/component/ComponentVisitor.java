/*
 * Callback that ComponentContainer.dispatch calls once for each non-null component it holds.
 */
package com.eldatia.share.ui.home.component;

public interface ComponentVisitor<T extends UiComponent> {
    void accept(T t);
}
