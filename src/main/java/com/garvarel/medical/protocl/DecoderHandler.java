package com.garvarel.medical.protocl;

import java.util.List;

/**
 * End of a controller's decoder chain: hands every decoded message to the controller's handlers.
 */
public class DecoderHandler extends IDecoder<Object> {

    private List<ConnectionController.ConnectionHandler> handlers;

    public void setHandler(List<ConnectionController.ConnectionHandler> handlers) {
        this.handlers = handlers;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void decode(Object msg) {
        if (handlers == null) {
            return;
        }
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onReceived(msg);
        }
    }

    @Override
    public void fireTunnelMessage(Object msg) {
        decode(msg);
    }
}
