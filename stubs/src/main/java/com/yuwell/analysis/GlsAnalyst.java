// Stand-in for Yuwell analysis (com.yuwell.analysis): reads the Glucose Measurement characteristic bytes the
// caller hands it (Bluetooth GLS format: flags, sequence, base time, optional offset, SFLOAT concentration with
// type/location, optional sensor status) and reports the reading, or the sensor status when it flags an error.
package com.yuwell.analysis;

import android.bluetooth.BluetoothDevice;

import com.yuwell.analysis.data.gls.GlucoseData;

import java.util.Calendar;
import java.util.List;

public class GlsAnalyst {

    public interface GlsMeasureCallback {
        void onGlucoseMeasurementRead(BluetoothDevice device, GlucoseData data);

        void onGlucoseErrorRead(BluetoothDevice device, int errorCode);

        void onNumberOfRecordsReceived(BluetoothDevice device, int count);

        void onHistoryGlucoseMeasurementsRead(BluetoothDevice device, List<GlucoseData> list);

        void onRecordAccessOperationError(BluetoothDevice device, int requestCode, int errorCode);

        void onBloodTook();
    }

    private static final GlsAnalyst INSTANCE = new GlsAnalyst();
    private GlsMeasureCallback callbacks;

    public static GlsAnalyst getInstance() {
        return INSTANCE;
    }

    public void setGlsCallbacks(GlsMeasureCallback callbacks) {
        this.callbacks = callbacks;
    }

    /** Reports a reading that has a concentration and no sensor error. */
    public void onGlucoseDataReceived(BluetoothDevice device, byte[] value) {
        GlucoseData data = parse(value);
        if (data != null && data.status == 0 && callbacks != null) {
            callbacks.onGlucoseMeasurementRead(device, data);
        }
    }

    /** Reports the sensor status annunciation of a reading that flags one. */
    public void onGlucoseErrorDataReceived(BluetoothDevice device, byte[] value) {
        GlucoseData data = parse(value);
        if (data != null && data.status != 0 && callbacks != null) {
            callbacks.onGlucoseErrorRead(device, data.status);
        }
    }

    /** The reading in the bytes, or null when they are too short or carry no concentration. */
    static GlucoseData parse(byte[] v) {
        if (v == null || v.length < 10) {
            return null;
        }
        int flags = v[0] & 0xff;
        GlucoseData d = new GlucoseData();
        d.sequenceNumber = u16(v, 1);
        d.time = Calendar.getInstance();
        d.time.clear();
        d.time.set(u16(v, 3), (v[5] & 0xff) - 1, v[6] & 0xff, v[7] & 0xff, v[8] & 0xff, v[9] & 0xff);
        int i = 10;
        if ((flags & 0x01) != 0) {
            if (v.length < i + 2) {
                return null;
            }
            d.time.add(Calendar.MINUTE, (short) u16(v, i));
            i += 2;
        }
        if ((flags & 0x02) == 0 || v.length < i + 3) {
            return null;
        }
        double concentration = sfloat(u16(v, i));
        // Bit 2 clear: kg/L (mg/dL = kg/L * 1e5, mmol/L = mg/dL / 18); set: mol/L (mmol/L = mol/L * 1e3).
        double mmol = (flags & 0x04) == 0 ? concentration * 100000 / 18.0 : concentration * 1000;
        d.value = Math.round(mmol * 10) / 10f;
        d.type = v[i + 2] & 0x0f;
        d.sampleLocation = (v[i + 2] & 0xf0) >> 4;
        i += 3;
        if ((flags & 0x08) != 0 && v.length >= i + 2) {
            d.status = u16(v, i);
        }
        return d;
    }

    private static int u16(byte[] v, int i) {
        return (v[i] & 0xff) | ((v[i + 1] & 0xff) << 8);
    }

    /** IEEE-11073 16-bit float: 4-bit signed exponent, 12-bit signed mantissa. */
    private static double sfloat(int raw) {
        int mantissa = raw & 0x0fff;
        int exponent = raw >> 12;
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        if (exponent >= 0x8) {
            exponent -= 0x10;
        }
        return mantissa * Math.pow(10, exponent);
    }
}
