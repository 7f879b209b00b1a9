/*
 * Shared constants: request codes for activity results, video quality levels from 0 to 3 with 1 as
 * the default, channel indices, audio and video flags where 1 means open and 0 means closed, and
 * the keys under which intent extras are stored and read.
 */
package com.zalvevo.www.vcomsinglecall;

public class Constant {

  /**
   * Request codes for activity results; VcomCallManager starts the meeting screen with
   * RESULT_CODE_VIDEO_ACT.
   */
  public static final int RESULT_CODE_PARAMS_ACT = 10000;
  public static final int RESULT_CODE_VIDEO_ACT = 10001;
  public static final int RESULT_CODE_RECORD_SCREEN = 10002;
  public static final int RESULT_CODE_MEETING_OVER = 10003;


  public static final int VIDEO_QUALITY_FLUENCY = 0;
  public static final int VIDEO_QUALITY_STANDARD = 1;
  public static final int VIDEO_QUALITY_HIGH = 2;
  public static final int VIDEO_QUALITY_SUPER_HIGHT = 3;//超清
  public static final int VIDEO_QUALITY_DEFAULT = 1;//默认标清

  /**
   * The local and remote indices are both 0, and the phone-share index is 2.
   */
  public static final int mIntLocalChannelIndex = 0;
  public static final int mIntRemoteChannelIndex = 0;
  public static final int mIntPhoneShareChannelIndex = 2;

  public static final int mIntLocalAudioOpen = 1;
  public static final int mIntLocalAudioClose = 0;
  public static final int mIntLocalVideoOpen = 1;
  public static final int mIntLocalVideoClose = 0;
  public static final int mIntRemoteAudioOpen = 1;
  public static final int mIntRemoteAudioClose = 0;
  public static final int mIntRemoteVideoOpen = 1;
  public static final int mIntRemoteVideoClose = 0;
  public static final String ROOM = "room";
  public static final String ISLEAVE = "isleave";

  public static final String MEDIA_TYPE = "mediaType";
  public static final String ACTION_TYPE = "actionType";
  public static final String TARGET_ID = "targetId";
  public static final String TARGET_NAME = "targetName";
  public static final String TARGET_AVATAR = "targetAvatar";
  public static final String CALL_PARAM = "callParam";
}
