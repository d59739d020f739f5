/*
 * Runnable posted so that the connection moves on to its next address through connectNextAddress
 * when it runs.
 */
package sg.bigo.sdk.network.linkd;

final class LinkdRetryTask implements Runnable {
    final LinkdConnection connection;

    LinkdRetryTask(LinkdConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.connectNextAddress();
    }
}
