/*
 * Declares proxy access data: an int IP, a short port, a user name and a password.
 */
package sg.bigo.svcapi.proxy;

public interface ProxyCredentials {
    int getProxyIp();
    short getProxyPort();
    String getUserName();
    String getPassword();
}
