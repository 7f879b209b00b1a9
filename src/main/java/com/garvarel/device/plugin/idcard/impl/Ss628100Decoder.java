/*
 * Rebuilds reply frames from a byte stream and turns each complete frame into an SsResponse for
 * the next decoder in the chain. Bytes gather in buff across decode calls. After seven bytes the
 * header's length field tells how many more bytes to wait for. parseFrame then sorts the frame by
 * its status byte. Long data frames also have their text fields and photo unpacked into a
 * CommonPersonInfo. index and len carry a partial frame from one call to the next, and init resets
 * them.
 */
package com.garvarel.device.plugin.idcard.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvarel.device.plugin.idcard.CommonPersonInfo;
import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.util.DataTypeChangeHelper;

import java.io.UnsupportedEncodingException;

public class Ss628100Decoder extends BytesToMessageDecoder
{
    /**
     * Frame accumulator shared across decode calls. Its 1500 bytes cap the largest frame accepted
     * at a declared body of 1493 bytes plus the 7 header bytes.
     */
    private byte[] buff = new byte[1500];

    /**
     * index counts the bytes held so far. len is the body length read from the header and stays -1
     * until 7 bytes have arrived. The two are always reset together after a frame or a discard.
     */
    private int index = 0;
    private int len = -1;

    @Override
    public void init()
    {
        // Restarts framing so a partial frame from earlier is dropped. The old buffer contents are
        // not cleared, only overwritten.
        index = 0;
        len = -1;
    }

    @Override
    public void decode(byte[] data)
    {
        for (int i = 0; i < data.length; i++)
        {
            // A full buffer with no completed frame means framing lost sync, so the partial frame
            // and the rest of this chunk are discarded.
            if (index >= buff.length)
            {
                index = 0;
                len = -1;
                return;
            }

            buff[index++] = data[i];

            // On the seventh byte the length field is complete. It is built from byte 6 followed
            // by byte 5 and counts the bytes after the header, so a value of 3 completes the frame
            // at index 10.
            if (index == 7)
            {
                len = DataTypeChangeHelper.byte2int(new byte[]{buff[6], buff[5]});
                // A negative or oversized length could never fit in buff, so framing restarts
                // instead of waiting for bytes that would overflow.
                if (len < 0 || len + 7 > buff.length)
                {
                    index = 0;
                    len = -1;
                    return;
                }
            }

            // len > 0 keeps this from matching before the header is read, while len is still -1.
            if (len > 0 && len + 7 == index)
            {
                parseFrame(index);

                index = 0;
                len = -1;
                return;
            }
        }
    }

    /**
     * Byte 9 picks the kind of response, and bytes 7, 8 and 9 become the three status values. A
     * 0x90 frame over 1000 bytes carries card data and a shorter one becomes command 2. A 0x9f
     * frame becomes command 1, and any other status becomes command -1.
     */
    private void parseFrame(int size)
    {
        SsResponse res;
        switch (buff[9])
        {
            case (byte) 0x90:
                if (size > 1000)
                {
                    res = decodePersonInfo();
                }
                else
                {
                    res = new SsResponse((byte) 2, buff[7], buff[8], buff[9]);
                }
                break;
            case (byte) 0x9f:
                res = new SsResponse((byte) 1, buff[7], buff[8], buff[9]);
                // The four data bytes start at offset 10, so at least 14 bytes are needed. Shorter
                // 0x9f frames carry no data.
                if (size >= 14)
                {
                    res.setData(buff, 10);
                }
                break;
            default:
                res = new SsResponse((byte) -1, buff[7], buff[8], buff[9]);
                break;
        }

        // With no next decoder attached, the response is dropped.
        if (getDecoder() != null)
            getDecoder().decode(res);
    }

    /**
     * A 256-byte text block starts at byte 14. Bytes 10–11 give the photo's offset from byte 14
     * and bytes 12–13 give its length, each assembled from the higher-index byte first. Returns
     * null only if a charset is unsupported.
     */
    private SsResponse decodePersonInfo()
    {
        byte[] person;
        byte[] photo;
        byte[] bmp;
        SsReadResponse response = new SsReadResponse(buff[7], buff[8], buff[9]);
        CommonPersonInfo info = new CommonPersonInfo();
        person = new byte[256];
        photo = new byte[1024];
        bmp = new byte[38862];

        System.arraycopy(buff, 14, person, 0, 256);

        String content;
        byte[] temp = new byte[2];
        temp[0] = buff[11];
        temp[1] = buff[10];
        int offset = DataTypeChangeHelper.byte2int(temp);

        temp = new byte[2];
        temp[0] = buff[13];
        temp[1] = buff[12];
        // This local len shadows the framing field, so the decoder's own len is left untouched.
        int len = DataTypeChangeHelper.byte2int(temp);

        try
        {
            // 256 bytes of UTF-16LE give 128 characters. The text is then encoded as UTF-8 and
            // decoded again with the platform default charset.
            content = new String(person, "UTF-16LE");
            content = new String(content.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e2)
        {
            e2.printStackTrace();
            return null;
        }
        // 读取内容
        info.setSex(Integer.parseInt(content.substring(15, 16)));
        info.setName(content.substring(0, 15));
        info.setNationCode(Integer.parseInt(content.substring(16, 18)));
        info.setNation(decodeNation(info.getNationCode()));
        info.setBirthday(content.substring(18, 26));
        info.setAddress(content.substring(26, 61));
        info.setID(content.substring(61, 79));

        // The copy is tried only when it stays inside both photo (1024 bytes) and buff. Otherwise
        // the person is returned with no photo set here.
        if (offset >= 0 && len >= 0 && len <= photo.length && 14 + offset + len <= buff.length)
        {
            System.arraycopy(buff, 14 + offset, photo, 0, len);
            // len now holds the helper's result. The image is used only when it equals the full
            // 38862-byte bmp size. BitmapFactory returns null for data it cannot decode, and then
            // no photo is set.
            len = ID2PicNoLic.decodeNohLic(photo, bmp);

            if (len == 38862)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bmp,0,bmp.length);
                if(bitmap!=null)
                {
                    info.setPhoto(bitmap);
                    info.setPhotoValid(true);
                }
            }
        }

        response.setPerson(info);

        return response;
    }

    /**
     * Codes 1–56, 97 and 98 have names. Any other code gives an empty string, never null.
     */
    private String decodeNation(int valuse)
    {
        String content;

        switch (valuse)
        {
            case 1:
                content = "汉";
                break;
            case 2:
                content = "蒙古";
                break;
            case 3:
                content = "回";
                break;
            case 4:
                content = "藏";
                break;
            case 5:
                content = "维吾尔";
                break;
            case 6:
                content = "苗";
                break;
            case 7:
                content = "彝";
                break;
            case 8:
                content = "壮";
                break;
            case 9:
                content = "布依";
                break;
            case 10:
                content = "朝鲜";
                break;
            case 11:
                content = "满";
                break;
            case 12:
                content = "侗";
                break;
            case 13:
                content = "瑶";
                break;
            case 14:
                content = "白";
                break;
            case 15:
                content = "土家";
                break;
            case 16:
                content = "哈尼";
                break;
            case 17:
                content = "哈萨克";
                break;
            case 18:
                content = "傣";
                break;
            case 19:
                content = "黎";
                break;
            case 20:
                content = "傈僳";
                break;
            case 21:
                content = "佤";
                break;
            case 22:
                content = "畲";
                break;
            case 23:
                content = "高山";
                break;
            case 24:
                content = "拉祜";
                break;
            case 25:
                content = "水";
                break;
            case 26:
                content = "东乡";
                break;
            case 27:
                content = "纳西";
                break;
            case 28:
                content = "景颇";
                break;
            case 29:
                content = "柯尔克孜";
                break;
            case 30:
                content = "土";
                break;
            case 31:
                content = "达斡尔";
                break;
            case 32:
                content = "仫佬";
                break;
            case 33:
                content = "羌";
                break;
            case 34:
                content = "布朗";
                break;
            case 35:
                content = "撒拉";
                break;
            case 36:
                content = "毛南";
                break;
            case 37:
                content = "仡佬";
                break;
            case 38:
                content = "锡伯";
                break;
            case 39:
                content = "阿昌";
                break;
            case 40:
                content = "普米";
                break;
            case 41:
                content = "塔吉克";
                break;
            case 42:
                content = "怒";
                break;
            case 43:
                content = "乌孜别克";
                break;
            case 44:
                content = "俄罗斯";
                break;
            case 45:
                content = "鄂温克";
                break;
            case 46:
                content = "德昂";
                break;
            case 47:
                content = "保安";
                break;
            case 48:
                content = "裕固";
                break;
            case 49:
                content = "京";
                break;
            case 50:
                content = "塔塔尔";
                break;
            case 51:
                content = "独龙";
                break;
            case 52:
                content = "鄂伦春";
                break;
            case 53:
                content = "赫哲";
                break;
            case 54:
                content = "门巴";
                break;
            case 55:
                content = "珞巴";
                break;
            case 56:
                content = "基诺";
                break;
            case 97:
                content = "其他";
                break;
            case 98:
                content = "外国血统中国籍人士";
                break;
            default:
                content = "";
        }
        return content;
    }
}
