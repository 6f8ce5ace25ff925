/*
 * OkHttp resolver that tries the system lookup first and, if it fails, returns a fixed list
 * holding one literal address. The list is built on the first lookup call. When a lookup fails
 * while a network is connected, the device's DNS servers are read reflectively from system
 * properties and attached to a non-fatal crash report before the fallback is returned.
 */
package com.ralnedor.android.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasyDns implements okhttp3.Dns
{

    /**
     * Set before the list is filled, so it is built at most once per instance; getByName parses a
     * literal address without a network query.
     */
    private boolean mInitialized;
    private List<InetAddress> mLiveApiStaticIpAddresses = new ArrayList<InetAddress>();

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException
    {
        if (!mInitialized)
        {
            mInitialized = true;
            try
            {
                mLiveApiStaticIpAddresses.add(InetAddress.getByName("203.0.113.10"));
            }
            catch (UnknownHostException ignored)
            {

            }
        }

        try
        {
            // Only the single address getByName gives is passed on, even when the host has
            // several.
            return Collections.singletonList(InetAddress.getByName(hostname));
        }
        catch (UnknownHostException e)
        {
            // With no fallback address, the original failure goes back to OkHttp.
            if (mLiveApiStaticIpAddresses.isEmpty())
            {
                throw e;
            }

            if (NetworkUtils.haveNetworkConnection())
            {
                final Dns dns = attemptToGetDNS();
                for (Pair<String, String> serverPair : dns.dnss)
                {
                    Crashlytics.setString(serverPair.first, serverPair.second);
                }
                Crashlytics.logException(new UnknownHostException("Falling back to static IPs"));
            }

            // Returned whether or not a network is connected, and the same mutable list object is
            // handed out every time.
            return mLiveApiStaticIpAddresses;
        }
    }

    /**
     * Reads the device's DNS servers from the system properties.
     */
    private static Dns attemptToGetDNS()
    {
        final Dns dns = new Dns();
        try
        {
            // android.os.SystemProperties is hidden, so its get method is reached through
            // reflection; any failure is logged and the pairs read so far are returned.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[]{String.class});
            final String[] dnses = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (String propName : dnses)
            {
                String val = (String) method.invoke(null, propName);
                // Unset properties are skipped, so the result holds zero to four name and server
                // pairs.
                if (!TextUtils.isEmpty(val))
                {
                    dns.dnss.add(new Pair<>(propName, val));
                }
            }
        }
        catch (Throwable ignored)
        {
            FZLog.throwable(EasyDns.class.getSimpleName(), ignored);
        }
        return dns;
    }

    private static final class Dns
    {

        public ArrayList<Pair<String, String>> dnss = new ArrayList<>();
    }
}
