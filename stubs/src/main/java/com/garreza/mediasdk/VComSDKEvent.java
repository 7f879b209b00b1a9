// Stand-in for the media SDK's event sink interface: the callbacks VcomCallManager and the call screens implement.
package com.garreza.mediasdk;

public interface VComSDKEvent {

    void OnLoginSystem(String lpUserCode, int iErrorCode, int iReConnect);

    void OnDisconnect(int iErrorCode);

    void OnServerKickout(int iErrorCode);

    void OnConferenceResult(int iAction, String lpConfId, int iErrorCode);

    void OnConferenceUser(String lpUserCode, int iAction, String lpConfId);

    void OnAIAbilityEvent(int i, int i1, String s);

    void OnMediaFileControlEvent(int i, int i1, int i2, String s);

    void OnMediaResourceResult(String s, int i, int i1, String s1, String s2, String s3);

    void OnNetworkReportsEvent(String s, int i, int i1, int i2, int i3, int i4, String s1);

    void OnQueueEvent(int i, int i1, String s);

    void OnReceiveMessage(String lpUserCode, int iMsgType, String lpMessage);

    void OnRecordResult(String lpUserCode, int iRecordId, int iErrorCode, String lpFileName,
                        int iFileLength, int iDuration, String lpMD5, String lpBusinessParam);

    void OnSDKCommEvent(int iEventType, int iParam1, int iParam2, String strEventValue);

    void OnSendFileStatus(int i, int i1, int i2, String s, int i3, int i4, String s1);

    void OnSendMessage(int i, int i1);

    void OnSnapShotResult(String s, int i, int i1, String s1, String s2, String s3);

    void OnVideoCallEvent(int iEventType, int iErrorCode, String strEventValue);
}
