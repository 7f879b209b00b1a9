/*
 * Turns V2 SpO2 frames into the V1 status and parameter frames held in a shared
 * GarvarelV1FrameContext. convertSpo2 branches on the action ID. A sensor-state frame rewrites the
 * sensor bits of the context's status frame. A data frame writes SpO2 and pulse rate into the
 * context's parameter frame and hands that frame to the inherited encoder no more than once a
 * second. isSupportType and getSupportTypeName name GarvarelV2Frame as the accepted input by its
 * fully qualified class name.
 */
package com.garvarel.medical.protocl.adapter;

import com.garvarel.medical.protocl.IEncoder;
import com.garvarel.medical.protocol.v1.GarvarelV1FrameContext;
import com.garvarel.medical.protocol.v1.GarvarelV1ParamFrame;
import com.garvarel.medical.protocol.v1.GarvarelV1Spo2WaveFrame;
import com.garvarel.medical.protocol.v1.GarvarelV1StatusFrame;
import com.garvarel.medical.protocol.v2.GarvarelV2Frame;
import com.garvarel.medical.protocol.v2.GarvarelV2MedicalFrame;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Data;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2State;

public class GarvarelV2ToGarvarelV1 extends  IEncoder<GarvarelV2Frame>{

    /**
     * The context returns the same cached frames on every request, so updates from successive V2
     * frames build up in one status frame and one parameter frame.
     */
    private  GarvarelV1FrameContext ctxV1;

    public GarvarelV2ToGarvarelV1(GarvarelV1FrameContext v1){
        this.ctxV1 =  v1;
    }

    /**
     * Time of the last forward in epoch milliseconds; starting at 0 lets the first data frame
     * through at once.
     */
    private long timestamp = 0;
    public void convertSpo2(GarvarelV2MedicalFrame v2){

        if(v2.getActionID() == 2){
            GarvarelV1StatusFrame v1Spo2Status = ctxV1.getStatusFrame();
            // Assumes every action-2 frame is a GarvarelV2Spo2State. Any other type throws
            // ClassCastException.
            GarvarelV2Spo2State v2Spo2State = (GarvarelV2Spo2State)v2;

            byte spoState = v2Spo2State.getState();

            // map the V2 sensor state onto the V1 sensor status bits
            switch (spoState){
                // State 4 sets both sensor bits (0xC0); state 1 and any unlisted value fall to the
                // default and report the sensor as off.
                case 4:
                    v1Spo2Status.setSpo2Sensor(v1Spo2Status.GARVAREL_V1_SPO2_SENSOR_LONG_SEARCH);
                    break;

                case 3:
                    v1Spo2Status.setSpo2Sensor(v1Spo2Status.GARVAREL_V1_SPO2_SENSOR_SEARCHING);
                    break;

                case 2:
                    v1Spo2Status.setSpo2Sensor(v1Spo2Status.GARVAREL_V1_SPO2_SENSOR_OFF);
                    break;

                case 0:
                    v1Spo2Status.setSpo2Sensor(v1Spo2Status.GARVAREL_V1_SPO2_SENSOR_NORMAL);
                    break;
                default:
                    v1Spo2Status.setSpo2Sensor(v1Spo2Status.GARVAREL_V1_SPO2_SENSOR_OFF);
                    break;

            }
        }else if(v2.getActionID() == 1){

            GarvarelV1ParamFrame v1ParamFrame = ctxV1.getParamFrame();
            GarvarelV1Spo2WaveFrame v1Spo2WaveFrame = new GarvarelV1Spo2WaveFrame();

            GarvarelV2Spo2Data v2Spo2Data = (GarvarelV2Spo2Data) v2;
            if(v1ParamFrame != null) {
                // SpO2 is a signed byte, so readings above 127 wrap, e.g. 200 becomes -56, which
                // isSpo2Valid then rejects.
                v1ParamFrame.setSpo2(v2Spo2Data.getSpo2());
                v1ParamFrame.setPr(v2Spo2Data.getPr());
            }

            // forward the parameter frame at most once per second
            if(System.currentTimeMillis() - timestamp > 1000 ) {
                if (this.encoder != null) {
                    this.encoder.encode(v1ParamFrame);
                }
                // The timestamp advances even when no encoder is set, so the throttle window runs
                // either way.
                timestamp = System.currentTimeMillis();
            }
        }
    }
    @Override
    public void encode(GarvarelV2Frame frameV2) {

        frameV2.getFrameID();

    }

    @Override
    public boolean isSupportType(String type) {

        // Only an exact match on the fully qualified name passes; the name of a subclass returns
        // false.
        if(GarvarelV2Frame.class.getName().equals(type)){

                return  true;
            }
        return false;
    }

    @Override
    public String getSupportTypeName() {
        return GarvarelV2Frame.class.getName();
    }
}
