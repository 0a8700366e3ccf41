// Stand-in for the maker's base library interface org.aurona.lib.filter.listener.OnFilterFinishedListener:
// told on the main thread once a filtered picture is shown.
package org.aurona.lib.filter.listener;

public interface OnFilterFinishedListener {
    void postFinished();
}
