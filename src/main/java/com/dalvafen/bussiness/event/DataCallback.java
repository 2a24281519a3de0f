package com.dalvafen.bussiness.event;

import java.io.IOException;

/** Receives the answer to a request: a result code (1 = success), the data as JSON, and any error. */
public interface DataCallback {
    void onDataAvailable(int retCode, String json, IOException e);
}
