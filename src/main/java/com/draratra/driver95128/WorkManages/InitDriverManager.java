/*
 * Reads the team switch and the team page address from the driver configuration, passing off and
 * an empty string as the defaults.
 */
package com.draratra.driver95128.WorkManages;

import com.draratra.driver95128.sys.SysConfigs;

/**
 * 爱心车队信息，来自司机端配置
 */
public class InitDriverManager {

    public boolean isTeam() {
        return SysConfigs.enable("team", false);
    }

    public String getTeamUrl() {
        return SysConfigs.getString("team_url", "");
    }
}
