/*
 * Runnable that applies a new extras map to a GeneralStats: queued events are flushed first so
 * they leave with the extras they were queued under, then the new entries are merged over the
 * existing ones.
 */
package sg.bigo.sdk.blivestat;

import java.util.HashMap;
import java.util.Map;

final class ExtrasUpdateTask implements Runnable {
  final boolean replace;
  final java.util.Map extras;
  final GeneralStats manager;

  ExtrasUpdateTask(GeneralStats manager, Map map) {
    this.manager = manager;
    replace = true;
    extras = map;
  }

  @Override
  public final void run() {
    if (replace || (manager.extras != null && !manager.extras.equals(extras))) {
      if(manager.events.size() > 0){
        // 在replace extras之前,将原来列里面的数据所有发送出去
        manager.flushNow();
      }
    }

    if (!replace) {
      if (extras != null)
        manager.extras = new HashMap<String, String>(extras);
      else
        manager.extras = new HashMap<String, String>();

    } else {
      // Merging into a fresh map means new keys win, and a null map on either side adds nothing.
      Map hashmap = new HashMap<Object, Object>();
      if (manager.extras != null)
        hashmap.putAll(manager.extras);
      if (extras != null)
        hashmap.putAll(extras);
      manager.extras = hashmap;
    }
  }

}
