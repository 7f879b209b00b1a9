/*
 * One row of the table that HealthValueAdapter shows. type, health_value and max_value are all
 * strings and are displayed as they stand, with no numeric parsing.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class HealthValueBean {
    private String type;
    private String health_value;
    private String max_value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHealth_value() {
        return health_value;
    }

    public void setHealth_value(String health_value) {
        this.health_value = health_value;
    }

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }
}
