/*
 * Parses a received 12-lead ECG frame whose body follows the 12-byte header as 60000 big-endian
 * 16-bit samples, and cuts it into one-second IEcgData blocks.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.medical.ecg.IEcgData;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GarvarelV1AnalysisFrame extends GarvarelV1BaseFrame{

    /**
     * 12 leads of 5000 samples each, stored one lead after another.
     */
    private short[]             rawEcg  = new short[60000];

    /**
     * The buffer needs at least 12 + 120000 = 120012 bytes; a shorter one makes getShort throw
     * IndexOutOfBoundsException.
     */
    public GarvarelV1AnalysisFrame(byte[] out){
        super(out);
        ByteBuffer bf = ByteBuffer.wrap(out);
        ((Buffer) bf).limit(out.length);
        for(int i = 0 ; i < rawEcg.length ; i++){
            rawEcg[i] =  bf.getShort(GARVAREL_V1_HEADER_LEN + i*2);
        }
    }
    public short[] getRawEcg(){
        return rawEcg;
    }

    public IEcgData getEcgData(int index){
        if(0 <= index && index <= 9){
            GarvarelV1EcgData ecgData = new GarvarelV1EcgData();
            int offset = index*500;
            ecgData.addEcgData(0, rawEcg , offset, 500);    //I
            ecgData.addEcgData(1, rawEcg , offset + 5000, 500); //II
            ecgData.addEcgData(11, rawEcg , offset + 10000, 500); //III
            ecgData.addEcgData(9, rawEcg , offset + 15000, 500); //aV
            ecgData.addEcgData(8, rawEcg , offset + 20000, 500); //aV
            ecgData.addEcgData(10, rawEcg , offset + 25000, 500); //aV
            ecgData.addEcgData(2, rawEcg , offset + 30000, 500);  //V1
            ecgData.addEcgData(3, rawEcg , offset + 35000, 500);     //V2
            ecgData.addEcgData(4, rawEcg , offset + 40000, 500);     //V3
            ecgData.addEcgData(5, rawEcg , offset + 45000, 500);      //V4
            ecgData.addEcgData(6, rawEcg , offset + 50000, 500);      //V5
            ecgData.addEcgData(7, rawEcg , offset + 55000, 500);     //V6

            return ecgData;
        }
        return null;
    }
    @Override
    protected short getLength() {
        // A negative length makes the header's initHeader report failure.
        return -1;
    }
}
