/*
 * Closes a Reader while swallowing IOException and accepts null, so it can sit in finally blocks
 * whose reader may never have been opened.
 */
package sg.bigo.performance.app;

import android.support.annotation.RestrictTo;

import java.io.IOException;
import java.io.Reader;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public final class IoUtils {

  public static void closeQuietly(Reader reader) {
    if (reader != null) {
      try {
        reader.close();
      } catch (IOException ignored) {
      }
    }
  }
}
