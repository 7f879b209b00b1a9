/*
 * Wraps the raw sample grid with fixed conversion factors and the export header that
 * DecodeMz.processData uses to build the pulse text.
 */
package com.melnovel.melnovel.platforms.mz;

import java.util.ArrayList;
import java.util.Date;

public class FilterCleanMz {
    // Header of the exported pulse data text
    public final StringBuilder header=new StringBuilder("%#用户名：家庭版\n%#备注：没有备注输入框\n%#文件存盘时间").append(new Date()).append(" 11:08").append("\n%%左手寸\t左手关\t左手尺\t右手寸 \t右手关 \t右手尺\n");
    /**
     * Indexed [hand][position][candidate]; each cell is a list of Float samples, with hand 0 on
     * the left.
     */
    public final ArrayList[][][] samples;
    public final float averageDivisor;
    public final float cunScale;
    public final float guanScale;
    public final float chiScale;
    public FilterCleanMz(ArrayList[][][] samples) {
        this.samples=samples;
        this.averageDivisor=45f;
        this.cunScale=0.009f;
        this.guanScale=0.009f;
        this.chiScale=0.009f;
    }

    /**
     * Mean of a list of Float values; an empty list returns 0 instead of dividing by zero.
     */
    public static float average(ArrayList cell) {
        int index=cell.size();
        float stack=0.0F;
        if (index ==0){
            return 0.0F;
        }

        for (Object obj : cell) {
            stack += ((Float) obj) ;
        }
        return stack/ cell.size();
    }

}
