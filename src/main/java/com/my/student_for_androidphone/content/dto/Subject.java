/*
 * Holds one saved answer record with a nullable Long key and thirteen String columns, built either
 * through the full constructor or through the nested Builder. The Builder collects the String
 * values by chained calls, and build passes null as the id, so a new record carries no key until
 * one is assigned with setId.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * Row of SubjectDao: one saved answer of a task (rId) question (pId). Top-level questions have
 * parentId "0"; a sub-question has its parent question's id there.
 */
public class Subject {

    /**
     * A Long, not a long, so null can stand for a record without a key yet; Builder.build always
     * leaves it null.
     */
    private Long id;
    private String rId;
    private String pId;
    private String result;
    private String time;
    private String fenlei;
    private String parentId;
    private String df;
    private String img;
    private String answer;
    private String kId;
    private String questiontype;
    private String catalogId;
    private String topicHtml;

    /**
     * Takes every column in declaration order, id first, and stores all fourteen arguments as
     * passed, null included, with no checks. Since thirteen arguments are Strings, passing two in
     * the wrong order still compiles; the named Builder calls avoid that mix-up.
     */
    public Subject(Long id, String rId, String pId, String result, String time, String fenlei, String parentId, String df, String img, String answer, String kId, String questiontype, String catalogId, String topicHtml) {
        this.id = id;
        this.rId = rId;
        this.pId = pId;
        this.result = result;
        this.time = time;
        this.fenlei = fenlei;
        this.parentId = parentId;
        this.df = df;
        this.img = img;
        this.answer = answer;
        this.kId = kId;
        this.questiontype = questiontype;
        this.catalogId = catalogId;
        this.topicHtml = topicHtml;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The accessor names use RId, PId and KId, with a capital letter after get and set, while the
     * fields are rId, pId and kId.
     */
    public String getRId() {
        return rId;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getKId() {
        return kId;
    }

    public void setKId(String kId) {
        this.kId = kId;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getTopicHtml() {
        return topicHtml;
    }

    public void setTopicHtml(String topicHtml) {
        this.topicHtml = topicHtml;
    }

    /**
     * Mutable and reusable: each setter overwrites one value and returns this for chaining, and
     * any value never set stays null. It does not fill in parentId, so a top-level record needs
     * parentId("0") set explicitly.
     */
    public static class Builder {
        private String rId;
        private String pId;
        private String result;
        private String time;
        private String fenlei;
        private String parentId;
        private String df;
        private String img;
        private String answer;
        private String kId;
        private String questiontype;
        private String catalogId;
        private String topicHtml;

        /**
         * Each call sets one field, and the last call for a field wins: rId("a").rId("b") keeps
         * "b".
         */
        public Builder rId(String rId) {
            this.rId = rId;
            return this;
        }

        public Builder pId(String pId) {
            this.pId = pId;
            return this;
        }

        public Builder result(String result) {
            this.result = result;
            return this;
        }

        public Builder time(String time) {
            this.time = time;
            return this;
        }

        public Builder fenlei(String fenlei) {
            this.fenlei = fenlei;
            return this;
        }

        public Builder parentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder df(String df) {
            this.df = df;
            return this;
        }

        public Builder img(String img) {
            this.img = img;
            return this;
        }

        public Builder answer(String answer) {
            this.answer = answer;
            return this;
        }

        public Builder kId(String kId) {
            this.kId = kId;
            return this;
        }

        public Builder questiontype(String questiontype) {
            this.questiontype = questiontype;
            return this;
        }

        public Builder catalogId(String catalogId) {
            this.catalogId = catalogId;
            return this;
        }

        public Builder topicHtml(String topicHtml) {
            this.topicHtml = topicHtml;
            return this;
        }

        /**
         * Creates a new Subject on every call from the current values, so calling it twice gives
         * two distinct objects with equal fields, and changing the builder afterwards does not
         * alter Subjects already built. Example: new Builder().rId("r").pId("p").build() yields id
         * null, rId "r", pId "p" and null in the other eleven columns.
         */
        public Subject build() {
            return new Subject(null, rId, pId, result, time, fenlei, parentId, df, img, answer, kId, questiontype, catalogId, topicHtml);
        }
    }
}
