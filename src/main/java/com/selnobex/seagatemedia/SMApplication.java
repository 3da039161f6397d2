/*
 * Builds the app's shared services once, when the process starts, and registers each in the
 * ServiceLocator under its class, so later code reaches them with ServiceLocator.get. Where one
 * service feeds another, the order counts. The EventDispatcher is registered before the
 * notifications are fetched back and added as its listener. The download store is made once and
 * registered twice.
 */
package com.selnobex.seagatemedia;

import android.app.Application;

import com.selnobex.cache.kernel.KernelCache;
import com.selnobex.seagatemedia.analytics.AnalyticsManager;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.businesscommon.store.DownloadFileStore;
import com.selnobex.seagatemedia.config.AppConfig;
import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.core.notifications.AppNotifications;
import com.selnobex.seagatemedia.data.manager.DataManager;
import com.selnobex.seagatemedia.data.store.DownloadStore;
import com.selnobex.seagatemedia.util.ServiceLocator;

/**
 * The app. Its start registers the app and its shared services in the {@link ServiceLocator}.
 */
public class SMApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before anything else so that any service looking up the app during its own
        // setup finds it.
        ServiceLocator.register(SMApplication.class, this);
        ServiceLocator.register(BusinessContext.class, new BusinessContext());
        ServiceLocator.register(KernelCache.class, new KernelCache());
        ServiceLocator.register(DataManager.class, new DataManager());
        ServiceLocator.register(EventDispatcher.class, new EventDispatcher());
        // The notifications the app's events post.
        AppNotifications notifications = new AppNotifications();
        // Fetches the dispatcher just registered; from here every dispatched event also reaches
        // the notifications, on the dispatching thread.
        ServiceLocator.get(EventDispatcher.class).addListener(notifications);
        ServiceLocator.register(AppNotifications.class, notifications);
        ServiceLocator.register(AnalyticsManager.class, new AnalyticsManager());
        // Moments load 5 dates at a time, with at most 12 items of each.
        ServiceLocator.register(AppConfig.class, new AppConfig(5, 12));
        // One store of downloads, under the names of both layers.
        DownloadFileStore downloads = new DownloadFileStore();
        // The same instance goes under both names, so items updated through DownloadStore are the
        // ones findOfflineByLocalPath later searches.
        ServiceLocator.register(DownloadStore.class, downloads);
        ServiceLocator.register(DownloadFileStore.class, downloads);
    }
}
