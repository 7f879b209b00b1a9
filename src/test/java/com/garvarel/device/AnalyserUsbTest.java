package com.garvarel.device;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.garvarel.StandInUsbManager;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.biochemistry.IBiochemistryDevice;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.biochemistry.mnchip.CelercareM1Data;
import com.garvarel.device.plugin.biochemistry.mnchip.CelercareM1Inspector;
import com.garvarel.device.plugin.bloodlipids.IBloodLipidsDevice;
import com.garvarel.device.plugin.bloodlipids.IDevBloodLipidsData;
import com.garvarel.device.plugin.bloodlipids.ak.AkCcm111Inspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static com.garvarel.StandIn.plugUsb;
import static com.garvarel.StandIn.usb;
import static com.garvarel.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * USB analysers: found by their inspector, opened, and their records decoded for the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInUsbManager.class)
public class AnalyserUsbTest {

    final Application app = RuntimeEnvironment.getApplication();
    final List<Object> received = new ArrayList<Object>();

    /** Finds the one plugged device with the inspector and opens it. */
    <D extends IDevicePlugin> D open(InspectorImpl<D> inspector) {
        final List<D> found = new ArrayList<D>();
        inspector.setOnDiscoveryListener(new OnDiscoveryListener<D>() {
            public void onDiscoverDevice(D d) { found.add(d); }
            public void onMonitorDevice(D d) { }
            public void onRemovedDevice(D d) { }
        });
        inspector.init();
        inspector.searchDevice();
        assertEquals(1, found.size());
        found.get(0).init();
        found.get(0).open();
        assertEquals(4, found.get(0).getState());
        return found.get(0);
    }

    @Test
    public void usbPermissionAnswerDecidesTheStreamState() {
        UsbDevice usb = plugUsb(app, 4292, 60000);
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).revokePermission(usb, app.getPackageName());
        UsbStreamImpl denied = new UsbStreamImpl(app, usb);
        denied.init();
        // the stream waits for the user's answer
        assertEquals(1, denied.getState());
        Intent answer = new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, usb);
        app.sendBroadcast(answer.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, denied.getState());
        UsbStreamImpl granted = new UsbStreamImpl(app, usb);
        granted.init();
        app.sendBroadcast(answer.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, granted.getState());
    }

    @Test
    public void bloodLipidRecordsAreDecoded() throws Exception {
        plugUsb(app, 4292, 60000);
        IBloodLipidsDevice dev = open(new AkCcm111Inspector(app));
        dev.setOnBloodLipidsListener(data -> received.addAll(data));
        // a record without an ID line is dropped; "<" takes 0.1 off
        usb().writeIncomingData(("CHOL: 999 mg/dL\r\n\r\n\r\n"
                + "ID 0001\r\nCHOL: 150 mg/dL\r\nHDL: <15 mg/dL\r\nTRIG: 120 mg/dL\r\nCHOL/HDL: 4.2\r\nLDL: 96 mg/dL\r\n\r\n\r\n").getBytes());
        waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        IDevBloodLipidsData d = (IDevBloodLipidsData) received.get(0);
        assertEquals(150, d.getChol(), 1e-9);
        assertEquals(14.9, d.getHdl(), 1e-9);
        assertEquals(120, d.getTrig(), 1e-9);
        assertEquals(4.2, d.getCholHdl(), 1e-9);
        assertEquals(96, d.getLdl(), 1e-9);
    }

    @Test
    public void biochemistryHl7ResultIsDecoded() throws Exception {
        plugUsb(app, 1659, 8963);
        IBiochemistryDevice dev = open(new CelercareM1Inspector(app));
        dev.setOnBiochemistryListener(data -> received.addAll(data));
        String bad = "\u000BNOT HL7\r\u001C\r";
        String msg = "\u000BMSH|^~\\&|Celercare|MNCHIP|||20240517120000||ORU^R01|1|P|2.3.1\r"
                + "PID|1\r"
                + "OBR|1|||||||||||||||||溶血,黄疸\r"
                + "OBX|1|NM|5|GLU|5.6|mmol/L\r"
                + "OBX|2|NM|5|TG|1.2|mmol/L\r"
                + "\u001C\r";
        // a frame that is no HL7 message is skipped; the next one is read
        usb().writeIncomingData((bad + msg).getBytes(Charset.forName("GBK")));
        waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        CelercareM1Data d = (CelercareM1Data) received.get(0);
        assertEquals(3, d.getSampleCharacter());
        assertEquals(5.6, d.getGlu(), 1e-9);
        assertEquals(1.2, d.getTg(), 1e-9);
        assertEquals(8, d.getBiochemistryType());
    }

    @Test
    public void biochemistryItemWithoutValueIsSkipped() throws Exception {
        plugUsb(app, 1659, 8963);
        IBiochemistryDevice dev = open(new CelercareM1Inspector(app));
        dev.setOnBiochemistryListener(data -> received.addAll(data));
        // TP was not measured: its OBX has no value
        String msg = "\u000BMSH|^~\\&|Celercare|MNCHIP|||20240517120000||ORU^R01|1|P|2.3.1\r"
                + "PID|1\r"
                + "OBR|1\r"
                + "OBX|1|NM|1|TP||g/L\r"
                + "OBX|2|NM|1|ALB|41.5|g/L\r"
                + "\u001C\r";
        usb().writeIncomingData(msg.getBytes(Charset.forName("GBK")));
        waitFor(() -> !received.isEmpty());
        CelercareM1Data d = (CelercareM1Data) received.get(0);
        assertEquals(41.5, d.getAlb(), 1e-9);
        assertEquals(1, d.getBiochemistryType());
    }
}
