/*
 * Holds one like with its target id, user id, a String pub_date and a nested User.
 */
package com.valmetec.yourbike.data.model;

public class Like {
    public String id;
    public String target_id;
    public String user_id;
    public String pub_date;
    public User user;
}
