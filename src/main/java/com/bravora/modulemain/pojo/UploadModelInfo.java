package com.bravora.modulemain.pojo;

/**
 * One entry of the server's reply to a device-model upload: whether it was stored.
 */
public class UploadModelInfo {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
