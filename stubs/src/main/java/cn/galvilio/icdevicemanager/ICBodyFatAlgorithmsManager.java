// Stand-in for the ICDeviceManager body scale engine (not served): recalculates the BMI of a
// weight for a user; the vendor's body fat formulas are not rebuilt.
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;

public class ICBodyFatAlgorithmsManager {

    public ICWeightData reCalcBodyFatWithWeightData(ICWeightData weightData, ICUserInfo userInfo) {
        if (weightData == null || userInfo == null || userInfo.height <= 0) {
            return null;
        }
        ICWeightData result = weightData.clone();
        double metres = userInfo.height / 100.0;
        result.bmi = Math.round(weightData.weight_kg / (metres * metres) * 10) / 10.0;
        result.isStabilized = true;
        return result;
    }
}
