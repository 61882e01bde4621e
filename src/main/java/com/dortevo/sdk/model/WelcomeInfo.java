/*
 * Holds a response carrying a list of Salutatory entries, each pairing an id string with a content
 * string, exposed through plain getters and setters.
 */
package com.dortevo.sdk.model;

import java.util.List;

public class WelcomeInfo extends ResponseItem {
    /**
     * Null until set. The setter keeps the caller's list itself, so later changes to that list
     * show through the getter.
     */
    private List<Salutatory> salutatories;


    public List<WelcomeInfo.Salutatory> getSalutatories() {
        return salutatories;
    }

    public void setSalutatories(List<WelcomeInfo.Salutatory> salutatories) {
        this.salutatories = salutatories;
    }


    public static final class Salutatory {
        private String salutatoryId;
        private String content;

        public String getSalutatoryId() {
            return salutatoryId;
        }

        public void setSalutatoryId(String salutatoryId) {
            this.salutatoryId = salutatoryId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


}
