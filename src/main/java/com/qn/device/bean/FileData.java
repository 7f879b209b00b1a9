/*
 * Holds the values parsed from one init file, all passed in through the constructor and then only
 * read back through getters, with the authorised models carried as a list of nested entries. No
 * setters exist, so a different file needs a new instance.
 */
package com.qn.device.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化文件（配置文件）解析出的数据：appId、可用包名、更新时间、校验方式与授权的设备型号
 */
public class FileData {
    private String appId;
    private String packageNameArray;
    private long updateTimeStamp;
    private int serverType;
    private boolean resistanceEncrypt;
    private boolean physiqueCalculation;
    /**
     * The constructor replaces this initial list with its argument, so passing null leaves models
     * null.
     */
    private List<ModelsBean> models = new ArrayList<>();

    public FileData(String appId, String packageNameArray, long updateTimeStamp, int serverType,
                    boolean resistanceEncrypt, boolean physiqueCalculation, List<ModelsBean> models) {
        this.appId = appId;
        this.packageNameArray = packageNameArray;
        this.updateTimeStamp = updateTimeStamp;
        this.serverType = serverType;
        this.resistanceEncrypt = resistanceEncrypt;
        this.physiqueCalculation = physiqueCalculation;
        this.models = models;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 逗号分隔的包名
     */
    public String getPackageNameArray() {
        return packageNameArray;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    /**
     * 0 表示需要联网校验
     */
    public int getServerType() {
        return serverType;
    }

    public boolean isResistanceEncrypt() {
        return resistanceEncrypt;
    }

    public boolean isPhysiqueCalculation() {
        return physiqueCalculation;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    /**
     * Leaves out the two boolean switches and the model list, so a logged instance shows only the
     * identity and check fields.
     */
    @Override
    public String toString() {
        return "FileData{appId=" + appId + ", packageNameArray=" + packageNameArray
                + ", updateTimeStamp=" + updateTimeStamp + ", serverType=" + serverType + "}";
    }

    /**
     * One authorised model entry pairing an internal model string with a public model string, both
     * fixed at construction.
     */
    public static class ModelsBean {
        private final String internalModel;
        private final String model;

        public ModelsBean(String internalModel, String model) {
            this.internalModel = internalModel;
            this.model = model;
        }

        public String getInternalModel() {
            return internalModel;
        }

        public String getModel() {
            return model;
        }
    }
}
