package com.eldatia.share.ui.home.component;

/**
 * Trace section helper. Every call must be matched by an end-section call from the caller.
 */
public final class ComponentLog {
    // Opens a trace section named after the component and the step.
    public static void log(UiComponent component, String msg) {
        String tag;
        if (component == null) {
            tag = "UiComponent";
        } else {
            // A null component gets the bare fallback tag, without the step message.
            tag = component.getName() + ":" + msg;
        }
        android.support.v4.os.TraceCompat.beginSection(tag);
    }
}
