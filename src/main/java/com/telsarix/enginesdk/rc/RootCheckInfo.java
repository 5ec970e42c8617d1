package com.telsarix.enginesdk.rc;

/**
 * Output of one check, filled by the native engine. Rule ID 0 means no rule matched.
 */
public class RootCheckInfo {
    private int ruleID;
    private String description;

    public int getRuleID() {
        return ruleID;
    }

    public String getDescription() {
        return description;
    }
}
