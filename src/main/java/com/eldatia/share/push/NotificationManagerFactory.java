/*
 * Supplies the notification manager instance to LazySingleton through the package-private byte
 * constructor.
 */
package com.eldatia.share.push;

import com.eldatia.share.utils.LazySingleton;

final class NotificationManagerFactory extends LazySingleton {
   @Override
   protected final Object create() {
      return new BigoNotificationManager((byte) 0);
   }
}
