package com.garvarel.medical.protocl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins two connections: what is sent into the output of one group reaches the inputs registered
 * on the other group (SRC to SINK and SINK to SRC).
 */
public class GTunnel {

    public enum TunnelGroup {
        SRC, SINK
    }

    public interface TunnelInput<T> {
        void receiveData(T data);
    }

    public interface TunnelOutput {
        void sendData(Object data);
    }

    private Map<TunnelGroup, List<TunnelInput>> inputs = new HashMap<TunnelGroup, List<TunnelInput>>();

    public synchronized void registerInput(TunnelGroup group, TunnelInput<?> input) {
        List<TunnelInput> list = inputs.get(group);
        if (list == null) {
            list = new ArrayList<TunnelInput>();
            inputs.put(group, list);
        }
        list.add(input);
    }

    /**
     * Null while the other group has no input yet.
     */
    public synchronized TunnelOutput getOutput(TunnelGroup group) {
        final List<TunnelInput> targets = inputs.get(group == TunnelGroup.SRC ? TunnelGroup.SINK : TunnelGroup.SRC);
        if (targets == null || targets.isEmpty()) {
            return null;
        }
        return new TunnelOutput() {
            @SuppressWarnings("unchecked")
            @Override
            public void sendData(Object data) {
                for (int i = 0; i < targets.size(); i++) {
                    targets.get(i).receiveData(data);
                }
            }
        };
    }
}
