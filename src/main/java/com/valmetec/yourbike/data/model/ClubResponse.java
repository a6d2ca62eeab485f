/*
 * Response whose data is a single Club rather than a list, alongside retcode and msg.
 */
package com.valmetec.yourbike.data.model;

public class ClubResponse {
    public int retcode;
    public String msg;
    public Club data;
}
