package com.bravora.modulemain.pojo;

/**
 * The reply to a command sent to a device from a page: the command's type and its result code.
 */
public class ViewCommand {
    public int type;
    public int result;

    public ViewCommand(int type, int result) {
        this.type = type;
        this.result = result;
    }
}
