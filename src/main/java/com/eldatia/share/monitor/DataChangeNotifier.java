/*
 * Holds listener objects in a CopyOnWriteArraySet, so iteration sees a snapshot and a duplicate is
 * stored only once. notifyListeners does nothing on an empty set and otherwise logs the set in
 * strict mode.
 */
package com.eldatia.share.monitor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

/**
 * Sweet listener abstraction.
 */
public final class DataChangeNotifier {

  private final Set<Object> listeners = new CopyOnWriteArraySet<>();

  public final void notifyListeners() {
    if (!CollectionUtils.isCollectionEmpty(listeners)) {
      for (Object listener : listeners) {
      }

      if (AppContextHolder.isStrictMode()) {
        LogDelegate.info("MonitorServiceImpl", "notifyDataChange = " + listeners);
      }
    }
  }


}
