package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The user the body fat figures are worked out for. Height in cm, weight in kg.
 */
public class ICUserInfo {
    public int userIndex;
    public int age;
    public int height;
    public int weight;
    public ICConstant.ICSexType sex;
    public ICConstant.ICPeopleType peopleType;
    public ICConstant.ICKitchenScaleUnit kitchenUnit;
    public ICConstant.ICRulerUnit rulerUnit;
}
