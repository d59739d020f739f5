/*
 * Immutable snapshot of the current process and app version, built from a process name and the
 * Application: it classifies the process as UI, service or other through ProcessUtils and reads
 * the version name and code from the common AppInfo helper.
 */
package com.eldatia.share.application;

import android.app.Application;

import sg.bigo.common.ProcessUtils;

public final class AppInfo {
    public final String processName;
    public final boolean uiProcess;
    public final boolean serviceProcess;
    public final boolean otherProcess;

    public final String versionName;
    public final String versionCode;
    public final String combineVersion;

    public final Application application;

    AppInfo(String processName, Application application) {
        this.processName = processName;
        uiProcess = ProcessUtils.isMainProcess(processName);
        serviceProcess = ProcessUtils.isServiceProcess(processName);
        // otherProcess is true only when the name is neither the main nor the service process, so
        // every process falls into at least one class.
        otherProcess = !uiProcess && !serviceProcess;
        versionName = sg.bigo.common.AppInfo.getVersionName();
        versionCode = "" + sg.bigo.common.AppInfo.getVersionCode();
        // Example: version name "1.4.0" and code 1402 give "1.4.0.1402".
        combineVersion = versionName + "." + versionCode;
        this.application = application;
    }

    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer("AppInfo{");
        sb.append("processName='").append(processName).append('\'');
        sb.append(", uiProcess=").append(uiProcess);
        sb.append(", serviceProcess=").append(serviceProcess);
        sb.append(", otherProcess=").append(otherProcess);
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", versionCode='").append(versionCode).append('\'');
        sb.append(", combineVersion='").append(combineVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
