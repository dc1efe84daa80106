package com.sytevan.patient.app.model;

/** A server reply carrying one object. */
public class ProResult<T> extends Result {
    public T data;

    public T getData() {
        return data;
    }
}
