// Stand-in for the Millennial Media SDK's app facts (com.millennialmedia), an ad SDK that no registry
// serves: it keeps the site id and the COPPA flag it is given.
package com.millennialmedia;

public class AppInfo {
    public String siteId;
    public boolean coppa;

    public AppInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public AppInfo setCoppa(boolean coppa) {
        this.coppa = coppa;
        return this;
    }
}
