/*
 * Wraps one car shop record in a response with a return code and a message. Every field is private
 * behind getter and setter pairs, unlike the public fields of most sibling models. data is a
 * single DataBean rather than a list, so a caller reads getData() and then takes the shop values
 * from it. Nothing is validated or defaulted, so any value never set stays null, or 0 for retcode.
 */
package com.valmetec.yourbike.data.model;

public class CarShopInfoData {

    /**
     * Reached only through getRetcode and setRetcode, and it stays 0 until set.
     */
    private int retcode;
    private String msg;
    /**
     * Null until setData runs or the object is filled in, so callers must check getData() before
     * reading shop values.
     */
    private DataBean data;

    public int getRetcode() {
        return retcode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Shop details. Every value, times and location included, is a String and is returned exactly
     * as stored, with no parsing or trimming.
     */
    public static class DataBean {
        private String id;
        private String sid;
        private String name;
        private String sub_name;
        private String logo;
        private String service_content;
        private String description;
        /**
         * Opening and closing times are kept as raw text, so any comparison or formatting happens
         * in the caller.
         */
        private String open_time;
        private String close_time;
        private String phone;
        private String contact;
        /**
         * images and location are each one String, and the caller has to split or parse whatever
         * structure they carry.
         */
        private String images;
        private String poiname;
        private String location;
        private String reg_date;
        private String status;

        public String getId() {
            return id;
        }

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        /**
         * Accessor names keep the underscore spelling of the fields, such as getSub_name, so each
         * getter and setter maps to exactly one field.
         */
        public String getSub_name() {
            return sub_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getService_content() {
            return service_content;
        }

        public String getDescription() {
            return description;
        }

        public String getOpen_time() {
            return open_time;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getPhone() {
            return phone;
        }

        public String getContact() {
            return contact;
        }

        public String getImages() {
            return images;
        }

        public String getPoiname() {
            return poiname;
        }

        public String getLocation() {
            return location;
        }

        public String getReg_date() {
            return reg_date;
        }

        public String getStatus() {
            return status;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setService_content(String service_content) {
            this.service_content = service_content;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setPoiname(String poiname) {
            this.poiname = poiname;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setReg_date(String reg_date) {
            this.reg_date = reg_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * These setters sit after the nested class but work on the outer retcode, msg and data fields.
     */
    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
