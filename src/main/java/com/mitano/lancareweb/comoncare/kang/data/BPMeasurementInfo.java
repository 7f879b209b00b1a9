/*
 * Holds one blood-pressure reading as mutable fields that a caller fills through the setters and
 * reads back through the getters. The flag decides which fields mean anything: the three values
 * for MEAS_SUCCESS, the note for MEAS_FAILURE.
 */
package com.mitano.lancareweb.comoncare.kang.data;

public class BPMeasurementInfo {
 
	public static final int MEAS_SUCCESS = 1;
	public static final int MEAS_FAILURE = 2;
	
	private int meas_flag;
	private int pulse_value;	
	private int sbp_value;
	private int dbp_value;

	private String note;
	
	/**
	 * 设置结果状态
	 */
    public void setMeasFlag(int meas_flag) {
		this.meas_flag = meas_flag;
	}

    /**
	 * 设置结果的收缩压
	 */
    public void setSbpValue(int sbp_value) {
		this.sbp_value = sbp_value;
	}

    /**
	 * 设置结果的舒张压
	 */
    public void setDbpValue(int dbp_value) {
		this.dbp_value = dbp_value;
	}

    /**
	 * 设置结果的脉率
	 */
    public void setPulseValue(int pulse_value) {
		this.pulse_value = pulse_value;
	}

    /**
	 * 设置错误信息
	 */
    public void setNote(String note) {
		this.note = note;
	}

    /**
	 * 判定结果状态,只有是MEAS_SUCCESS才有血压值
	 */
     public int getMeasFlag() {
         return meas_flag;
     }

     /**
 	 * 获取结果的收缩压
 	 */
     public int getSbpValue() {
         return sbp_value;
     }

     /**
  	 * 获取结果的舒张压
  	 */
      public int getDbpValue() {
         return dbp_value;
      }

      /**
	 * 获取结果的脉率
	 */
      public int getPulseValue() {
         return pulse_value;
      }


      public String getNote() {
		return note;
	 }
      
   
      /**
       * 以字符串方式引用
       */
	  public String toString(){
		  StringBuilder sb = new StringBuilder("Measure result:");
		  // Only the two known flags add text, so any other value, including the default 0 of a
		  // fresh object, leaves just the prefix. For example, flag 1 with readings 120/80 and
		  // pulse 72 gives "Measure result:success [1] systolic pressure:[120] diastolic
		  // pressure:[80] pulse:[72]".
		  if (meas_flag == MEAS_SUCCESS){
			  sb.append("success").append(" [").append(meas_flag).append("]")
			  .append(" systolic pressure:").append("[").append(sbp_value).append("]")
			  .append(" diastolic pressure:").append("[").append(dbp_value).append("]")
			  .append(" pulse:").append("[").append(pulse_value).append("]");
		  }
		  if(meas_flag == MEAS_FAILURE){
			  // A null note is appended as the text "null" by StringBuilder.
			  sb.append("failure:").append(note);
		  }
		  return sb.toString();
	  }
}
