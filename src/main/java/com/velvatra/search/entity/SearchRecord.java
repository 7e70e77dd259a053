/*
 * Holds the data for one indexed file: name, full path, size, modification time, type and label,
 * plus a directory flag and a record id. Every field is a boxed type and may be null, and the
 * search query skips records whose modified value is null.
 */
package com.velvatra.search.entity;

public class SearchRecord {

    private Long recordId;
    private String name;
    private String path;
    private Long size;
    private Long modified;
    private String type;
    private String label;
    private Boolean directory;

    public SearchRecord() {
    }

    public Long getRecordId() {
        return recordId;
    }

    /**
     * Returns a Boolean that may be null, so unboxing it into a boolean can throw
     * NullPointerException.
     */
    public Boolean isDirectory() {
        return directory;
    }

    public Long getModified() {
        return modified;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }

    public String getLabel() {
        return label;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setDirectory(Boolean directory) {
        this.directory = directory;
    }

    public void setModified(Long modified) {
        this.modified = modified;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Arguments follow field order, so size comes before modified and type comes before label.
     */
    public SearchRecord(Long recordId, String name, String path, Long size, Long modified, String type,
                        String label, Boolean directory) {
        this.recordId = recordId;
        this.name = name;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.type = type;
        this.label = label;
        this.directory = directory;
    }

}
