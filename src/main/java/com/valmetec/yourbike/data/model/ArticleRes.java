/*
 * Adds a list of Article records to the retcode and msg inherited from BaseRes.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class ArticleRes extends BaseRes {
    public List<Article> data;
}
