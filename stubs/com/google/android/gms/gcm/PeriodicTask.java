// Stand-in for the Google Cloud Messaging network manager (com.google.android.gms.gcm, play-services-gcm, served by no
// registry), written from its callers in this tree. Keeps the scheduled tasks; no Play services process runs them.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    /** The period, in seconds. */
    public final long period;

    PeriodicTask(Builder builder) {
        super(builder);
        period = builder.period;
    }

    public static class Builder extends Task.Builder {
        long period = -1;

        public Builder setService(Class<? extends GcmTaskService> service) {
            serviceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setPeriod(long seconds) {
            period = seconds;
            return this;
        }

        public PeriodicTask build() {
            if (serviceName == null || tag == null || period < 0) {
                throw new IllegalArgumentException("A periodic task needs a service, a tag and a period");
            }
            return new PeriodicTask(this);
        }
    }
}
