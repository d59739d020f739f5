/*
 * DelayedUnregisterCallback posts this task to retry the WindowSession hook through the owning
 * patch; the hook's result is ignored.
 */
package com.eldatia.share.monitor;

final class InitDelayTask implements Runnable {
  final DelayedUnregisterCallback parent;

  InitDelayTask(DelayedUnregisterCallback parent) {
    this.parent = parent;
  }

  @Override public final void run() {
    parent.owner.hookWindowSession();
  }
}
