// Stand-in for android-serialport-api's SerialPort (not served): opens the device node as plain
// file streams; the baud rate is not set on the line.
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream input;
    private final FileOutputStream output;
    public final int baudRate;

    public SerialPort(File device, int baudRate) throws IOException {
        this.baudRate = baudRate;
        this.input = new FileInputStream(device);
        this.output = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() throws IOException {
        input.close();
        output.close();
    }
}
