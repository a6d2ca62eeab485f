/*
 * Response with retcode, msg and a list of RouteHistory records.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class RouteHistoryRes {
    public int retcode;
    public String msg;
    public List<RouteHistory> data;
}
