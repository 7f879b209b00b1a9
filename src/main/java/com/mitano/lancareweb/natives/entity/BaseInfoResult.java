package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps one BaseInfoEntity under data, together with lists of DepartmentEntity and Positional
 * entries. The getters return the stored references, so a list read through a getter is the same
 * list held here, and lists never set stay null.
 */
public class BaseInfoResult implements Serializable {

    private BaseInfoEntity data;
    private List<DepartmentEntity> department_info;
    private List<Positional> positional_info;

    public BaseInfoEntity getData() {
        return data;
    }

    public void setData(BaseInfoEntity data) {
        this.data = data;
    }

    public List<DepartmentEntity> getDepartment_info() {
        return department_info;
    }

    public void setDepartment_info(List<DepartmentEntity> department_info) {
        this.department_info = department_info;
    }

    public List<Positional> getPositional_info() {
        return positional_info;
    }

    public void setPositional_info(List<Positional> positional_info) {
        this.positional_info = positional_info;
    }
}
