/*
 * Singleton ValueCallback2 whose accept casts its argument to Throwable and prints its stack
 * trace; any other argument type throws ClassCastException.
 */
package com.eldatia.share.utils;

final class NoOpCallback implements sg.bigo.common.callback.ValueCallback2 {
    static final sg.bigo.common.callback.ValueCallback2 INSTANCE =
            new NoOpCallback();

    private NoOpCallback() {
    }

    @Override
    public final void accept(Object error) {
        ((Throwable) error).printStackTrace();
    }
}
