/*
 * Receives the outcome of the network request that WifiConnector.connect makes on Android 10 and
 * later. It binds the process to the granted network and reports success, or reports failure when
 * no network becomes available.
 */
package delta;

import android.net.ConnectivityManager;
import android.net.Network;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiConnector connector;

    /**
     * 构造方法
     */
    public WifiNetworkCallback(WifiConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        // Binding routes the process's traffic through this network until disconnect unbinds it.
        connector.connectivityManager.bindProcessToNetwork(network);

        if (connector.listener != null) connector.listener.onResult(true);
    }

    @Override
    public final void onUnavailable() {
        super.onUnavailable();
        if (connector.listener != null) connector.listener.onResult(false);
    }
}
