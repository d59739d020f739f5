/*
 * Carries a failed data source to its subscriber's onDataSource on the UI thread. HolderSubscriber
 * posts it from onFailureImpl.
 */
package com.eldatia.share.fresco.image;

final class DataSourceRunnable implements Runnable {

    final HolderSubscriber subscriber;
    final com.facebook.datasource.DataSource dataSource;

    DataSourceRunnable(final HolderSubscriber subscriber,
                       final com.facebook.datasource.DataSource dataSource) {
        this.subscriber = subscriber;
        this.dataSource = dataSource;
    }

    @Override
    public final void run() {
        // The pending holder is not closed on this path, so the earlier image stays in place after
        // a failure.
        subscriber.onDataSource(dataSource);
    }

}
