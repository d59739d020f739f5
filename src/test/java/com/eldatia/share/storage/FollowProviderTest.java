package com.eldatia.share.storage;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.eldatia.share.utils.storage.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setFallbackContext(app);
        UserSession.init(app);
        // Done before setupContentProvider, so the provider is created with a session uid already
        // in place.
        UserSession.setUid(1001);
        Robolectric.setupContentProvider(FollowProvider.class, "com.eldatia.share.provider.follow");
        resolver = app.getContentResolver();
    }

    private static ContentValues follow(int uid, int relation) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("relation", relation);
        return values;
    }

    private int relationOf(int uid) {
        // Queries a single uid by appending it to CONTENT_URI_BY_UID.
        Cursor c = resolver.query(Uri.withAppendedPath(FollowProvider.CONTENT_URI_BY_UID, String.valueOf(uid)),
                new String[]{"relation"}, null, null, null);
        assertNotNull(c);
        try {
            // -1 means no row for the uid; the relations used here are 0 to 2, so it cannot be
            // mistaken for one.
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    private int count() {
        // A null projection asks for all columns; only the row count is used.
        Cursor c = resolver.query(FollowProvider.CONTENT_URI, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void storesAndReturnsFollowRelations() {
        assertNotNull(resolver.insert(FollowProvider.CONTENT_URI, follow(7, 1)));
        // Two more rows on top of uid 7, giving 3.
        resolver.bulkInsert(FollowProvider.CONTENT_URI, new ContentValues[]{follow(8, 0), follow(9, 2)});
        assertEquals(3, count());
        assertEquals(1, relationOf(7));
        assertEquals(2, relationOf(9));

        // A second row for a uid replaces the first, as uid is unique.
        resolver.insert(FollowProvider.CONTENT_URI, follow(7, 2));
        assertEquals(3, count());
        assertEquals(2, relationOf(7));

        ContentValues update = new ContentValues();
        update.put("relation", 1);
        // The uid path must narrow the update to exactly that uid's row.
        assertEquals(1, resolver.update(Uri.withAppendedPath(FollowProvider.CONTENT_URI_BY_UID, "8"), update, null, null));
        assertEquals(1, relationOf(8));

        assertEquals(1, resolver.delete(Uri.withAppendedPath(FollowProvider.CONTENT_URI_BY_UID, "9"), null, null));
        assertEquals(-1, relationOf(9));
        // 3 rows less the deleted uid 9 leaves 2.
        assertEquals(2, count());
    }
}
