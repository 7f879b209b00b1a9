package open;

import java.util.HashMap;

/**
 * Receives the values a decoder took out of a frame.
 */
public interface DataListener {
    void onData(HashMap data);
}
