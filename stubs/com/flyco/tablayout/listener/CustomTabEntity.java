// Small replacement for FlycoTabLayout's CustomTabEntity, written from the app's calls: a tab's title.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
