/*
 * Integer codes for the kinds of chat message, compared with message content types such as the one
 * ChatFileAdapter reads from extjson. SND_OFFSET (10000) and TEXT_MSG_LINK (101) sit outside the 1
 * to 12 range of message kinds.
 */
package com.mitano.lancareweb.natives.chat.adapter;

public interface ChatMsgType {
    public static final int TEXT_MSG = 1;
    public static final int VOICE_MSG = 2;
    public static final int PIC_MSG = 3;
    public static final int MIDEIC_MSG = 4;
    public static final int COUNTERMAND_MSG = 5;
    public static final int SPECIAL_TEXT_TYPE = 6;  //特殊文本圈聊
    public static final int PUBLIC_TYPE = 7;
    public static final int CARD_STATE_TYPE = 8;  //名片状态
    public static final int NOTICE_MSG_TYPE = 9;
    /**
     * ChatFileAdapter picks its video-cover layout when a parsed content type equals this value.
     */
    public static final int VIDEO_MSG_TYPE = 10;  //录视频或选视频
    public static final int FILE_MSG_TYPE = 11;  //选视频文件
    public static final int BULLETIN_MSG_TYPE = 12;  //公告信息
    public static final int SND_OFFSET = 10000;  //自己的信息

    public static final int TEXT_MSG_LINK = 101;  //点击的不带链接的信息
}
