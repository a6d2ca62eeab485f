/*
 * Holds the parsed nearby-shop answer: a caller checks status before it reads contents. Each
 * ContentsBean exposes only getters, so its fields are filled by deserialization, not by code
 * here.
 */
package com.valmetec.yourbike.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * Nearby bike shops in the shape of a Baidu LBS cloud search answer: status 0 means success, and
 * contents lists the shops nearest first.
 */
public class CarShopBaiduRes {

    public int status;
    /**
     * Nothing initialises it here, so it stays null unless the parser fills it. The list order is
     * kept as received.
     */
    public List<ContentsBean> contents;

    /**
     * One shop. Serializable because the list hands it to the detail screen as the "content"
     * extra; id is the shop id the detail request sends.
     */
    public static class ContentsBean implements Serializable {
        private String id;
        private String title;
        private String address;
        private String logo;
        /**
         * Metres from the searched location.
         */
        private int distance;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getLogo() {
            return logo;
        }

        public int getDistance() {
            return distance;
        }
    }
}
