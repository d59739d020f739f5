// Stand-in for the unserved third-party stats SDK: the report kinds ("act" field) the SDK sends.
package com.yy.hiidostatis.defs.obj;

public enum Act {
    MBSDK_APPLIST("mbsdkapplist"),
    MBSDK_CRASH("mbsdkcrash"),
    MBSDK_SDKDEVICE("mbsdkdevice"),
    MBSDK_DO("mbsdkdo"),
    MBSDK_DO1("mbsdkdo1"),
    MBSDK_EVENT("mbsdkevent"),
    MBSDK_INSTALL("mbsdkinstall"),
    MBSDK_LANUCH("mbsdklaunch"),
    MBSDK_LOGIN("mbsdklogin"),
    MBSDK_PAGE("mbsdkpage"),
    MBSDK_REG("mbsdkreg"),
    MBSDK_RUN("mbsdkrun"),
    MBSDK_SDKLIST("mbsdksdklist");

    private final String value;

    Act(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
