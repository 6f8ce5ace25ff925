// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
// The channel id stays null: no channel is ever registered.
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
    private boolean pushEnabled = true;
    private boolean userNotificationsEnabled;
    private Set<String> tags = new HashSet<>();
    private NotificationFactory notificationFactory;

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public void setTags(Set<String> tags) {
        this.tags = new HashSet<>(tags);
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public String getChannelId() {
        return null;
    }
}
