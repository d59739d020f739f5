/*
 * Holds one process-wide application configuration, built by init and read through getInstance,
 * which throws until init has run. The caller supplies the name, key, token, test LBS address,
 * region and visitor signature; every other field is a constant fixed in the constructor.
 * isSpecialAppId and isLegacyAppId test the fixed appId against two sets of ids.
 */
package sg.bigo.svcapi;

import sg.bigo.log.LogDelegate;

public final class AppConfig {
    private static AppConfig instance;
    /**
     * The only instance field that is not final; both the instance initializer and the constructor
     * set it to 3.
     */
    public volatile int state;

    {
        this.state = 3;
    }

    public final int appId;
    public final String appName;
    public final String appKey;
    public final String appToken;
    public final short clientFlag;
    public final boolean debugMode;
    public final boolean enableSignature;
    public final boolean enableVisitor;
    public final boolean alphaVer;
    public final boolean releaseVer;
    public final boolean testMode;
    public final String testLbs;
    public final int protoVer;
    public final String subDir;
    public final short visitorFlag;
    public final String visitorSignature;
    public final int regionId;
    /**
     * Format of the saved user data: 3 is the encrypted file that SDKUserData.save writes.
     */
    public final int userDataVersion;

    /**
     * Private, so the only way to get an instance is through init.
     */
    private AppConfig(String appName, String appKey, String appToken,
                      String testLbs, int regionId,
                      String visitorSignature) {
        this.appName = appName;
        this.appKey = appKey;
        this.appToken = appToken;
        this.appId = 70;
        this.protoVer = 13;
        this.clientFlag = 4631;
        this.subDir = null;
        this.testLbs = testLbs;
        this.regionId = regionId;
        this.testMode = false;
        this.releaseVer = true;
        this.alphaVer = false;
        this.state = 3;
        this.enableVisitor = true;
        this.debugMode = false;
        this.enableSignature = true;
        this.visitorFlag = 1026;
        this.visitorSignature = visitorSignature;
        this.userDataVersion = 3;
    }


    public static void init(String appName, String appKey, String appToken, String testLbs, int regionId,
                            String visitorSignature) {
        // The logged values are literals copied from the constructor's constants, so they must be
        // edited together with the constructor or the log will report stale values.
        LogDelegate.info("AppConfig", "## init appId:" + 70 + ",protoVer:" + 13 +
                ",subDir:" + ((String) null) + ",testMode:" + false + ",testLbs:" + testLbs +
                ",releaseVer:" + true + ",alphaVer:" + false  + ",enableVisitor:" + true +
                ",visitorFlag:" + 1026 +
                ",visitorSignature" + visitorSignature);
        // Each call to init replaces the instance, and code still holding the old reference keeps
        // the old values.
        instance = new AppConfig(appName, appKey, appToken, testLbs, regionId,
                visitorSignature);
    }

    /**
     * Logs an error and then throws IllegalStateException if init has not been called yet.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            LogDelegate.error("AppConfig", "## AppConfig has not been initialized!!!");
            throw new IllegalStateException("## AppConfig has not been initialized!!!");
        }
        return instance;
    }

    public final boolean isSpecialAppId() {
        return this.appId == 18 ||
                this.appId == 66 ||
                this.appId == 50 ||
                this.appId == 64;
    }

    /**
     * appId is always 70, so this returns true and isSpecialAppId returns false.
     */
    public final boolean isLegacyAppId() {
        return this.appId == 60 ||
                this.appId == 49 ||
                this.appId == 48 ||
                this.appId == 36 ||
                this.appId == 717 ||
                this.appId == 35 ||
                this.appId == 38 ||
                this.appId == 14 ||
                this.appId == 70;
    }
}
