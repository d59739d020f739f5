/*
 * Requests only the runtime permissions not yet granted and routes the outcome to the host's
 * no-argument methods annotated with OnPermissionGranted or OnPermissionDenied for that request
 * code. Below API 23, or when everything is already granted, the granted method runs at once.
 * Otherwise the host must forward its onRequestPermissionsResult callback to the matching static
 * overload here. That overload calls the denied method if any result is not granted, and the
 * granted method otherwise.
 */
package com.eldatia.share.utils.network;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionRequester {

    public static void requestPermissions(Activity host, int requestCode, String[] permissions) {
        if (PermissionUtils.isAtLeastMarshmallow()) {

            Activity activity = null;
            if ((Object) host instanceof Fragment) {
                Fragment fragment = (Fragment) (Object) host;
                activity = fragment.getActivity();
            } else if (host instanceof Activity) {
                activity = host;
            }
            List<String> deniedList = new ArrayList<>();
            for (String permission : permissions) {
                // checkSelfPermission needs API 23, which the isAtLeastMarshmallow guard ensures.
                int result = activity.checkSelfPermission(permission);
                if (result != PackageManager.PERMISSION_GRANTED) deniedList.add(permission);
            }
            // Only the missing permissions are requested, so the later results cover just that
            // subset.
            if (deniedList.size() > 0) {
                if (host instanceof Activity) {
                    host.requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
                } else if ((Object) host instanceof Fragment) {
                    ((Fragment) (Object) host).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
                } else throw new IllegalArgumentException(host.getClass().getName() + " is not supported");
            } else {
                // When everything is already granted, the granted handler runs synchronously,
                // before this method returns.
                invokeGranted(host, requestCode);
            }
        } else invokeGranted(host, requestCode);
    }

    public static void requestPermissions(Activity host, int requestCode, String permission) {
        requestPermissions(host, requestCode, new String[]{permission});
    }

    /**
     * Handlers are found among the runtime class's own declared methods only. When there is no
     * match, nothing is called.
     */
    private static void invokeGranted(Object container, int requestCode) {
        Method method = PermissionUtils.findAnnotatedMethod(container.getClass(),
                OnPermissionGranted.class, requestCode);
        invokeMethod(container, method);
    }

    private static void invokeDenied(Object container, int requestCode) {
        Method method = PermissionUtils.findAnnotatedMethod(container.getClass(),
                OnPermissionDenied.class, requestCode);
        invokeMethod(container, method);
    }

    private static void invokeMethod(Object container, Method method) {
        if (method != null) {
            try {
                // Lets private handler methods be invoked.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // No arguments are passed, so handlers must declare no parameters. Exceptions
                // thrown inside a handler arrive wrapped in InvocationTargetException and are only
                // printed.
                method.invoke(container);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call this from the Activity's own onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(Activity activity,
                                                  int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Call this from the Fragment's own onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(Fragment fragment,
                                                  int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(fragment, requestCode, permissions, grantResults);
    }

    private static void dispatchResult(Object container,
                                       int requestCode, String[] permissions, int[] grantResults) {
        List<String> deniedList = new ArrayList<>();
        // An empty grantResults leaves deniedList empty, so the granted handler runs.
        for (int i = 0; i < grantResults.length; i++) {
            int result = grantResults[i];
            // permissions is indexed by the grantResults index, so both arrays must line up.
            if (result != PackageManager.PERMISSION_GRANTED) deniedList.add(permissions[i]);
        }
        if (deniedList.size() > 0) {
            invokeDenied(container, requestCode);
        } else invokeGranted(container, requestCode);
    }
}
