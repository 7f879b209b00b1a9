/*
 * Joins an IOStream to a reader thread and a list of listeners. The constructor builds a
 * GDeviceStreamReader over the stream and adds an internal decoder as its first decoder, so each
 * chunk the reader passes to it goes to callReceiveData and on to the listeners in the order they
 * were added. open opens the stream and starts the reader unless the mode is WRITE. close only
 * closes the stream.
 */
package com.garvarel.common.stream.device;

import com.garvarel.common.stream.IOStream;
import com.garvarel.common.stream.protocol.IDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName : GDeviceStream<br> 
 * Package : com.garvarel.common.stream.device<br> 
 * Description : device stream<br> 
 */
public class GDeviceStream {

    private IOStream stream;
    private List<GDeviceStreamListener> listeners;
    private GDeviceStreamReader reader;
    public void write(byte[] data){
        if(stream != null) {
            stream.write(data);
        }
    }

    public GDeviceStream(IOStream stream){
        this.stream = stream;
        reader = new GDeviceStreamReader(stream);
        // callbakc is already set here, because Java runs field initializers before the
        // constructor body.
        reader.addDecoder(callbakc);
    }

    public void open(IOStream.IOStreamMode mode){
        if(stream != null) {
            stream.open(mode);
            // A write-only stream needs no reader thread.
            if(mode != IOStream.IOStreamMode.WRITE) {
                reader.startReader();
            }
        }
    }

    public void close() {
        if(stream != null) {
            stream.close();
        }
    }

    public void addListener(GDeviceStreamListener listener){
        if(listeners == null){
            listeners = new ArrayList<GDeviceStreamListener>();
        }
        listeners.add(listener);
    }

    private IDecoder callbakc = new IDecoder<Object>() {
        @Override
        public void decode(Object data) {
            callReceiveData(data, listeners);
        }
    };

    protected void callReceiveData(Object result, List<GDeviceStreamListener> listeners){
        // With no listener added, the list is null and the loop calls nothing.
        for(int i = 0; listeners != null && i < listeners.size(); i ++){
            listeners.get(i).onReceivedData(result);
        }
    }

    protected IOStream getIODevice(){
        return stream;
    }
}
