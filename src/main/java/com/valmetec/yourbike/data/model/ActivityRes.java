/*
 * Adds a list of Activity records to the retcode and msg inherited from BaseRes.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class ActivityRes extends BaseRes {
    public List<Activity> data;
}
