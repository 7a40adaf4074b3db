/*
 * Holds one app's label, process name and whether it can receive shared content; all three are set
 * once in the constructor and never changed.
 */
package com.melrito.generic_emojikeyboard;

/**
 * An app in the apps list: valid when it handles the content this keyboard shares.
 */
public class ActivityStackStore {
    private String applicationName;
    private String processName;
    private boolean valid;

    public ActivityStackStore(String applicationName, String processName, boolean valid) {
        this.applicationName = applicationName;
        this.processName = processName;
        this.valid = valid;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public boolean getValid() {
        return valid;
    }
}
