package com.bravora.commonutils.pojo;

/**
 * A thumbnail saved on disk: its file path and MIME type.
 */
public class ThumbInfo {
    private String filePath;
    private String mimeType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
