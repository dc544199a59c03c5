/*
 * Holds one record's name, id and volume details as three strings, all set together by the
 * constructor and changeable later through the setters; toString prints all three quoted, for
 * logging.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * ERP记录上传实体类，传递去列表
 */

public class RecordParam {

    private String name;
    private String id;
    private String volumeDetails;

    /**
     * There is no no-argument constructor, so every instance starts from all three values; any of
     * them may be null, which toString prints as null.
     */
    public RecordParam(String name, String id, String volumeDetails) {
        this.name = name;
        this.id = id;
        this.volumeDetails = volumeDetails;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVolumeDetails() {
        return volumeDetails;
    }

    public void setVolumeDetails(String volumeDetails) {
        this.volumeDetails = volumeDetails;
    }

    @Override
    public String toString() {
        return "RecordParam{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", volumeDetails='" + volumeDetails + '\'' +
                '}';
    }
}
