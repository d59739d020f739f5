package com.eldatia.share.ui.views;

/**
 * Marker types of list rows.
 */
public final class ItemTypes {

    /**
     * Not instantiable; it only holds marker interfaces.
     */
    private ItemTypes() {
    }

    /** A banner row. */
    public interface BannerItem {
    }
}
