/*
 * initView prepares the screen, and then showRelation and showSchedule each fill their own part,
 * independently of the other.
 */
package com.valmetec.yourbike.ui.contract;

import com.valmetec.yourbike.data.model.PersonInfo;
import com.valmetec.yourbike.data.model.ScheBean;

/**
 * Home page of the signed-in user: follow/fan counts and the riding summary.
 */
public interface RelationScheduleView {

    void initView();

    void showRelation(PersonInfo.RelBean data);

    void showSchedule(ScheBean data);
}
