/*
 * Checks that copyFromVideoPost maps string attribute 15 of a VideoPost to the item's country and
 * attribute 16 to its country_flag, so each value lands in its own field.
 */
package com.eldatia.share.proto.model;

import static org.junit.Assert.assertEquals;

import com.eldatia.share.proto.VideoPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSimpleItemTest {

    /** A post of the profile's lists, with its country (attribute 15) and flag (attribute 16). */
    @Test
    public void copyFromVideoPostKeepsTheCountryAndItsFlagApart() {
        VideoPost post = new VideoPost();
        post.mapStrAttr.put((short) 15, "India");
        post.mapStrAttr.put((short) 16, "http://127.0.0.1/flags/in.png");
        VideoSimpleItem item = new VideoSimpleItem();
        item.copyFromVideoPost(post);
        assertEquals("India", item.country);
        assertEquals("http://127.0.0.1/flags/in.png", item.country_flag);
    }
}
