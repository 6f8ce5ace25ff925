/*
 * Runs a background download of the chosen sections through DownloadAllSections and mirrors its
 * progress in one status-bar notification. A start intent carries the section list and a
 * show-notification flag, and onStartCommand passes it to startDownloading. The download then
 * calls back into the DownloadStatusListener methods, which rebuild the notification in two
 * phases: the first fills 30% of the bar and the second fills the rest. Tapping any of these
 * notifications sends a stop intent back to this service, which shuts the download down, cancels
 * the notification and stops the service. onFinished posts a completion notification and also
 * stops the service.
 */
package com.ralnedor.android.downloadall;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.api.v1_1.precache.DownloadAllSections;
import com.ralnedor.android.api.v1_1.precache.DownloadStatusListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import roboguice.inject.InjectResource;
import roboguice.service.RoboService;

public class DownloadAllService extends RoboService implements DownloadStatusListener {
  /**
   * There is one notification id, so each progress update replaces the previous notification and
   * stopDownloading can cancel it.
   */
  private static final int DOWNLOADING_NOTIFICATION_ID = 1234;
  private static final HPLog log = new HPLog(DownloadAllService.class);

  public static final String STOP_EXTRA = "STOP_EXTRA";
  public static final String SECTIONS_EXTRA = "SECTIONS_EXTRA";
  public static final String FIRST_ENTRY_ID = "FIRST_ENTRY_ID";
  public static final String IS_SHOW_NOTIFICATION = "IS_SHOW_NOTIFICATION";

  @InjectResource(R.string.download_all_start)
  private String start;
  @InjectResource(R.string.download_all_complete)
  private String complete;
  @InjectResource(R.string.download_all_downloading)
  private String downloading;
  @InjectResource(R.string.download_all_complete_with_errors)
  private String completeWithErrors;

  @InjectResource(R.string.notification_one_section)
  private String notificationOneSection;
  @InjectResource(R.string.notification_two_sections)
  private String notificationTwoSections;
  @InjectResource(R.string.notification_three_sections)
  private String notificationThreeSections;
  @InjectResource(R.string.notification_four_or_more_sections)
  private String notificationFourOrMoreSections;

  @Inject
  private Mapi api;

  @Inject
  private NotificationManager notificationManager;

  @InjectResource(R.drawable.ic_hplogo_huffpost)
  private BitmapDrawable huffpostLogo;

  /**
   * Set from each start intent; when it is false the notifications are built but never posted.
   */
  private boolean isShowNotification;
  /**
   * Non-null once a download has started, which keeps a later start intent from launching a second
   * one.
   */
  private DownloadAllSections downloadAll;
  private List<Section> sections;

  /**
   * Stays false until the download reports its total, so no progress notification is posted before
   * then.
   */
  private boolean shouldShowProgress;
  /**
   * Share of the progress bar given to the first phase; the second phase fills the remaining 70%.
   */
  private final int firstPhaseProgressPercentage = 30;
  @Inject
  ContextCommon contextCommon;

  /**
   * Wraps one section in a Sections list, which is an ArrayList<Section> since this call resolves
   * to the ArrayList overload.
   */
  public static Intent getLaunchIntent(Context context, Section section, boolean isShowNotification) {
    Sections sections = new Sections();
    sections.add(section);
    return getLaunchIntent(context, sections, isShowNotification);
  }

  public static Intent getStopIntent(Context context) {
    Intent intent = new Intent(context, DownloadAllService.class);
    intent.putExtra(STOP_EXTRA, true);
    return intent;
  }

  /**
   * Copies the list and moves the given section to the front, so it is downloaded first and named
   * first in the notification text. For example, [A, B, C] with B gives [B, A, C]. A section that
   * was not in the list is still added at the front.
   */
  public static Intent getLaunchIntent(Context context, Section section, List<Section> sections, boolean isShowNotification) {
    ArrayList<Section> topSection = new ArrayList<Section>(sections);
    topSection.remove(section);
    topSection.add(0, section);
    return getLaunchIntent(context, topSection, isShowNotification);
  }

  public static Intent getLaunchIntent(Context context, ArrayList<Section> sections, boolean isShowNotification) {
    Intent intent = new Intent(context, DownloadAllService.class);
    intent.putParcelableArrayListExtra(SECTIONS_EXTRA, sections);
    intent.putExtra(IS_SHOW_NOTIFICATION, isShowNotification);
    return intent;
  }

  /**
   * Names at most two sections. Five sections [A, B, C, D, E] fill the four-or-more string with A,
   * B and 3, the number left unnamed. An empty list gives empty text.
   */
  public String getNotificationText(List<Section> sections) {
    int numSections = sections.size();
    String text;
    switch (numSections) {
      case 0:
        text = "";
        break;
      case 1:
        text = String.format(notificationOneSection, sections.get(0).getLabel());
        break;
      case 2:
        text = String.format(notificationTwoSections, sections.get(0).getLabel(), sections.get(1).getLabel());
        break;
      case 3:
        text = String.format(notificationThreeSections, sections.get(0).getLabel(), sections.get(1).getLabel());
        break;
      default:
        text = String.format(notificationFourOrMoreSections, sections.get(0).getLabel(), sections.get(1).getLabel(), numSections - 2);
        break;
    }
    return text;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCancelled() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Picks the title by error count, then stops the service; the completion notification reuses the
   * same id and the same tap-to-stop action.
   */
  @Override
  public void onFinished(int numberProcessed, int numberErrors) {
    if (numberErrors == 0) {
      showCompleteNotification(complete);
    } else {
      showCompleteWithErrorsNotification(numberErrors);
    }
    stopSelf();
  }

  @Override
  public void onNumDownloadsKnown(int total) {
    shouldShowProgress = true;
  }

  @Override
  public void onProgressFirst(int numProcessed, int total) {
    if (shouldShowProgress) {
      log.d("Progress " + numProcessed + "/" + total);
      NotificationCompat.Builder builder = createNotification();

      builder.setContentTitle(start);
      builder.setTicker(start);
      // The maximum is scaled so that total is 30% of it. With total 60 the maximum is 200, so 60
      // processed items reach 60/200 = 30%.
      builder.setOngoing(true).setProgress((total * 100 / this.firstPhaseProgressPercentage), numProcessed, false);
      displayCancelableNotification(builder);
    }
  }

  @Override
  public void onProgressSecond(int numProcessed, int remaining) {
    if (shouldShowProgress) {
      // Posts only on items 1, 51, 101 and so on, which limits updates to one per 50 items.
      if (numProcessed % 50 == 1) {
        int total = numProcessed + remaining;
        log.d("Progress " + numProcessed + "/" + total);
        NotificationCompat.Builder builder = createNotification();
        // The named section is chosen in proportion to how far the download has got.
        Section section = sections.get(getSectionIndex(numProcessed, total));
        builder.setContentTitle(downloading + " " + section.getLabel());
        // Stretches the total by 130% and offsets progress by 30% of that, so the bar carries on
        // from where phase one ended. With 51 processed and 149 remaining, total 200 becomes 260
        // and progress is 51 + 78 = 129 of 260.
        total = total * 130 / 100;
        builder.setOngoing(true).setProgress(total, numProcessed + (total * firstPhaseProgressPercentage / 100), false);
        displayCancelableNotification(builder);
      }
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // RoboService does its own start handling first, and its restart mode is returned unchanged.
    int retval = super.onStartCommand(intent, flags, startId);
    // A null intent, as on a system restart, neither starts nor stops anything.
    if (intent != null) {
      if (isStopIntent(intent)) {
        stopDownloading();
      } else {
        startDownloading(intent);
      }
    }
    return retval;
  }

  private NotificationCompat.Builder createNotification() {
    @SuppressWarnings("deprecation") NotificationCompat.Builder builder = (new NotificationCompat.Builder(this))
        .setSmallIcon(R.drawable.ic_hplogo_huffpost)
        .setLargeIcon(huffpostLogo.getBitmap())
        .setContentText(getNotificationText(sections))
        .setAutoCancel(true);
    return builder;
  }

  private void displayCancelableNotification(NotificationCompat.Builder builder) {
    Context context = getBaseContext();
    // Tapping the notification delivers a stop intent to this service; request code 0 and an
    // immutable PendingIntent are used.
    PendingIntent pending = PendingIntent.getService(context, 0, getStopIntent(context), PendingIntent.FLAG_IMMUTABLE);
    builder.setContentIntent(pending);
    displayNotification(builder);
  }

  private void displayNotification(NotificationCompat.Builder builder) {
    if (isShowNotification) {
      notificationManager.notify(DOWNLOADING_NOTIFICATION_ID, builder.build());
    }
  }

  /**
   * Maps progress to a section index: 4 sections at 51 of 200 gives 204 / 200 = 1. The clamp keeps
   * numProcessed == total from pointing past the last section. total must be above zero.
   */
  private int getSectionIndex(int numProcessed, int total) {
    int sectionIndex = sections.size() * numProcessed / total;
    if (sectionIndex >= sections.size()) sectionIndex = sections.size() - 1;
    return sectionIndex;
  }

  /**
   * Only the presence of the extra counts, not its boolean value.
   */
  private boolean isStopIntent(Intent intent) {
    return intent.hasExtra(STOP_EXTRA);
  }

  private void showCompleteNotification(String title) {
    NotificationCompat.Builder builder = createNotification();
    builder.setContentTitle(title);
    builder.setTicker(title);
    // On Kindle Fire HD the finished notification stays ongoing with a full bar (1 of 1).
    if (contextCommon.isKindleFireHD) {
      builder.setOngoing(true).setProgress(1, 1, false);
    }
    displayCancelableNotification(builder);
  }

  private void showCompleteWithErrorsNotification(int numberErrors) {
    String title = String.format(completeWithErrors, numberErrors);
    showCompleteNotification(title);
  }

  private void showStartNotification() {
    NotificationCompat.Builder builder = createNotification();
    builder.setContentTitle(start);
    // Indeterminate bar while the total is still unknown.
    builder.setOngoing(true).setProgress(1, 0, true);
    displayCancelableNotification(builder);
  }

  private void startDownloading(Intent intent) {
    // Every start intent replaces the sections and the flag, even one that starts nothing because
    // a download is already running. The flag defaults to true when the extra is missing.
    sections = intent.getParcelableArrayListExtra(SECTIONS_EXTRA);
    isShowNotification = intent.getBooleanExtra(IS_SHOW_NOTIFICATION, true);
    // An empty section list starts nothing.
    if (sections.size() > 0 && downloadAll == null) {
      showStartNotification();
      downloadAll = new DownloadAllSections(api, sections, this,4, null);
      downloadAll.startDownload();
    }
  }

  /**
   * Also works with no download running: the notification is still cancelled and the service
   * stopped.
   */
  private void stopDownloading() {
    if (downloadAll != null) {
      downloadAll.shutdown();
    }
    notificationManager.cancel(DOWNLOADING_NOTIFICATION_ID);
    stopSelf();
  }

}
