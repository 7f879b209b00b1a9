/*
 * Holds one family member's record as a mutable, serializable value object. Every field is private
 * and reached only through a matching public getter and setter, with no validation, conversion or
 * link between fields. Callers fill it one field at a time and read it back the same way. The
 * class keeps no invariants, so keeping related fields consistent is left to whoever sets them: a
 * flag and its URL, a value and its TM twin, or phone and mobile.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's structure. Adding,
 * removing or retyping a field changes that value, and instances serialized under the old
 * structure then fail to deserialize with InvalidClassException. Every field is a String or an
 * int, so the whole object can be serialized as is.
 */
public class MemberBean implements Serializable {

    /**
     * 姓名
     */
    private String fullname;
    private String avatar;

    /**
     * 男/女
     */
    private String gender;
    /**
     * doctor, doctorid and doctorname are three independent fields. Setting one never updates the
     * others, and doctorid reads 0 until its setter runs.
     */
    private String doctor;
    private int doctorid;
    private String doctorname;
    /**
     * Like every int field in this class, these read 0 until a setter runs, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int health;
    private int kind;
    private int apply;
    private int isme;
    /**
     * 身份证号
     */
    private String citizen_id_number;
    /**
     * age is a String kept apart from birthdate. Nothing derives one from the other, so the two
     * can disagree.
     */
    private String age;
    private int id;
    /**
     * phone, mobile, fullmobile and mobileTM are four separate Strings. No setter copies or
     * formats a value between them.
     */
    private String phone;
    private String location;


    private int index;
    /**
     * Each URL String here sits next to an int of the same stem: apply, health and kind here, and
     * later inocu, referral, prescribe, oldMan, viewReport, contract_list, monthlySum and viewChs.
     * The pairing exists in the names only, and setting the int leaves its URL untouched.
     */
    private String applyurl;
    private String healthurl;
    private String kindurl;
    private String mobile;
    private int register;

    private int iscreateuser;
    /**
     * ishomeowner shares its name with a field in PermissionBean, but nothing in either class
     * copies a value between them.
     */
    private int ishomeowner;
    private int relationtype;

    private String inocuurl;
    private int inocu;
    private String referralurl;
    private int referral;
    private int modify;

    /**
     * homeowner_id is a String, while id, userid, relationid and space_id are ints, so comparing
     * it with those needs an explicit conversion.
     */
    private String homeowner_id;
    private String birthdate;
    private String username;
    private int space_id;
    private String fullmobile;
    private int prescribeShow;
    private String prescribeUrl;

    private int oldMan;
    private String oldManUrl;
    //检验报告查看
    private int viewReport;
    private String viewReportUrl;
    //电子病历
    private int contract_list_show;
    private String contract_list_link;
    //在线聊天
    private int monline_show;
    /**
     * inocushow, inocu and inocuurl are three separate fields. Each setter writes only its own
     * field.
     */
    private int inocushow;

    private String guardian_name;//监护人姓名
    private String guardian_idcard;//监护人身份证号
    /**
     * guardian_nameTM and guardian_idcardTM are stored apart from guardian_name and
     * guardian_idcard, and each setter writes only its own field.
     */
    private String guardian_nameTM;
    private String guardian_idcardTM;


    /**
     * Reads fullnameTM, which is declared below this method. Java resolves fields across the whole
     * class, so where a field is declared relative to its accessors has no effect.
     */
    public String getFullnameTM() {
        return fullnameTM;
    }

    public void setFullnameTM(String fullnameTM) {
        this.fullnameTM = fullnameTM;
    }

    /**
     * fullnameTM, mobileTM and citizen_id_numberTM match fullname, mobile and citizen_id_number by
     * name only. Both versions of each are stored independently and may hold different text.
     */
    private String fullnameTM;
    private String mobileTM;
    private String citizen_id_numberTM;
    /**
     * showEdit is kept separately from operate_power and modify, and no code here keeps the three
     * in step.
     */
    private int showEdit;

    private int monthlySum;
    private String monthlySumUrl;
    private int viewChs;
    private String viewChsUrl;

    public int getMonthlySum() {
        return monthlySum;
    }

    public void setMonthlySum(int monthlySum) {
        this.monthlySum = monthlySum;
    }

    public String getMonthlySumUrl() {
        return monthlySumUrl;
    }

    public void setMonthlySumUrl(String monthlySumUrl) {
        this.monthlySumUrl = monthlySumUrl;
    }

    public int getViewChs() {
        return viewChs;
    }

    public void setViewChs(int viewChs) {
        this.viewChs = viewChs;
    }

    public String getViewChsUrl() {
        return viewChsUrl;
    }

    public void setViewChsUrl(String viewChsUrl) {
        this.viewChsUrl = viewChsUrl;
    }

    public int getShowEdit() {
        return showEdit;
    }

    public void setShowEdit(int showEdit) {
        this.showEdit = showEdit;
    }

    public String getMobileTM() {
        return mobileTM;
    }

    public void setMobileTM(String mobileTM) {
        this.mobileTM = mobileTM;
    }

    public String getCitizen_id_numberTM() {
        return citizen_id_numberTM;
    }

    public void setCitizen_id_numberTM(String citizen_id_numberTM) {
        this.citizen_id_numberTM = citizen_id_numberTM;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getGuardian_idcard() {
        return guardian_idcard;
    }

    public void setGuardian_idcard(String guardian_idcard) {
        this.guardian_idcard = guardian_idcard;
    }

    public String getGuardian_nameTM() {
        return guardian_nameTM;
    }

    public void setGuardian_nameTM(String guardian_nameTM) {
        this.guardian_nameTM = guardian_nameTM;
    }

    public String getGuardian_idcardTM() {
        return guardian_idcardTM;
    }

    public void setGuardian_idcardTM(String guardian_idcardTM) {
        this.guardian_idcardTM = guardian_idcardTM;
    }

    public int getMonline_show() {
        return monline_show;
    }

    public void setMonline_show(int monline_show) {
        this.monline_show = monline_show;
    }

    public int getContract_list_show() {
        return contract_list_show;
    }

    public void setContract_list_show(int contract_list_show) {
        this.contract_list_show = contract_list_show;
    }

    public String getContract_list_link() {
        return contract_list_link;
    }

    public void setContract_list_link(String contract_list_link) {
        this.contract_list_link = contract_list_link;
    }

    public String getViewReportUrl() {
        return viewReportUrl;
    }

    public void setViewReportUrl(String viewReportUrl) {
        this.viewReportUrl = viewReportUrl;
    }

    public int getViewReport() {
        return viewReport;
    }

    public void setViewReport(int viewReport) {
        this.viewReport = viewReport;
    }

    public int getOldMan() {
        return oldMan;
    }

    public void setOldMan(int oldMan) {
        this.oldMan = oldMan;
    }

    public String getOldManUrl() {
        return oldManUrl;
    }

    public void setOldManUrl(String oldManUrl) {
        this.oldManUrl = oldManUrl;
    }

    public int getPrescribeShow() {
        return prescribeShow;
    }

    public void setPrescribeShow(int prescribeShow) {
        this.prescribeShow = prescribeShow;
    }

    public String getPrescribeUrl() {
        return prescribeUrl;
    }

    public void setPrescribeUrl(String prescribeUrl) {
        this.prescribeUrl = prescribeUrl;
    }

    /**
     * Returns the stored value as is. There is no formatting, and no fallback to mobile or phone
     * when it is null.
     */
    public String getFullmobile() {
        return fullmobile;
    }


    public void setFullmobile(String fullmobile) {
        this.fullmobile = fullmobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * Reads 0 until setSpace_id is called.
     */
    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public String getHomeowner_id() {
        return homeowner_id;
    }

    public void setHomeowner_id(String homeowner_id) {
        this.homeowner_id = homeowner_id;
    }

    public int getInocushow() {
        return inocushow;
    }

    public void setInocushow(int inocushow) {
        this.inocushow = inocushow;
    }

    public int getModify() {
        return modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }

    public int getReferral() {
        return referral;
    }

    public void setReferral(int referral) {
        this.referral = referral;
    }

    public String getReferralurl() {
        return referralurl;
    }

    public void setReferralurl(String referralurl) {
        this.referralurl = referralurl;
    }

    public int getInocu() {
        return inocu;
    }

    public void setInocu(int inocu) {
        this.inocu = inocu;
    }

    public String getInocuurl() {
        return inocuurl;
    }

    public void setInocuurl(String inocuurl) {
        this.inocuurl = inocuurl;
    }

    public int getRelationtype() {
        return relationtype;
    }

    public void setRelationtype(int relationtype) {
        this.relationtype = relationtype;
    }

    public int getIshomeowner() {
        return ishomeowner;
    }

    public void setIshomeowner(int ishomeowner) {
        this.ishomeowner = ishomeowner;
    }

    public int getIscreateuser() {
        return iscreateuser;
    }

    public void setIscreateuser(int iscreateuser) {
        this.iscreateuser = iscreateuser;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getKindurl() {
        return kindurl;
    }

    public void setKindurl(String kindurl) {
        this.kindurl = kindurl;
    }

    public String getHealthurl() {
        return healthurl;
    }

    public void setHealthurl(String healthurl) {
        this.healthurl = healthurl;
    }


    public String getApplyurl() {
        return applyurl;
    }

    public void setApplyurl(String applyurl) {
        this.applyurl = applyurl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Accessor names copy the field names exactly, underscores included, so the JavaBeans property
     * name is citizen_id_number. Renaming either the field or its accessor changes the name that
     * reflection-based bean tools see.
     */
    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    /**
     * relationid (int), relation (String) and relationtype (int) are three separate fields, and
     * none is derived from another.
     */
    public int getRelationid() {
        return relationid;
    }

    public void setRelationid(int relationid) {
        this.relationid = relationid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    private int relationid;
    private int userid;
    private String relation;

    /**
     * visit_power and apply_power share names with fields in PermissionBean, and operate_power has
     * no field of that name there. No code in either class copies values between the two.
     */
    private int visit_power;

    private int operate_power; //编辑权限

    private int apply_power;

    public int getVisit_power() {
        return visit_power;
    }

    public void setVisit_power(int visit_power) {
        this.visit_power = visit_power;
    }


    public int getOperate_power() {
        return operate_power;
    }

    public void setOperate_power(int operate_power) {
        this.operate_power = operate_power;
    }

    public int getApply_power() {
        return apply_power;
    }

    public void setApply_power(int apply_power) {
        this.apply_power = apply_power;
    }

    /**
     * Returns the stored String reference. String is immutable, so a caller cannot change the bean
     * through the returned value.
     */
    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Stores whatever is passed, including null or text outside the two values the field's comment
     * lists. No check is made.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public int getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(int doctorid) {
        this.doctorid = doctorid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    /**
     * Returns 0 if setIsme was never called.
     */
    public int getIsme() {
        return isme;
    }

    public void setIsme(int isme) {
        this.isme = isme;
    }


}
