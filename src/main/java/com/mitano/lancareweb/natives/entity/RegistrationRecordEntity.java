/*
 * Holds one registration record as plain fields with getters and setters, and lets it be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and CREATOR.createFromParcel builds a fresh instance and reads them back in exactly that order
 * with matching types, so the two sequences must be edited together. Four fields are never written
 * to the parcel, so a recreated copy loses their values. Apart from isContracted, which turns the
 * contracted int into a boolean, and the parcel methods, every method just stores or returns a
 * field.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationRecordEntity implements Parcelable {
	private String id;
	private String doctor_name;
	private String dept_name;
	private String register_date;
	private String time_desc;
	private String user_name;
	private String hospital_name;
	private String hospital_id;
	private String hour_start;
	private String hour_end;
	private String register_fee;
	private String pay_name;
	private String header_pic_url;
	private String qcode_url;
	/**
	 * Like the other int fields, status is 0 until set; the String fields are null until set,
	 * except url.
	 */
	private int status;
	private String register_order;
	private String insert_time;
	private String clinic_type;
	private String doctor_no;
	private String dept_no;
	private String clinic_fee;
	private String other_fee;
	private String register_detail_id;
	private String user_id;
	private int pay_flag;
	private String pay_url;
	private int pay_type;
	private int cancel_flag;
	private int cancel_type;
	private int appointment_limits;
	private int appointment_num;
	private int contracted;
	private String o_id;
	/**
	 * count_down, reg_type and the other package-access fields below can also be set directly by
	 * code in this package, bypassing their setters.
	 */
	int count_down;//计时
	int reg_type;
	/**
	 * set_count_down is a String, while count_down is an int; both go into the parcel, each
	 * written and read with its own type.
	 */
	String set_count_down;


	int used_amount;
	String service_description;//描述
	String service_pic_url;//图标

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	String status_msg;
	String icon_url;
	String icon_color;
	String medical_insurance_private;
	int register_type;
	int check_in;//签到状态
	int total_time;//总时长
	int current_time;
	int check_time;//签到时间
	/**
	 * reg_key is not written by writeToParcel, so a copy rebuilt from a parcel has reg_key null.
	 */
	private String reg_key;
	int orders_id;//订单id
	String doctor_type;
	/**
	 * url starts as an empty string rather than null. Like url_type and url_address, it is not
	 * parcelled, so a recreated copy has url empty, url_type 0 and url_address null.
	 */
	String url="";
	int url_type;
	String url_address;

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	/**
	 * about is declared after the accessors that use it, and it is the last value written to and
	 * read from the parcel.
	 */
	String about;

	public String getDoctor_type() {
		return doctor_type;
	}

	public void setDoctor_type(String doctor_type) {
		this.doctor_type = doctor_type;
	}

	public int getOrders_id() {
		return orders_id;
	}

	public void setOrders_id(int orders_id) {
		this.orders_id = orders_id;
	}

	public int getTotal_time() {
		return total_time;
	}

	public void setTotal_time(int total_time) {
		this.total_time = total_time;
	}

	public int getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(int current_time) {
		this.current_time = current_time;
	}

	public int getCheck_time() {
		return check_time;
	}

	public void setCheck_time(int check_time) {
		this.check_time = check_time;
	}

	public int getCheck_in() {
		return check_in;
	}

	public void setCheck_in(int check_in) {
		this.check_in = check_in;
	}

	public int getRegister_type() {
		return register_type;
	}

	public void setRegister_type(int register_type) {
		this.register_type = register_type;
	}

	public String getMedical_insurance_private() {
		return medical_insurance_private;
	}

	public void setMedical_insurance_private(String medical_insurance_private) {
		this.medical_insurance_private = medical_insurance_private;
	}

	public String getIcon_color() {
		return icon_color;
	}

	public void setIcon_color(String icon_color) {
		this.icon_color = icon_color;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getService_description() {
		return service_description;
	}

	public void setService_description(String service_description) {
		this.service_description = service_description;
	}

	public String getService_pic_url() {
		return service_pic_url;
	}

	public void setService_pic_url(String service_pic_url) {
		this.service_pic_url = service_pic_url;
	}

	public int getUsed_amount() {
		return used_amount;
	}

	public void setUsed_amount(int used_amount) {
		this.used_amount = used_amount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUrl_type() {
		return url_type;
	}

	public void setUrl_type(int url_type) {
		this.url_type = url_type;
	}

	public String getUrl_address() {
		return url_address;
	}

	public void setUrl_address(String url_address) {
		this.url_address = url_address;
	}

	public String getSet_count_down() {
		return set_count_down;
	}

	public void setSet_count_down(String set_count_down) {
		this.set_count_down = set_count_down;
	}

	public int getReg_type() {
		return reg_type;
	}

	public void setReg_type(int reg_type) {
		this.reg_type = reg_type;
	}

	public int getCount_down() {
		return count_down;
	}

	public void setCount_down(int count_down) {
		this.count_down = count_down;
	}

	public String getO_id() {
		return o_id;
	}

	public void setO_id(String o_id) {
		this.o_id = o_id;
	}

	public int getContracted() {
		return contracted;
	}

	public void setContracted(int contracted) {
		this.contracted = contracted;
	}

	/**
	 * Returns true only when contracted is exactly 1; values such as 0, 2 or -1 all give false.
	 * getContracted still exposes the raw int.
	 */
	public boolean isContracted() {
		if (contracted == 1)
			return true;
		else
			return false;
	}

	public String getReg_key() {
		return reg_key;
	}

	public void setReg_key(String reg_key) {
		this.reg_key = reg_key;
	}

	public int getAppointment_limits() {
		return appointment_limits;
	}

	public void setAppointment_limits(int appointment_limits) {
		this.appointment_limits = appointment_limits;
	}

	public int getAppointment_num() {
		return appointment_num;
	}

	public void setAppointment_num(int appointment_num) {
		this.appointment_num = appointment_num;
	}

	public int getCancel_type() {
		return cancel_type;
	}

	public void setCancel_type(int cancel_type) {
		this.cancel_type = cancel_type;
	}

	public int getCancel_flag() {
		return cancel_flag;
	}

	public void setCancel_flag(int cancel_flag) {
		this.cancel_flag = cancel_flag;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getPay_flag() {
		return pay_flag;
	}

	public void setPay_flag(int pay_flag) {
		this.pay_flag = pay_flag;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRegister_detail_id() {
		return register_detail_id;
	}

	public void setRegister_detail_id(String register_detail_id) {
		this.register_detail_id = register_detail_id;
	}

	public String getClinic_fee() {
		return clinic_fee;
	}

	public void setClinic_fee(String clinic_fee) {
		this.clinic_fee = clinic_fee;
	}

	public String getOther_fee() {
		return other_fee;
	}

	public void setOther_fee(String other_fee) {
		this.other_fee = other_fee;
	}

	public String getDept_no() {
		return dept_no;
	}

	public void setDept_no(String dept_no) {
		this.dept_no = dept_no;
	}

	public String getDoctor_no() {
		return doctor_no;
	}

	public void setDoctor_no(String doctor_no) {
		this.doctor_no = doctor_no;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getRegister_date() {
		return register_date;
	}

	public void setRegister_date(String register_date) {
		this.register_date = register_date;
	}

	public String getTime_desc() {
		return time_desc;
	}

	public void setTime_desc(String time_desc) {
		this.time_desc = time_desc;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public String getHour_start() {
		return hour_start;
	}

	public void setHour_start(String hour_start) {
		this.hour_start = hour_start;
	}

	public String getHour_end() {
		return hour_end;
	}

	public void setHour_end(String hour_end) {
		this.hour_end = hour_end;
	}

	public String getRegister_fee() {
		return register_fee;
	}

	public void setRegister_fee(String register_fee) {
		this.register_fee = register_fee;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	/**
	 * getUser_image and setUser_image are aliases for header_pic_url, the same field used by
	 * getHeader_pic_url and setHeader_pic_url, so setting through one changes what the other
	 * returns.
	 */
	public String getUser_image() {
		return header_pic_url;
	}

	public void setUser_image(String user_image) {
		this.header_pic_url = user_image;
	}

	public String getQcode_url() {
		return qcode_url;
	}

	public void setQcode_url(String qcode_url) {
		this.qcode_url = qcode_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRegister_order() {
		return register_order;
	}

	public void setRegister_order(String register_order) {
		this.register_order = register_order;
	}

	public String getInsert_time() {
		return insert_time;
	}

	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}

	public String getClinic_type() {
		return clinic_type;
	}

	public void setClinic_type(String clinic_type) {
		this.clinic_type = clinic_type;
	}

	public String getHeader_pic_url() {
		return header_pic_url;
	}

	public void setHeader_pic_url(String header_pic_url) {
		this.header_pic_url = header_pic_url;
	}

	/**
	 * Returns 0 because the parcel carries only strings and ints and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 51 fields as a fixed sequence of writeString and writeInt calls. A parcel stores
	 * values without names, so createFromParcel must read exactly the same sequence. One swapped,
	 * added or missing call shifts every later read onto the wrong field; for example, status
	 * written with writeInt but read with readString would misalign all the fields after it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(doctor_name);
		dest.writeString(dept_name);
		dest.writeString(register_date);
		dest.writeString(time_desc);
		dest.writeString(user_name);
		dest.writeString(hospital_name);
		dest.writeString(hospital_id);
		dest.writeString(hour_start);
		dest.writeString(hour_end);
		dest.writeString(register_fee);
		dest.writeString(pay_name);
		dest.writeString(header_pic_url);
		dest.writeString(qcode_url);
		// status is the first int in the sequence and comes after fourteen strings; its read in
		// createFromParcel sits at the same position.
		dest.writeInt(status);
		dest.writeString(register_order);
		dest.writeString(insert_time);
		dest.writeString(clinic_type);
		dest.writeString(doctor_no);
		dest.writeString(dept_no);
		dest.writeString(clinic_fee);
		dest.writeString(other_fee);
		dest.writeString(register_detail_id);
		dest.writeString(user_id);
		dest.writeInt(pay_flag);
		dest.writeString(pay_url);
		dest.writeInt(pay_type);
		dest.writeInt(cancel_flag);
		dest.writeInt(cancel_type);
		dest.writeInt(appointment_limits);
		dest.writeInt(appointment_num);
		dest.writeInt(contracted);
		// From here on, ints and strings alternate, so a new field must be added at the same point
		// and with the same type in both this method and createFromParcel.
		dest.writeString(o_id);
		dest.writeInt(count_down);
		dest.writeInt(reg_type);
		dest.writeString(set_count_down);
		dest.writeInt(used_amount);
		dest.writeString(service_description);
		dest.writeString(service_pic_url);
		dest.writeString(status_msg);
		dest.writeString(icon_url);
		dest.writeString(icon_color);
		dest.writeString(medical_insurance_private);
		dest.writeInt(register_type);
		dest.writeInt(check_in);
		dest.writeInt(total_time);
		dest.writeInt(current_time);
		dest.writeInt(check_time);
		dest.writeInt(orders_id);
		dest.writeString(doctor_type);
		// about is written last; reg_key, url, url_type and url_address have no write call at all.
		dest.writeString(about);
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild instances from a
	 * parcel, so it must keep that name and stay static.
	 */
	public static final Creator<RegistrationRecordEntity> CREATOR = new Creator<RegistrationRecordEntity>() {

		@Override
		public RegistrationRecordEntity createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so field initializers run first; this is
			// why url comes back as an empty string even though it is never read from the parcel.
			RegistrationRecordEntity entity = new RegistrationRecordEntity();
			// readString returns null wherever writeString wrote null, so null string fields
			// survive the round trip unchanged.
			entity.id = source.readString();
			entity.doctor_name = source.readString();
			entity.dept_name = source.readString();
			entity.register_date = source.readString();
			entity.time_desc = source.readString();
			entity.user_name = source.readString();
			entity.hospital_name = source.readString();
			entity.hospital_id = source.readString();
			entity.hour_start = source.readString();
			entity.hour_end = source.readString();
			entity.register_fee = source.readString();
			entity.pay_name = source.readString();
			entity.header_pic_url = source.readString();
			entity.qcode_url = source.readString();
			entity.status = source.readInt();
			entity.register_order = source.readString();
			entity.insert_time = source.readString();
			entity.clinic_type = source.readString();
			entity.doctor_no = source.readString();
			entity.dept_no = source.readString();
			entity.clinic_fee = source.readString();
			entity.other_fee = source.readString();
			entity.register_detail_id = source.readString();
			entity.user_id = source.readString();
			entity.pay_flag = source.readInt();
			entity.pay_url = source.readString();
			entity.pay_type = source.readInt();
			entity.cancel_flag = source.readInt();
			entity.cancel_type = source.readInt();
			entity.appointment_limits = source.readInt();
			entity.appointment_num = source.readInt();
			entity.contracted =source.readInt();
			entity.o_id = source.readString();
			entity.count_down =source.readInt();
			entity.reg_type = source.readInt();
			entity.set_count_down =source.readString();
			entity.used_amount = source.readInt();
			entity.service_description = source.readString();
			entity.service_pic_url = source.readString();
			entity.status_msg= source.readString();
			entity.icon_url= source.readString();
			entity.icon_color= source.readString();
			entity.medical_insurance_private= source.readString();
			entity.register_type= source.readInt();
			entity.check_in= source.readInt();
			entity.total_time= source.readInt();
			entity.current_time= source.readInt();
			entity.check_time= source.readInt();
			entity.orders_id= source.readInt();
			entity.doctor_type= source.readString();
			entity.about= source.readString();
			return entity;
		}

		@Override
		public RegistrationRecordEntity[] newArray(int size) {
			return new RegistrationRecordEntity[size];
		}
	};

}
