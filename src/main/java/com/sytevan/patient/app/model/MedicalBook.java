package com.sytevan.patient.app.model;

/** One case document (picture) of a consultation: its path under the server's /emedicine. */
public class MedicalBook {
    public String path;

    public String getPath() {
        return path;
    }
}
