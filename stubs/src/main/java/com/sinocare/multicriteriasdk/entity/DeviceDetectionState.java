// Stand-in for the Sinocare multicriteria SDK (com.sinocare.multicriteriasdk): a meter's measuring state (status code and text, with extra data).
package com.sinocare.multicriteriasdk.entity;

public class DeviceDetectionState {

    public static class DetectionStatus {
        public final int status;
        public final String statusDes;

        public DetectionStatus(int status, String statusDes) {
            this.status = status;
            this.statusDes = statusDes;
        }

        @Override
        public String toString() {
            return status + ":" + statusDes;
        }
    }

    private final DetectionStatus status;
    private final String extraData;

    public DeviceDetectionState(DetectionStatus status, String extraData) {
        this.status = status;
        this.extraData = extraData;
    }

    public DetectionStatus getStatus() {
        return status;
    }

    public String getExtraData() {
        return extraData;
    }
}
