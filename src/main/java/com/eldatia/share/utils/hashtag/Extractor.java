/*
 * Defines the Entity value type for a span matched in text: its text, start and end offsets, and a
 * kind whose only value is HASHTAG. Two entities are equal only when all four of these fields
 * match, and their hash codes are built from the same four fields.
 */
package com.eldatia.share.utils.hashtag;

/**
 * 用来从文本中提取hashtag
 */
public final class Extractor {
    public static final class Entity {
        public enum Type {
            HASHTAG;
        }

        protected int end;
        protected int start;
        protected String text;
        protected Type type;

        @Override
        public final boolean equals(Object obj) {
            boolean equal = true;
            if (this != obj) {
                if (!(obj instanceof Entity)) {
                    equal = false;
                } else {
                    Entity entity = (Entity) obj;
                    // Both type and text on this side must be non-null, since equals is called on
                    // them directly.
                    if (!this.type.equals(entity.type) || this.start != entity.start || this.end != entity.end || !this.text.equals(entity.text)) {
                        equal = false;
                    }
                }
            }
            return equal;
        }

        @Override
        public final int hashCode() {
            // The plain sum wraps silently on int overflow, and entities that are equal always
            // produce the same sum.
            return ((this.type.hashCode() + this.text.hashCode()) + this.start) + this.end;
        }

        @Override
        public final String toString() {
            // For example, text "#tag" of type HASHTAG at 0..4 prints as "#tag(HASHTAG) [0,4]".
            return this.text + "(" + this.type + ") [" + this.start + "," + this.end + "]";
        }
    }
}
