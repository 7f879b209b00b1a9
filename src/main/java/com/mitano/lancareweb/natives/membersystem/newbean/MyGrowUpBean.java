/*
 * Gathers a growth page's data into one object: the int healh_value and five lists. The lists hold
 * GrowupBean upgrade info, HealthContentBean footer sections, HealthValueBean table rows of the
 * kind HealthValueAdapter shows, HealthLevelRuleBean rules and HealthMoreFunctionBean extra items.
 * The accessors pass values and list references straight through.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class MyGrowUpBean {
    /**
     * The accessor names keep the healh_value spelling, so renaming the field means renaming
     * getHealh_value and setHealh_value too.
     */
    private int healh_value;
    private List<GrowupBean> health_upgrade_info;
    private List<HealthContentBean> health_footer_content;
    /**
     * Because the field name itself starts with get_, its getter is getGet_health_value.
     */
    private List<HealthValueBean> get_health_value;
    private List<HealthLevelRuleBean> health_level_rule;
    private List<HealthMoreFunctionBean> health_value_add;

    public int getHealh_value() {
        return healh_value;
    }

    public void setHealh_value(int healh_value) {
        this.healh_value = healh_value;
    }

    public List<GrowupBean> getHealth_upgrade_info() {
        return health_upgrade_info;
    }

    public void setHealth_upgrade_info(List<GrowupBean> health_upgrade_info) {
        this.health_upgrade_info = health_upgrade_info;
    }

    public List<HealthContentBean> getHealth_footer_content() {
        return health_footer_content;
    }

    public void setHealth_footer_content(List<HealthContentBean> health_footer_content) {
        this.health_footer_content = health_footer_content;
    }

    public List<HealthValueBean> getGet_health_value() {
        return get_health_value;
    }

    public void setGet_health_value(List<HealthValueBean> get_health_value) {
        this.get_health_value = get_health_value;
    }

    public List<HealthLevelRuleBean> getHealth_level_rule() {
        return health_level_rule;
    }

    public void setHealth_level_rule(List<HealthLevelRuleBean> health_level_rule) {
        this.health_level_rule = health_level_rule;
    }

    public List<HealthMoreFunctionBean> getHealth_value_add() {
        return health_value_add;
    }

    public void setHealth_value_add(List<HealthMoreFunctionBean> health_value_add) {
        this.health_value_add = health_value_add;
    }
}
