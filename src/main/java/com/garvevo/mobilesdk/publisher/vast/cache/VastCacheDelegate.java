/*
 * Gives a single entry point to the ad cache. It stores per-configuration caching records through
 * DAOs and toggles a global caching-enabled flag. It starts the caching service whenever new work
 * may exist: after registering a configuration, after changing a limit, on resume and on network
 * reconnection. Constructing it registers it as a network listener and connects the shared
 * persistence client, which the flag methods rely on.
 */
package com.garvevo.mobilesdk.publisher.vast.cache;

import android.content.Context;
import android.content.Intent;

import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.monitors.NetworkMonitor;
import com.garvevo.mobilesdk.publisher.persistence.DAOException;
import com.garvevo.mobilesdk.publisher.persistence.PersistenceClient;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoConfiguration;
import com.garvevo.mobilesdk.publisher.vast.cache.persistence.VastPersistenceClient;
import com.garvevo.mobilesdk.publisher.vast.cache.persistence.VideoAdConfigurationDAO;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CacheableConfig;

import java.util.ArrayList;
import java.util.List;

class VastCacheDelegate implements NetworkMonitor.NetworkMonitorListener {

    private VastPersistenceClient vastDbClient;
    private Context context;

    VastCacheDelegate(Context context) {
        // Only the application context is kept for starting the service. The persistence client
        // and monitors still receive the context exactly as it was passed in.
        this.context = context.getApplicationContext();
        vastDbClient = new VastPersistenceClient(context);
        // From here on, connectivity changes arrive in onNetworkStateChanged for the life of the
        // listener registration.
        new DeviceMonitors(context).getNetworkMonitor().registerNetworkMonitorListener(this);
        PersistenceClient.connect(context);
    }

    /**
     * Adds or overwrites the record with caching switched on and the given limit, then starts the
     * service so it can begin filling the cache.
     */
    public void triggerStartCachingForConfig(GarvevoVideoConfiguration adConfiguration, int adCacheSize) throws DAOException {
        VideoAdConfigurationDAO configDAO = vastDbClient.getVideoAdConfigurationDAO();
        CacheableConfig config = new CacheableConfig(adConfiguration);
        config.setIsCachingActive(true);
        config.setMaxNumberOfCachedAds(adCacheSize);
        configDAO.addOrUpdateConfiguration(config);
        sendCachingServiceStartingIntent();
    }

    /**
     * Loads the stored record by signature so every stored setting except the limit is kept as it
     * was. The service is started again so that a raised limit can take effect.
     */
    public void updateCacheLimit(GarvevoVideoConfiguration adConfiguration, int newAdCacheSize) throws DAOException {
        VideoAdConfigurationDAO configDAO = vastDbClient.getVideoAdConfigurationDAO();
        CacheableConfig config = configDAO.getConfigurationBySignature(adConfiguration.getConfigurationSignature());
        config.setMaxNumberOfCachedAds(newAdCacheSize);
        configDAO.updateConfiguration(config);
        sendCachingServiceStartingIntent();
    }

    /**
     * Pausing only clears the persisted flag; it does not stop the service itself. Resume sets the
     * flag again and restarts the service.
     */
    public void pause() {
        PersistenceClient.getFlagRepository().saveCachingEnabledFlag(false);
    }

    public void resume() {
        PersistenceClient.getFlagRepository().saveCachingEnabledFlag(true);
        this.sendCachingServiceStartingIntent();
    }

    /**
     * Configurations are identified by signature alone. Passing none hands an empty list to the
     * DAO.
     */
    public void stop(GarvevoVideoConfiguration... adConfigurations) throws DAOException {
        VideoAdConfigurationDAO configDAO = vastDbClient.getVideoAdConfigurationDAO();
        List<String> configSignatures = new ArrayList<String>();
        for (GarvevoVideoConfiguration config : adConfigurations) {
            configSignatures.add(config.getConfigurationSignature());
        }
        configDAO.stopConfigurations(configSignatures);
    }

    public void setFreeSpaceQuota(double bytes) {
        MediaStorage.setFreeSpaceQuota(bytes);
    }

    /**
     * Unwraps each stored record back into its video configuration, in the order the DAO returns
     * them.
     */
    public List<GarvevoVideoConfiguration> getRegisteredConfigs() throws DAOException {
        List<CacheableConfig> configs = vastDbClient.getVideoAdConfigurationDAO().getAllConfigurations();
        List<GarvevoVideoConfiguration> registeredConfigs = new ArrayList<GarvevoVideoConfiguration>();
        for (CacheableConfig config : configs) {
            registeredConfigs.add(config.getConfiguration());
        }
        return registeredConfigs;
    }

    private void sendCachingServiceStartingIntent() {
        Intent intent = new Intent(context, VastCachingService.class);
        context.startService(intent);
    }

    /**
     * Counts the cached ad records stored under this configuration's signature.
     */
    public int getNumberOfCachedAdsForConfig(GarvevoVideoConfiguration adConfiguration) throws DAOException {
        return vastDbClient.getCachedAdDAO().getCachedAdsForSignature(adConfiguration.getConfigurationSignature()).size();
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // Only regaining a connection triggers the service; losing one is ignored.
        if (isConnected)
            sendCachingServiceStartingIntent();
    }
}
