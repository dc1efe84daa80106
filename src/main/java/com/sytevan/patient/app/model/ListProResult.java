package com.sytevan.patient.app.model;

import java.util.List;

/** A server reply carrying a list. */
public class ListProResult<T> extends Result {
    public List<T> data;

    public List<T> getData() {
        return data;
    }
}
