/*
 * Plain record of a Long id with rid and did strings, each behind a getter and setter.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * Row of IntelligentDao: the diagnosis id (did) kept for a task (rid).
 */
public class Intelligent {

    /**
     * A Long, not a long, so it can be null until assigned.
     */
    private Long id;
    private String rid;
    private String did;

    public Intelligent(Long id, String rid, String did) {
        this.id = id;
        this.rid = rid;
        this.did = did;
    }

    /**
     * Use when no id is known yet; it passes null as the id.
     */
    public Intelligent(String rid, String did) {
        this(null, rid, did);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
