/*
 * Names the user actions that can be tracked, from section and entry views through comments,
 * slideshows, search, bookmarks, Google+ actions and night mode. The declaration order fixes each
 * constant's ordinal, so reordering changes the order of values() and any value stored by ordinal.
 */
package com.ralnedor.android.api.tracking;

public enum TrackingEvent {
    ClickSectionFromDropdown,
    ClickAllSectionsFromDropdown,
    ViewSection,
    AddFavoriteSection,
    ClickEntrySplashImage,
    ClickEntryImage,
    ClickEntryRecirculation,
    ViewEntry,
    ViewEntryScrolled,
    ShareEntry,
    ViewComments,
    AddComment,
    AddReply,
    ViewSlideshow,
    ShareSlideshow,
    SwipeSlide,
    ViewVideo,
    StartDownloadAll,
    LogIn,
    ChangeSectionEntryLayout,
    Search,
    ViewEntryFromSearchResults,
    AddBookmarkEntry,
    RemoveBookmarkEntry,
    GooglePlusSignIn,
    GooglePlusDisconnect,
    GooglePlusListEntriesStart,
    GooglePlusListEntriesEnd,
    GooglePlusEntryView,
    /**
     * name() returns these last two exactly as written, in upper case, for example "NIGHTMODE".
     */
    NIGHTMODE,
    AUTO_NIGHTMODE,
}
