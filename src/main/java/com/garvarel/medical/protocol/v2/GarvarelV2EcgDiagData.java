/*
 * Holds the input of an ECG analysis request: a list of ECG items counted as seconds, plus age and
 * gender, both -1 until set.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgData;

import java.util.List;

public class GarvarelV2EcgDiagData extends GarvarelV2MedicalFrame {
    private int age = -1;
    private int gender = -1;

    private List<IEcgData> data;

    public GarvarelV2EcgDiagData() {
        // GarvarelV2EcgEncoder.encodeOther handles frames with action ID 4 by casting them to this
        // class.
        super((byte) 1, (byte) 4);
    }

    public void setData(List<IEcgData> data) {
        this.data = data;
    }

    /**
     * Counts list entries. Null data gives 0, which also makes getData(index) return null for
     * every index.
     */
    public int getDataSeconds() {
        return data == null ? 0 : data.size();
    }

    public IEcgData getData(int index) {
        if (index < 0 || index >= getDataSeconds()) {
            return null;
        }
        return data.get(index);
    }

    public List<IEcgData> getData() {
        return data;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
