/*
 * Has the same three fields as CommentRes but does not extend BaseRes, so it is not Serializable.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 手机端俱乐部动态部分接口类
 */

public class CommentsData {
    public int retcode;
    public String msg;
    public List<Comment> data;
}
