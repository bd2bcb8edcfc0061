/*
 * Callback through which TeamJoinAdapter reports the TeamGroup whose join icon was tapped.
 */
package com.ralleto.qhd.team;

public interface OnTeamSelectListener {
    void onTeamSelected(TeamGroup team);
}
