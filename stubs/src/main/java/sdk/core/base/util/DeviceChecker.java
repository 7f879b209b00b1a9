// Stand-in for the QN SDK device licence check: a scanned model must be one the licence file lists.
package sdk.core.base.util;

import com.qingniu.qnble.scanner.ScanResult;
import com.qn.device.bean.FileData;

public class DeviceChecker {
    public static boolean check(ScanResult result) {
        byte[] data = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerData();
        if (data == null || data.length < 6) {
            return false;
        }
        String model = String.format("%02X%02X", data[4], data[5]);
        for (FileData.ModelsBean bean : DebugInfo.models) {
            if (model.equalsIgnoreCase(bean.getInternalModel())) {
                return true;
            }
        }
        return false;
    }
}
