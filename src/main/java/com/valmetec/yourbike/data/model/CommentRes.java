/*
 * Adds a list of Comment records to the retcode and msg inherited from BaseRes.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class CommentRes extends BaseRes {
    public List<Comment> data;
}
