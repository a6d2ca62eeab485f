/*
 * Response with retcode, msg and a list of Club records, without extending BaseRes.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class LocClubRes {
    public int retcode;
    public String msg;
    public List<Club> data;
}
