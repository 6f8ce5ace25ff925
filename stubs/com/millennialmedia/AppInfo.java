// Stand-in for the Millennial Media SDK (com.millennialmedia, served by no registry), written from its callers in this
// tree. Plain: it initialises nothing remote and serves no ad.
package com.millennialmedia;

public class AppInfo {
    private String siteId;
    private boolean coppa;

    public AppInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public String getSiteId() {
        return siteId;
    }

    public AppInfo setCoppa(boolean coppa) {
        this.coppa = coppa;
        return this;
    }

    public boolean getCoppa() {
        return coppa;
    }
}
