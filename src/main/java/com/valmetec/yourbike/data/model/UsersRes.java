/*
 * Extends BaseRes with a list of User entries.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class UsersRes extends BaseRes {
    public List<User> data;
}
