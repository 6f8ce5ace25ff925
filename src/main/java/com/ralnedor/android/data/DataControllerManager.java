/*
 * Keeps a static registry of DataController instances keyed by unique name. A DataController
 * registers itself from its own constructor, so init only needs to construct each controller and
 * then call init on it. Callers then look controllers up by class or by name. Closing controllers
 * by prefix removes them again, because close unregisters the controller.
 */
package com.ralnedor.android.data;

import android.content.Context;
import android.os.Build;

import com.ralnedor.android.R;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.edition.list.EditionListDataController;
import com.ralnedor.android.entry.nativecontent.RecircDataController;
import com.ralnedor.android.search.SearchDataController;
import com.ralnedor.android.sections.list.SectionListDataController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This manager class is responsible for abstracting away where DataControllers get created and stored.
 * All data controller creation should be placed here and caller classes should always use the getDataController()
 * method to access data
 */
public final class DataControllerManager
{
    public static String baseUrl;
    /**
     * Set by the static initializer below: it is true only when Build.FINGERPRINT equals
     * "robolectric", and false on any other device.
     */
    public static boolean testMode = false;
    public static boolean testDataMode = false;
    /**
     * One entry per unique name: registering a second controller with the same name replaces the
     * first.
     */
    private static Map<String, DataController> dataControllerMap = new HashMap<>();

    static {testMode = "robolectric".equals(Build.FINGERPRINT);}

    public static void init(final Context context)
    {
        AppOptionsProvider.getSharedProvider();
        baseUrl = context.getString(R.string.Endpoint_Production);
        // Register all DataControllers
        new EditionListDataController(context, baseUrl);
        new SelectedEditionDataController(context);
        new SectionListDataController(context, baseUrl);
        new SearchDataController(context, baseUrl);
        new RecircDataController(context, baseUrl);

        // Covers every controller in the map, including any that were registered before init ran.
        for (DataController dataController : dataControllerMap.values())
        {
            dataController.init(context);
        }
    }

    public static String getBaseUrl()
    {
        return baseUrl;
    }

    /**
     * The lookup key is the simple class name, so it finds a controller only when its uniqueName
     * equals that name; otherwise it returns null.
     */
    public static <TDataController extends DataController> TDataController getDataController(Class<TDataController> dataControllerClass)
    {
        return getDataControllerByName(dataControllerClass.getSimpleName());
    }

    public static <TDataController extends DataController> TDataController getDataControllerByName(final String name)
    {
        return (TDataController) dataControllerMap.get(name);
    }

    static void registerDataController(final DataController dataController)
    {
        AppOptionsProvider.getSharedProvider();
        // Called from the DataController constructor, so the controller is in the map before its
        // subclass constructor body runs.
        dataControllerMap.put(dataController.uniqueName, dataController);
    }

    /**
     * Closes every registered data controller whose unique name starts with the given prefix.
     */
    public static void closeAllDataControllersOfType(String uniqueNamePrefix)
    {
        // Matches are collected first and closed afterwards because close() removes each
        // controller from dataControllerMap. Removing entries while iterating over values() would
        // throw ConcurrentModificationException. For example, the prefix "Search" collects
        // SearchDataController.
        final Set<DataController> closeMe = new HashSet<>();
        for (DataController controller : dataControllerMap.values())
        {
            if(controller.getUniqueName().startsWith(uniqueNamePrefix))
                closeMe.add(controller);
        }

        for(DataController dataController: closeMe)
            dataController.close();
    }

    static void unregisterDataController(DataController dataController)
    {
        dataControllerMap.remove(dataController.uniqueName);
    }
}
