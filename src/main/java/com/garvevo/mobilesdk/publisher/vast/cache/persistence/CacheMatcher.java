/*
 * Rewires an ad parsed from the VAST model so that it plays from the cache. The linear creative's
 * media files are pointed at the cached file, and the cached icon and companion wrappers are
 * rebound to the model's objects by position. The linear creative in the ad's list is then
 * replaced by its cached wrapper.
 */
package com.garvevo.mobilesdk.publisher.vast.cache.persistence;

import com.garvevo.mobilesdk.publisher.persistence.DAOException;
import com.garvevo.mobilesdk.publisher.vast.model.Ad;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CachedCompanion;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CachedIcon;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CachedLinear;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.ResourceFile;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.Companion;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.CompanionAds;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.Creative;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.Icon;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.Linear;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class CacheMatcher {

    private FileDAO fileDAO;

    public CacheMatcher(FileDAO fileDAO) {
        this.fileDAO = fileDAO;
    }

    /**
     * The ad must have an inline part containing a Linear creative. Each cached icon or companion
     * list must follow the model's own order and be no longer than it, because items are paired by
     * index.
     */
    public void matchAdToCache(Ad ad, CachedLinear linearForAd, List<CachedCompanion> companionsForLinear, List<CachedIcon> iconsForLinear) throws DAOException {
        List<Creative> creativesForAd = ad.getInLine().getCreatives();
        // If no Linear creative is found, this stays -1 and the final set call throws.
        int positionOfLinear = -1;
        for (Creative creative : creativesForAd) {
            if (creative instanceof Linear) {
                // The cached file is looked up by the linear's stored file id, and every media
                // file gets the same path. Each rendition therefore plays that single cached file.
                ResourceFile file = getFileForId(linearForAd.getFileId());
                positionOfLinear = creativesForAd.indexOf(creative);

                Linear linear = (Linear) creative;

                for (MediaFile mediaFile : linear.getMediaFiles()) {
                    mediaFile.setUri(file.getPathToFile());
                }

                List<Icon> icons = linear.getIcons();

                // refreshing linear icons to ones loaded from model
                for (CachedIcon cachedIcon : iconsForLinear) {
                    // Pairing is by position: the cached icon at index i receives the model icon
                    // at index i.
                    int index = iconsForLinear.indexOf(cachedIcon);
                    cachedIcon.setIcon(icons.get(index));
                }

                ArrayList<Icon> iconList = new ArrayList<Icon>();
                // The linear's icons are replaced by the cached icon wrappers themselves, not by
                // the model icons.
                iconList.addAll(iconsForLinear);
                linear.setIcons(iconList);

                // The cached wrapper now holds the model linear whose media files were redirected
                // above.
                linearForAd.setLinear((Linear) creative);
            }

            if (creative instanceof CompanionAds) {
                List<Companion> companions = ((CompanionAds) creative).getCompanions();

                // refreshing companions to the ones loaded from the model
                for (CachedCompanion cachedCompanion : companionsForLinear) {
                    int index = companionsForLinear.indexOf(cachedCompanion);
                    cachedCompanion.setCompanion(companions.get(index));
                }
            }
        }
        // The cached wrapper takes the model linear's slot in the list, so later readers of the
        // creatives see the cached version.
        creativesForAd.set(positionOfLinear, linearForAd);
        ad.getInLine().setCreatives(creativesForAd);
    }

    private ResourceFile getFileForId(long id) throws DAOException {
        return fileDAO.getFileRecordForId(id);
    }

}
