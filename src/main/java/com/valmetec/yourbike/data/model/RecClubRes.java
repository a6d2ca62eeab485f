/*
 * Response with retcode, msg and a list of Club records.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class RecClubRes {
    public int retcode;
    public String msg;
    public List<Club> data;
}
