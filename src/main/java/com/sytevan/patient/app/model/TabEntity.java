/*
 * Wraps one fixed title so a tab layout can ask each tab for its text through getTabTitle.
 */
package com.sytevan.patient.app.model;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
