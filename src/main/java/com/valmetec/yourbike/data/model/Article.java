/*
 * Holds one article record, with every value, including pageviews, isrec and pubdate, stored as a
 * String that callers convert themselves.
 */
package com.valmetec.yourbike.data.model;

public class Article {
    public String id;
    public String title;
    public String desc;
    public String content;
    public String url;
    public String pageviews;
    public String isrec;
    public String pubdate;
    public String status;
    public String author;
    public String thumb;
    public String tag;
}
