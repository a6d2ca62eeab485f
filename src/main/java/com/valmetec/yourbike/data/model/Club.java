/*
 * Holds one club record behind private fields with getter and setter pairs, plus a full
 * constructor and a toString that prints every field. An instance can start empty through the
 * no-argument constructor and be filled in by setters, or be built in one step from all twelve
 * values.
 */
package com.valmetec.yourbike.data.model;

public class Club {
    /**
     * A boxed Long, so it can be null. getId then returns null and toString prints id=null.
     */
    private Long id;
    private String cid;
    private String name;
    private String logo;
    private String notice;
    private String level;
    private String group_id;
    private String location;
    private String owner_id;
    /**
     * The flag and time fields are primitive ints, so they read as 0 rather than null when never
     * set.
     */
    private int is_recommend;
    private int is_official;
    private int create_time;

    /**
     * Leaves every reference field null and every int field 0 until the setters are called.
     */
    public Club() {
    }

    /**
     * Arguments are assigned in declaration order. Swapping two String arguments, such as cid and
     * name, still compiles but stores each value in the wrong field.
     */
    public Club(Long id, String cid, String name, String logo, String notice, String level, String group_id, String location, String owner_id, int is_recommend, int is_official, int create_time) {
        this.id = id;
        this.cid = cid;
        this.name = name;
        this.logo = logo;
        this.notice = notice;
        this.level = level;
        this.group_id = group_id;
        this.location = location;
        this.owner_id = owner_id;
        this.is_recommend = is_recommend;
        this.is_official = is_official;
        this.create_time = create_time;
    }

    public String getCid() {
        return cid;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public Long getId() {
        return id;
    }

    public int getIs_official() {
        return is_official;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getOwner_id() {
        return owner_id;
    }


    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    @Override
    public String toString() {
        // Quotes String fields and leaves numbers bare. For example, id 5 and name "Riders" with
        // nothing else set gives Club{id=5, cid='null', name='Riders', ... is_recommend=0,
        // is_official=0, create_time=0}.
        return "Club{" +
                "id=" + id +
                ", cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", notice='" + notice + '\'' +
                ", level='" + level + '\'' +
                ", group_id='" + group_id + '\'' +
                ", location='" + location + '\'' +
                ", owner_id='" + owner_id + '\'' +
                ", is_recommend=" + is_recommend +
                ", is_official=" + is_official +
                ", create_time=" + create_time +
                '}';
    }
}
