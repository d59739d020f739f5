/*
 * Base Application that sets up shared framework pieces at startup in a fixed order. It also
 * routes broadcast registration and sending through BroadcastUtils instead of the Context
 * implementation. Subclasses supply the HTTP provider and the log setup.
 */
package sg.bigo.framework.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.base.optimize.QueuedWorkHookInstaller;
import sg.bigo.framework.connectivity.ConnectivityMonitor;
import sg.bigo.framework.net.HttpProvider;
import sg.bigo.framework.service.cache.CacheService;
import sg.bigo.framework.service.cache.impl.CacheServiceImpl;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.framework.service.http.core.HttpServiceImpl;
import sg.bigo.framework.service.logout.LogoutTask;
import sg.bigo.framework.service.logout.impl.LogoutTaskImpl;

public abstract class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so code that runs earlier than onCreate can still get this base
        // context.
        AppContextHolder.setFallbackContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.initApplication(this);
        // Runs after initApplication(this). The installer registers its lifecycle callback only
        // when AppContextHolder.getContext() returns an Application.
        QueuedWorkHookInstaller.install();
        // The subclass's createHttpProvider() is called once here, during onCreate.
        ConnectivityMonitor.init(createHttpProvider());
        initLogConfig();
        // initLogConfig() has already run, before the registry is initialized and these services
        // are registered.
        ServiceRegistry.init(this);
        ServiceRegistry.register(LogoutTask.class, new LogoutTaskImpl());
        ServiceRegistry.register(HttpClient.class, new HttpServiceImpl());
        ServiceRegistry.register(CacheService.class, new CacheServiceImpl());
    }

    public abstract HttpProvider createHttpProvider();
    public abstract void initLogConfig();

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return BroadcastUtils.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
                                   String broadcastPermission, Handler scheduler) {
        return BroadcastUtils.registerReceiverWithPermission(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastUtils.unregisterReceiver(receiver);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        BroadcastUtils.sendBroadcast(intent);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        BroadcastUtils.sendBroadcastWithPermission(intent, receiverPermission);
    }

}
