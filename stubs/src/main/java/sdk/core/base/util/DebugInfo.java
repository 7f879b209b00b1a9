// Stand-in for the QN SDK licence state: what the decoded licence file grants (nothing until one decodes).
package sdk.core.base.util;

import com.qn.device.bean.FileData;

import java.util.ArrayList;
import java.util.List;

public class DebugInfo {
    /** app id the licence file was issued for */
    public static String appId;
    public static String storedAppId = "";
    public static long storedTimeStamp;
    public static long updateTimeStamp;
    public static List<FileData.ModelsBean> models = new ArrayList<>();
    /** algorithm info written to the logs */
    public static String fmf = "";
    private static FileData fileData;

    public static void setFileData(FileData data) {
        fileData = data;
        appId = data.getAppId();
        updateTimeStamp = data.getUpdateTimeStamp();
        models = data.getModels();
    }

    /** Also remembers which app id and time stamp the stored file carried. */
    public static void save(FileData data) {
        setFileData(data);
        storedAppId = data.getAppId();
        storedTimeStamp = data.getUpdateTimeStamp();
    }

    public static boolean isResistanceEncryptEnabled() {
        return fileData != null && fileData.isResistanceEncrypt();
    }

    public static boolean isEncryptEnabled() {
        return isResistanceEncryptEnabled();
    }

    public static boolean isPhysiqueCalculationEnabled() {
        return fileData != null && fileData.isPhysiqueCalculation();
    }
}
