/*
 * Creates one parameter frame and one status frame on first request, each passed through inint
 * once, and returns the same instances on every later call so all callers share them.
 */
package com.garvarel.medical.protocol.v1;

public class GarvarelV1FrameContext {
    private GarvarelV1ParamFrame param;
    private  GarvarelV1StatusFrame status;

    public  GarvarelV1FrameContext(){

    }

    public GarvarelV1ParamFrame getParamFrame() {
        if( param == null ){
            param = new GarvarelV1ParamFrame();
            param.inint();
        }
        return param;
    }

    public GarvarelV1StatusFrame getStatusFrame(){
        if( status == null ){
            status = new GarvarelV1StatusFrame();
            status.inint();
        }

        return  status;
    }


}
