package open;

import com.BaseBleDevice;
import com.melnovel.melnovel.core.models.ParmsModel;

/**
 * Custom action of a Cmd: encodes the command for the device and sends it.
 */
public interface CommandSender {
    void send(BaseBleDevice device, ParmsModel parms);
}
