package com.pili.pldroid.player;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the PLDroid player's PLNetworkManager (not served): the DNS cache resolves the
 * given hosts with the platform resolver and keeps their addresses. A lookup that gives no answer
 * within a few seconds counts as failed, so a start never hangs on DNS.
 */
public class PLNetworkManager {
    private static final long LOOKUP_TIMEOUT_MS = 3000;
    private static PLNetworkManager instance;

    private final Map<String, InetAddress[]> addresses = new ConcurrentHashMap<>();

    public static synchronized PLNetworkManager getInstance() {
        if (instance == null) {
            instance = new PLNetworkManager();
        }
        return instance;
    }

    /** Hosts resolved before a failing one are kept; the failure is thrown. */
    public void startDnsCacheService(Context context, String[] hosts) throws UnknownHostException {
        for (String host : hosts) {
            addresses.put(host, resolve(host));
        }
    }

    public void stopDnsCacheService(Context context) {
        addresses.clear();
    }

    private static InetAddress[] resolve(String host) throws UnknownHostException {
        FutureTask<InetAddress[]> lookup = new FutureTask<>(() -> InetAddress.getAllByName(host));
        Thread thread = new Thread(lookup, "dns " + host);
        thread.setDaemon(true);
        thread.start();
        try {
            return lookup.get(LOOKUP_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof UnknownHostException) {
                throw (UnknownHostException) e.getCause();
            }
            throw (UnknownHostException) new UnknownHostException(host).initCause(e.getCause());
        } catch (TimeoutException | InterruptedException e) {
            throw new UnknownHostException(host + ": no answer in " + LOOKUP_TIMEOUT_MS + " ms");
        }
    }
}
