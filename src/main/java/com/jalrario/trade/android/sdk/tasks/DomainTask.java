/*
 * Builds, in createTask, a node that asks DnsResolver for host's addresses and succeeds with the
 * array.
 */
package com.jalrario.trade.android.sdk.tasks;

import com.jalrario.trade.android.sdk.cache.DnsResolver;
import com.jalrario.trade.android.sdk.link.AsyncSource;
import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.task.LazyLinkTask;
import com.jalrario.trade.android.sdk.link.task.LinkTasks;

import java.io.IOException;

/**
 * Looks up a host's addresses through HTTP-DNS on a pool thread.
 */
public class DomainTask extends LazyLinkTask<String[]> {
    private final String host;

    public DomainTask(String host) {
        this.host = host;
    }

    @Override
    protected LinkNode<String[]> createTask() {
        return LinkTasks.ofAsync(new AsyncSource<String[]>() {
            @Override
            public String[] call() throws Exception {
                String[] ips = new DnsResolver().resolve(host);
                // A null answer becomes an IOException, so the listener gets EXCEPTION instead of
                // SUCCESS with null. An empty array still counts as a success.
                if (ips == null) {
                    throw new IOException("no address for " + host);
                }
                return ips;
            }
        });
    }
}
