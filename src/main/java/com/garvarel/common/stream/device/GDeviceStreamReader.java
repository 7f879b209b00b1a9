package com.garvarel.common.stream.device;

import com.garvarel.common.stream.IOStream;
import com.garvarel.common.stream.protocol.IDecoder;

/**
 * ClassName : GDeviceStreamReader<br> 
 * Package : com.garvarel.common.stream.device<br> 
 * Description : stream reader<br> 
 */
public class GDeviceStreamReader {

    /* read data and decode */
    private Runnable rRun = new Runnable() {
        @Override
        public void run() {

            // Without a stream or a decoder the thread exits at once, so decoders must be added
            // before startReader.
            if(stream == null || hDecoder == null){
                return;
            }

            // Each read goes to the head decoder, which passes it along the chain.
            while(true) {
                byte[] data = stream.read();
                if(data == null){
                    return;
                }
                hDecoder.decode(data);
            }
        }
    };

    /* io stream */
    private IOStream stream;

    /* stream reader thread */
    private Thread rThread;

    /* first decoder */
    private IDecoder hDecoder;

    /* end decoder */
    private IDecoder eDecoder;

    public GDeviceStreamReader(IOStream stream){
        this.stream = stream;
    }

    /**
     * add message decoder and set up the reference chain<br>
     * add the decoder as the end of the list
     * @param decoder message decoder
     */
    public void addDecoder(IDecoder<?> decoder){
        // Skips the decoder if the tail already points to it.
        if(eDecoder != null && eDecoder.getDecoder() == decoder){
            return;
        }
        if(hDecoder == null){
            hDecoder = decoder;
        } else {
            // Links the new decoder after the current tail, so the chain runs from hDecoder to
            // eDecoder.
            eDecoder.setDecoder(decoder);
        }
        eDecoder = decoder;
    }

    /**
     * start reader
     */
    public void startReader(){
        if(rThread == null || rThread.getState() == Thread.State.TERMINATED){
            rThread = new Thread(rRun);
        }

        // start is called only on a thread that is not alive.
        if(!rThread.isAlive()) {
            rThread.start();
        }
    }

    /**
     * close stream reader
     */
    public void close(){
        if(stream != null){
            // Only the input side is closed.
            stream.closeInputStream();
        }
    }
}
