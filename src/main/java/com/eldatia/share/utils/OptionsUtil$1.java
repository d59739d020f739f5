/*
 * ArrayList filled at construction with four lowercase image file extensions, with its capacity
 * set by the caller.
 */
package com.eldatia.share.utils;

import java.util.ArrayList;

final class OptionsUtil$1 extends ArrayList<String> {
    OptionsUtil$1(int capacity) {
        super(capacity);
        add("jpeg");
        add("jpg");
        add("png");
        add("webp");
    }
}
