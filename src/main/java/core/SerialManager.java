/*
 * Owns one serial port connection. start opens /dev/<nodeFile> at the fixed baud rate, starts a
 * dedicated HandlerThread, posts readLoop onto it and broadcasts "serial_join". stop and close
 * tear the connection down and broadcast "serial_out". readLoop reassembles frames that begin 0xAA
 * 0x55 and carry a length byte, answers them through send, and passes frames of six bytes or more
 * to the decoder with a PublishedData listener. The running flag and the thread field are read by
 * the reader thread and written by whichever thread calls start or stop.
 */
package core;

import android.os.Handler;
import android.os.HandlerThread;
import android.serialport.SerialPort;

import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.configs.SerialConfig;
import com.melnovel.melnovel.core.tools.ByteTool;
import com.melnovel.melnovel.core.tools.YLocalBroadcast;
import com.melnovel.melnovel.platforms.tmd.CheckSignTMD;
import com.melnovel.melnovel.platforms.tmd.DecodeTmd;
import com.melnovel.melnovel.protocols.serial.SerialDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import alpha.Constants;
import alpha.SyncFlag;

public final class SerialManager {
    /**
     * 共享实例
     */
    public static final SerialManager instance = new SerialManager();

    /**
     * 串口处理
     */
    public SerialPort port;
    // 串口处理---端(读)
    public InputStream input;
    // 串口处理---端(写)
    public OutputStream output;

    /**
     * 运行标志
     */
    public volatile boolean running = false;
    // 波特率
    public final Integer baudRate = Arrays.asList(9600, 115200).get(0);

    /**
     * 多线程
     */
    public HandlerThread thread;

    //子线程handler
    public Handler handler;

    /**
     * 特征 集合
     */
    public final SerialGroup group;

    /**
     * 锁
     */
    public final SyncFlag flag = new SyncFlag();

    /**
     * 串口配置
     */
    public SerialConfig config;

    /**
     * 构造方法
     */
    public SerialManager() {
        new CheckSignTMD();
        group = new SerialGroup();

        // 订阅事件
        YLocalBroadcast.receiver("serial_join", new SerialJoinReceiver(this));
        // Both receivers are registered when the static instance is created, so they are
        // subscribed before any start call.
        YLocalBroadcast.receiver("serial_out", new SerialOutReceiver(this));
    }

    /**
     * 开始连接
     */
    public final void start(SerialConfig config) {
        // 设置了就不执行
        if (running) return;

        // A second start while running returns early and keeps the earlier config. config is
        // stored before opening, so send can reopen the port with it after a write failure.
        this.config = config;
        try {
            this.port = new SerialPort(new File("/dev/" + config.nodeFile), baudRate);
            this.input = this.port.getInputStream();
            this.output = this.port.getOutputStream();

            this.thread = new HandlerThread("melnovel_serial_thread");
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper());

            startLoop(group);
            YLocalBroadcast.send("serial_join");
        } catch (Exception e) {
            // An open failure, such as a missing device node, is rethrown unchecked; fields
            // assigned before the failure keep their values.
            throw new RuntimeException(e);
        }
    }

    /**
     * running is set before posting, so the loop condition already holds when readLoop first
     * checks it on the handler thread.
     */
    public final void startLoop(SerialGroup group) {
        this.running = true;
        this.handler.post(() -> readLoop(group));
    }

    /**
     * 关闭多线程
     */
    public final void stop() {
        // Clearing running lets readLoop exit at its next condition check; a read already blocked
        // in input.read is only noticed after that read returns or throws.
        running = false;
        YLocalBroadcast.send("serial_out");
        try {
            // Passing null drops every pending post on the serial handler, including a readLoop
            // that has not started yet.
            if (this.handler != null) handler.removeCallbacksAndMessages(null);
            if (this.thread != null) {
                this.thread.interrupt();
                this.thread.quitSafely();
            }
            if (input != null) input.close();
            if (output != null) output.close();
            if (port != null) port.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block nulls the references even when a close throws, so later send calls
            // see a null output and return.
            this.thread = null;
            this.input = null;
            this.output = null;
            this.port = null;
        }
    }

    /**
     * Writes one frame to the port; before start or after stop, output is null and the call does
     * nothing.
     */
    public final void send(byte[] data) {
        if (output == null) return;
        try {
            ByteTool.bytesToHex(data);
            // 读取日志配置
            int level = Constants.logLevel;
            boolean open = Melnovel.getSingle().logConfig.open;
            output.write(data);
            output.flush();
        } catch (IOException e) {
            // 读取日志配置
            int level = Constants.logLevel;
            boolean open = Melnovel.getSingle().logConfig.open;
            // On an IOException the port is closed and reopened with the last config, so listeners
            // receive "serial_out" from stop and then "serial_join" from start.
            close();
            start(config);
        }
    }

    /**
     * stop runs first and already closes the streams and port and nulls them in its finally block,
     * so the checks below find them null unless another thread reopened the port in between.
     */
    public final void close() {
        try {
            // 停止 读写多线程
            stop();
            // 关闭 串口读写
            if (input != null) {
                input.close();
                input = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (this.port != null) {
                this.port.close();
                this.port = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 启动读取 多线程
     */
    public final void readLoop(SerialGroup group) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        // 重启后由新线程读取，旧循环退出
        HandlerThread own = this.thread;
        while (running && own == this.thread) {
            try {
                InputStream input = this.input;
                // With a null stream the loop repeats without blocking until running or thread
                // changes.
                if (input == null) continue;
                int size = input.read(buffer); // 阻塞式读取
                if (size > 0) {
                    // A read of exactly one zero byte is discarded.
                    if (size == 1 && buffer[0] == 0) continue;

                    // 创建对应长度的新byte数组
                    byte[] exactData = new byte[size];

                    // 将数据复制到新数组中
                    System.arraycopy(buffer, 0, exactData, 0, size);

                    // A chunk equal to the whole pending buffer is skipped. For example, with AA
                    // 55 04 pending, a new read of AA 55 04 is not appended.
                    if (Arrays.equals(exactData, temp.toByteArray())) continue;

                    // 将数据写入
                    temp.write(buffer, 0, size);

                    // 重置
                    buffer = new byte[1024];
                    while (true) {
                        if (temp.size() < 3)
                            break;
                        // When the buffer does not start with 0xAA 0x55, the whole pending buffer
                        // is discarded, not just the leading byte. The re-check then finds fewer
                        // than three bytes and waits for more data.
                        if (temp.toByteArray()[0] != (byte) 0xaa || temp.toByteArray()[1] != (byte) 0x55) {
                            temp.reset();
                            continue;
                        }
                        //获取包长
                        int packageSize = (temp.toByteArray()[2] & 0xFF) + 3;
                        if (temp.size() < packageSize) {
                            break;
                        }
                        //生产数据，并从原始数据将解析的数据删除
                        byte[] data = new byte[packageSize];
                        System.arraycopy(temp.toByteArray(), 0, data, 0, packageSize);
                        // 删除原始数据已经处理过的数据
                        byte[] all = temp.toByteArray();
                        temp.reset();
                        // Bytes past this frame stay in temp, so the next iteration can parse a
                        // following frame from the same read.
                        temp.write(all, packageSize, all.length - packageSize);

                        // Byte 3 chooses the reply: 129 gets none, 128 gets an empty write, and
                        // any other value is echoed back unchanged. A 3-byte frame (length byte 0)
                        // has no byte 3, so this throws into the outer catch, and the bytes left
                        // in temp are parsed only after the next read.
                        if ((data[3] & 0xFF) != 129) {
                            if ((data[3] & 0xFF) == 128) {
                                this.send(new byte[]{});
                            } else {
                                this.send(data);
                            }
                        }

                        ByteTool.bytesToHex(data);
                        // 读取日志配置
                        int level = Constants.logLevel;
                        boolean open = Melnovel.getSingle().logConfig.open;
                        // Frames shorter than six bytes are answered but not decoded.
                        if (packageSize < 6) continue;
                        // 构建解码对象
                        DecodeTmd decRes = new DecodeTmd(new SerialDevice(""), data);
                        // 实例化 数据接收器
                        decRes.decode(new PublishedData(data, decRes));
                    }
                }
            } catch (Exception e) {
                // An exception ends only the current pass; the outer loop keeps reading while
                // running is true and the thread still matches.
                e.getLocalizedMessage();
                // 读取日志配置
                int level = Constants.logLevel;
                boolean open = Melnovel.getSingle().logConfig.open;
            }
        }
    }
}
