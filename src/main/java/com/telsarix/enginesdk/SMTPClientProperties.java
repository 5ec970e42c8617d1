/*
 * Carries the six strings one report mail needs, copied once from a Builder into final fields.
 * Callers chain the setters and call build; any field left unset stays null.
 */
package com.telsarix.enginesdk;

import android.content.Context;

/**
 * What the native mail sender needs for one report mail.
 */
class SMTPClientProperties {
    /**
     * These fields are package-private and final, so the mail code reads them directly and they
     * cannot change after build.
     */
    final String recipient;
    final String issueID;
    final String issuer;
    final String workPath;
    final String templatePath;
    final String attachmentPath;

    private SMTPClientProperties(Builder builder) {
        recipient = builder.recipient;
        issueID = builder.issueID;
        issuer = builder.issuer;
        workPath = builder.workPath;
        templatePath = builder.templatePath;
        attachmentPath = builder.attachmentPath;
    }

    /**
     * Every setter returns the same builder, so calls chain. A later call to the same setter
     * overwrites the earlier value.
     */
    static class Builder {
        private String recipient;
        private String issueID;
        private String issuer;
        private String workPath;
        private String templatePath;
        private String attachmentPath;

        /**
         * The mail needs nothing from the context beyond the paths set below.
         */
        Builder(Context context) {
        }

        Builder setRecipient(String recipient) {
            this.recipient = recipient;
            return this;
        }

        Builder setIssueID(String issueID) {
            this.issueID = issueID;
            return this;
        }

        Builder setIssuer(String issuer) {
            this.issuer = issuer;
            return this;
        }

        Builder setWorkPath(String workPath) {
            this.workPath = workPath;
            return this;
        }

        Builder setTemplatePath(String templatePath) {
            this.templatePath = templatePath;
            return this;
        }

        Builder setAttachmentPath(String attachmentPath) {
            this.attachmentPath = attachmentPath;
            return this;
        }

        /**
         * Each call makes a new object with the values held at that moment, so one builder can
         * produce several variants.
         */
        SMTPClientProperties build() {
            return new SMTPClientProperties(this);
        }
    }
}
