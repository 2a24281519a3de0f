package com.dalvafen.http.http.callback;

import java.io.IOException;

/**
 * The answer to one server request. result 1 means success; any other value is a failure (-1 when
 * the request could not be made or its reply could not be read). response is the parsed reply, or
 * null when there is none; e carries the I/O failure, if any.
 */
public abstract class ResultCallback<A, B> {

    public abstract void onResultBack(A result, B response, IOException e);
}
