/*
 * Holds four lists of TypeEntity options, type1 through type4, each entry carrying id, name,
 * surplusAmount and isPrivate as strings. Neither class is Serializable, and nothing here says
 * which list serves which choice.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

public class RecordAddConfig {
    /**
     * The four lists are independent, and any may be null when not set, so callers check before
     * iterating.
     */
    private List<TypeEntity> type1;
    private List<TypeEntity> type2;
    private List<TypeEntity> type3;
    private List<TypeEntity> type4;

    public List<TypeEntity> getType1() {
        return type1;
    }

    public void setType1(List<TypeEntity> type1) {
        this.type1 = type1;
    }

    public List<TypeEntity> getType2() {
        return type2;
    }

    public void setType2(List<TypeEntity> type2) {
        this.type2 = type2;
    }

    public List<TypeEntity> getType3() {
        return type3;
    }

    public void setType3(List<TypeEntity> type3) {
        this.type3 = type3;
    }

    public List<TypeEntity> getType4() {
        return type4;
    }

    public void setType4(List<TypeEntity> type4) {
        this.type4 = type4;
    }

    /**
     * Static nested, so entries can be built without a RecordAddConfig instance.
     */
    public static class TypeEntity {

        private String id;
        private String name;
        /**
         * surplusAmount is a string; parse it before comparing, since as text "10" sorts before
         * "9".
         */
        private String surplusAmount;
        /**
         * isPrivate is a string, not a boolean, so compare its text rather than testing it as a
         * flag.
         */
        private String isPrivate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSurplusAmount() {
            return surplusAmount;
        }

        public void setSurplusAmount(String surplusAmount) {
            this.surplusAmount = surplusAmount;
        }

        public String getIsPrivate() {
            return isPrivate;
        }

        public void setIsPrivate(String isPrivate) {
            this.isPrivate = isPrivate;
        }
    }
}
