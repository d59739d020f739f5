/*
 * Runnable that asks the linkd configuration for a linkd address, first marking a new session
 * start with byte 14 and passing its result along.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.sdk.network.stat.SessionStatManager;

final class LoginSendTask implements Runnable {
    final LinkdConnection.TcpListener owner;

    LoginSendTask(LinkdConnection.TcpListener tcpListener) {
        this.owner = tcpListener;
    }

    @Override
    public final void run() {
        this.owner.connection.linkdConfig.requestLinkdIp(SessionStatManager.getInstance().markSessionStart((byte) 14), false);
    }
}
