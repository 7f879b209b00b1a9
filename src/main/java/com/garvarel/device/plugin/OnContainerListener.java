/*
 * No-argument callback; it carries no data, so a listener reads any new state from the container
 * itself.
 */
package com.garvarel.device.plugin;

public interface OnContainerListener {
    void onContainerUpdated();
}
