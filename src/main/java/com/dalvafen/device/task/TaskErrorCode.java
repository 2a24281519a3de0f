package com.dalvafen.device.task;

/**
 * The code an error content stands for (0: none).
 */
public class TaskErrorCode {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
