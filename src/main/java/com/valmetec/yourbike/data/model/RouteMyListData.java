/*
 * Holds a decoded reply listing routes: a return code, a message and one DataBean per route, with
 * its points kept as a string and its distance as an int.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class RouteMyListData {

	public int retcode;
	public String msg;
	public List<DataBean> data;

	public static class DataBean {

		public String id;
		public String uid;
		public String name;
		public String points;
		public int distance;
		public String thumb;
		public String create_date;
	}
}
