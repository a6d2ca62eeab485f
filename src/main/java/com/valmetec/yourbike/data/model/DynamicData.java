/*
 * Holds retcode, msg and a list of Dynamic posts, without extending BaseRes.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class DynamicData {
    public int retcode;
    public String msg;
    public List<Dynamic> data;
}
