/*
 * Plain data holder for update information. It holds two parallel groups of version, title,
 * content and link, one with the force prefix and one with the weak prefix, exposed through
 * getters and setters with no logic.
 */
package com.rendator.support.modules.update.model.info;

public class UpdateInfo {

    /**
     * Versions are kept as strings, so any comparison against the running version must be done by
     * the caller.
     */
    private String forceVer;
    private String forceTitle;
    private String forceContent;
    private String forceLink;
    /**
     * Mirrors the four force fields. Nothing here checks that either group is filled, so any
     * getter may return null.
     */
    private String weakVer;
    private String weakTitle;
    private String weakContent;
    private String weakLink;

    public String getForceVer() {
        return forceVer;
    }

    public void setForceVer(String forceVer) {
        this.forceVer = forceVer;
    }

    public String getForceTitle() {
        return forceTitle;
    }

    public void setForceTitle(String forceTitle) {
        this.forceTitle = forceTitle;
    }

    public String getForceContent() {
        return forceContent;
    }

    public void setForceContent(String forceContent) {
        this.forceContent = forceContent;
    }

    public String getForceLink() {
        return forceLink;
    }

    public void setForceLink(String forceLink) {
        this.forceLink = forceLink;
    }

    public String getWeakVer() {
        return weakVer;
    }

    public void setWeakVer(String weakVer) {
        this.weakVer = weakVer;
    }

    public String getWeakTitle() {
        return weakTitle;
    }

    public void setWeakTitle(String weakTitle) {
        this.weakTitle = weakTitle;
    }

    public String getWeakContent() {
        return weakContent;
    }

    public void setWeakContent(String weakContent) {
        this.weakContent = weakContent;
    }

    public String getWeakLink() {
        return weakLink;
    }

    public void setWeakLink(String weakLink) {
        this.weakLink = weakLink;
    }

}
