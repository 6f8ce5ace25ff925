package com.ralnedor.android.api.v1_1.models;

public class EntriesWithAds extends Entries {

    private static final long serialVersionUID = 1L;

    public EntriesWithAds(Entries entries, int indexOfFirstAd, int adFrequency) {
        // With no ad frequency the entries are copied as-is. The modulous is copied in both cases.
        if(adFrequency <= 0) {
            addAll(entries);
            setModulous(entries.getModulous());
        } else {
            initAds(entries, indexOfFirstAd, adFrequency);
        }
    }

    /**
     * Example: entries e0 to e4, indexOfFirstAd 2, adFrequency 2. The result is e0 e1 AD e2 e3 AD
     * e4, after the trailing ad is trimmed. indexOfFirstAd must not exceed entries.size().
     */
    private void initAds(Entries entries, int indexOfFirstAd, int adFrequency) {
        /* from indexOfFirstAd onward, add groups of up to adFrequency entries, each followed by an ad */
        for(int x = indexOfFirstAd; x < entries.size(); x=x+adFrequency) {
            for(int y = x; y < x+adFrequency && y < entries.size(); y++) {
                this.add(entries.get(y));
            }
            this.add(Entry.AD_ENTRY);
        }

        /* prepend the entries before indexOfFirstAd in groups of up to adFrequency, each group followed by an ad */
        for(int x = indexOfFirstAd - 1; x >= 0; x=x-adFrequency) {
            // The ad goes in at the head first, so after the group is prepended ahead of it, the
            // ad follows that group.
            this.add(0, Entry.AD_ENTRY);

            for(int y = x; y > x-adFrequency && y >= 0; y--) {
                this.add(0, entries.get(y));
            }
        }

        trimAds();
        setModulous(entries.getModulous());
    }

    /* make sure the list doesn't start or end with an ad */
    private void trimAds() {
        // Removes at most one ad from each end.
        if(!isEmpty() && isAd(0)) {
            this.remove(0);
        }
        if(!isEmpty() && isAd(size()-1)) {
            this.remove(size()-1);
        }
    }

    public boolean isAd(int position) {
        return this.get(position).isAd();
    }
}
