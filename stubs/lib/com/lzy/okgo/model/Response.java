// Stand-in for OkGo's com.lzy.okgo.model.Response: the converted body of an answer, or its failure.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final String message;
    private final Throwable exception;

    public Response(T body, String message, Throwable exception) {
        this.body = body;
        this.message = message;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    /** The HTTP reason phrase, or the failure's text when no answer came. */
    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }
}
