/*
 * Joins a Wi-Fi network whose SSID contains a given text and reports success or failure to a
 * StateListener. connect disconnects first, scans, filters the scan results by substring and takes
 * the first match. On Android 10 and later it requests a network through a WifiNetworkSpecifier,
 * and WifiNetworkCallback reports the outcome later. On earlier versions it adds and enables a
 * WifiConfiguration and reports at once. The callback reads the listener field, so each connect
 * replaces the listener it will notify.
 */
package delta;

import alpha.Constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.models.YWifi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import open.StateListener;

public final class WifiConnector {
    /**
     * 共享实例
     */
    public static final WifiConnector instance = new WifiConnector();
    /**
     * wifi管理对象
     */
    public WifiManager wifiManager;

    /**
     * 网络请求管理对象
     */
    public final ConnectivityManager connectivityManager;

    /**
     * 网络请求 监听器
     */
    public final WifiNetworkCallback networkCallback;

    /**
     * Wifi构建对象
     */
    public WifiNetworkSpecifier specifier;

    /**
     * 直接扫描可连接 Wifi
     */
    public List<ScanResult> matches;

    /**
     * 结果响应
     */
    public StateListener listener;

    /**
     * 构造方法
     */
    public WifiConnector() {
        matches = new ArrayList<>();
        // The shared context is read when the static instance is created, that is, when this class
        // is first initialized.
        connectivityManager = (ConnectivityManager) Melnovel.getSingle().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new WifiNetworkCallback(this);
    }

    /**
     * 链接 wifi
     * <p>
     * 模糊匹配
     *
     * @param ywifi    YWifi 描述
     * @param listener 监听者
     */
    public final void connect(YWifi ywifi, StateListener listener) {
        // The listener is stored before disconnect, so every result path, including the later
        // callback, reports to it.
        this.listener = listener;
        // 断开连接
        this.disconnect();
        // 扫描 Wifi 启动
        if (wifiManager().startScan()) {
            // 获取 扫描结果
            List<ScanResult> scanResults = wifiManager().getScanResults();
            // matches is reset on each successful scan. Matching is by substring, so "lab" matches
            // both "lab-2G" and "mylab", and the first in scan order wins.
            matches = new ArrayList<>();
            if (scanResults.size() != 0) {
                // 查找 符合名称 数据
                matches = scanResults.stream().filter((e) -> e.SSID.contains(ywifi.ssid)).collect(Collectors.toList());
            }
            // 查列表没有 Wifi
            if (matches.size() == 0) {
                // No scanned SSID contains the text, so failure is reported before any network
                // request.
                this.listener.onResult(false);
                return;
            }
            ScanResult firstWifi = matches.get(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The specifier uses the full scanned SSID rather than the requested text, and
                // sets only a WPA2 passphrase.
                this.specifier = new WifiNetworkSpecifier.Builder().setSsid(firstWifi.SSID).setWpa2Passphrase(ywifi.password).build();

                // Removing NET_CAPABILITY_INTERNET lets a network without internet access satisfy
                // the request. The result arrives later through onAvailable or onUnavailable.
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier).build();

                connectivityManager.requestNetwork(request, networkCallback);
            } else {
                WifiConfiguration conf = new WifiConfiguration();
                // The legacy WifiConfiguration fields expect the SSID and key wrapped in double
                // quotes.
                conf.SSID = "\"" + firstWifi.SSID + "\"";
                conf.preSharedKey = "\"" + ywifi.password + "\"";
                int netId = wifiManager().addNetwork(conf);
                boolean enabled = wifiManager().enableNetwork(netId, true);
                // 请求变更网络连接状态
                boolean reconnected = wifiManager().reconnect();
                // 回调结果
                this.listener.onResult(netId != -1 && enabled && reconnected);
            }

        } else {
            // 回调结果
            this.listener.onResult(false);
        }
    }

    /**
     * Fetches the WifiManager from the shared context on first use and caches it.
     */
    public final WifiManager wifiManager() {
        if (this.wifiManager == null) {
            this.wifiManager = (WifiManager) Melnovel.getSingle().getContext().getSystemService(Context.WIFI_SERVICE);
        }
        return this.wifiManager;
    }

    public final void disconnect() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (this.connectivityManager == null) return;
                // unregisterNetworkCallback throws when the callback is not registered, as on the
                // first connect. The catch below absorbs that, and bindProcessToNetwork(null) is
                // then not reached.
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                this.connectivityManager.bindProcessToNetwork(null);
            } else {
                // 再开始清除之前的Wifi绑定操作
                if (wifiManager() == null) return;
                wifiManager().disconnect();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
            // 读取日志配置
            int level = Constants.logLevel;
            boolean open = Melnovel.getSingle().logConfig.open;
        }
    }
}
