// Stand-in for the QN SDK config store: holds the one QNConfig of the process.
package sdk.core.base.config;

import com.qn.device.out.QNConfig;

public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private QNConfig config;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public QNConfig getConfig() {
        return config;
    }

    public void setConfig(QNConfig config) {
        this.config = config;
    }
}
