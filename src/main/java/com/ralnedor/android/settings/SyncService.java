/*
 * Backs up the app's SQLite database files and shared-preference XML files to a Google Drive
 * folder, or restores them from it, while running as a foreground service. startBackup or
 * startRestore sends a command extra. onStartCommand stores it in launchCommand, shows an ongoing
 * notification and connects a GoogleApiClient, and its onConnected callback runs processCommand.
 * processCommand finds or creates the app folder in the Drive root, keeps it in driveFolder, and
 * hands the blocking Drive work to AsyncUtils.poolExecutor. Backup uploads each local file through
 * handleBackupFile and counts it with processCompleteCount, which stops the service once every
 * file is counted; restore writes files back through processRestore, reinitializes DBFlow and
 * restarts LaunchActivity.
 */
package com.ralnedor.android.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.fuzz.android.util.FZLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;
import com.google.common.io.Files;
import com.ralnedor.android.R;
import com.ralnedor.android.base.LaunchActivity;
import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the client's connection callbacks itself, so the client built in onStartCommand
 * reports straight back to this instance.
 */
public class SyncService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Raised when a restore command starts and lowered when the restore runnable finishes, when
     * its onException hook runs, or in onDestroy; being public and static, it can be read without
     * a reference to the service.
     */
    public static boolean RESTORING = false;
    /**
     * Intent extra key carrying the command; onStartCommand stops the service at once when it is
     * absent.
     */
    private static final String COMMAND_KEY = "COMMAND_KEY";

    /**
     * Used by both the ongoing foreground notification and the later completion or failure
     * notification, so the later one takes the same ID.
     */
    private static final int NOTIFICATION_ID = 634443;
    /**
     * Command values; startBackup and startRestore put the literals 0 and 1, which must stay equal
     * to these.
     */
    private static final int BACKUP = 0;
    private static final int RESTORE = 1;
    /**
     * Command from the latest start request, read later by the asynchronous Drive callbacks in
     * processCommand.
     */
    int launchCommand;
    /**
     * Rebuilt on every onStartCommand call and used by all Drive calls, including the ones made on
     * the pool thread.
     */
    GoogleApiClient googleApiClient;
    /**
     * App folder found or created by processCommand; handleBackupFile and the restore queries read
     * it, so it must be set before they run.
     */
    DriveFolder driveFolder;

    /**
     * Starts the service with the BACKUP command value 0.
     */
    public static void startBackup(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(COMMAND_KEY, 0);
        context.startService(intent);
    }

    /**
     * Starts the service with the RESTORE command value 1.
     */
    public static void startRestore(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(COMMAND_KEY, 1);
        context.startService(intent);
    }

    /**
     * Started service only, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new client is built on each start request with file-scoped Drive access, and this
        // instance receives its connection callbacks.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        Notification.Builder builder = new Notification.Builder(this);
        // A null intent, which is what a sticky restart delivers, or an intent without the command
        // extra has nothing to run, so the service stops before going to the foreground.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey(COMMAND_KEY)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        // Kept in the field so the Drive callbacks know which branch to run; the check above
        // already requires the key, so the BACKUP default is not reached through it.
        launchCommand = intent.getIntExtra(COMMAND_KEY, BACKUP);
        switch (intent.getIntExtra(COMMAND_KEY, BACKUP)) {
            case BACKUP: {
                builder.setDefaults(Notification.DEFAULT_VIBRATE).setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.app_icon_notification_24dp)
                        .setContentText("Backing up...")
                        .setContentTitle("Sync Favorites & Settings")
                        .setTicker("Sync Favorites & Settings")
                        .setAutoCancel(false);
                break;
            }

            case RESTORE: {
                // Raised before any Drive work starts.
                RESTORING = true;
                builder.setDefaults(Notification.DEFAULT_VIBRATE).setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.app_icon_notification_24dp)
                        .setContentText("Restoring...")
                        .setContentTitle("Sync Favorites & Settings")
                        .setTicker("Sync Favorites & Settings")
                        .setAutoCancel(false);
                break;
            }
        }

        // The foreground notification keeps the service running while the Drive work runs on other
        // threads.
        startForeground(NOTIFICATION_ID, builder.build());

        // With a connected client the command runs now; otherwise connect() leads to onConnected,
        // which runs processCommand, or to a failure callback, which stops the service.
        if (googleApiClient.isConnected()) {
            processCommand();
        } else {
            googleApiClient.connect();
        }

        // START_STICKY lets the system restart the service; that restart brings a null intent and
        // is stopped by the check above.
        return Service.START_STICKY;
    }

    /**
     * Lists the Drive root folder and looks for a child whose title matches the app-folder string.
     * The result callback runs the stored command against that folder; if there is none, it first
     * creates the folder and runs the same command from the creation callback. Both branches hold
     * the same backup and restore code, so a change to one must be made in the other as well.
     */
    private void processCommand() {
        final DriveFolder folder = Drive.DriveApi.getRootFolder(googleApiClient);
        folder.listChildren(googleApiClient).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                Metadata appFolderMetadata = null;
                DriveApi.MetadataBufferResult metaDataResult = (DriveApi.MetadataBufferResult) result;
                // Takes the first child with a matching title; any later child with the same title
                // is ignored.
                for (Metadata metadata : metaDataResult.getMetadataBuffer()) {
                    if (metadata.getTitle().equals(getString(R.string.Settings_Backup_AppFolderName))) {
                        appFolderMetadata = metadata;
                        break;
                    }
                }

                if (appFolderMetadata != null) {
                    // Stored in the field because the pool-thread code and handleBackupFile read
                    // driveFolder rather than a local.
                    driveFolder = appFolderMetadata.getDriveId().asDriveFolder();
                    switch (launchCommand) {
                        case BACKUP:
                            // Shared counter of finished files; processCompleteCount stops the
                            // service when it reaches totalFiles.
                            final AtomicInteger completeCount = new AtomicInteger(0);
                            // The databases and shared_prefs directories under the app's data
                            // directory hold every file that is backed up.
                            final File databases = new File(getApplicationInfo().dataDir, "databases");
                            final File preferences = new File(getApplicationInfo().dataDir, "shared_prefs");

                            // The total is taken before the uploads start so the counter can tell
                            // when the last one ends; for example, 3 database files and 2
                            // preference files give 5, and the fifth processCompleteCount call
                            // stops the service.
                            final int totalFiles = databases.listFiles().length + preferences.listFiles().length;
                            // The Drive calls below block on await(), so the upload loops run on
                            // the pool thread rather than inside the result callback.
                            AsyncUtils.poolExecutor.execute(new SafeRunnable() {
                                @Override
                                public void safeRun() throws Throwable {
                                    // Database files are uploaded under the SQLite MIME type,
                                    // which the restore queries for to send them back to the
                                    // databases directory.
                                    for (File file : databases.listFiles()) {
                                        FZLog.d(SyncService.class.getSimpleName(), "File to Backup: " + file.getAbsolutePath());
                                        // Looks in the app folder for earlier backups with the
                                        // same title.
                                        DriveApi.MetadataBufferResult search = driveFolder.queryChildren(googleApiClient, new Query.Builder().addFilter(
                                                Filters.or(
                                                        Filters.eq(SearchableField.TITLE, file.getName()))).build()).await();

                                        if (search.getMetadataBuffer().getCount() > 0) {
                                            // Deletion is requested for every match so that the
                                            // upload below leaves one copy per title; the delete
                                            // calls are not awaited.
                                            for (int i = 0; i < search.getMetadataBuffer().getCount(); i++) {
                                                DriveFile duplicateFile = Drive.DriveApi.getFile(googleApiClient, search.getMetadataBuffer().get(i).getDriveId());
                                                duplicateFile.delete(googleApiClient);
                                            }
                                        }

                                        try {
                                            // When the new contents cannot be created, null is
                                            // passed on, and handleBackupFile counts the file in
                                            // its own catch.
                                            final DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi.newDriveContents(googleApiClient).await();
                                            final DriveContents driveContents = driveContentsResult.getStatus().isSuccess() ? driveContentsResult.getDriveContents() : null;
                                            handleBackupFile(file, driveContents, completeCount, "application/x-sqlite3", totalFiles);
                                        } catch (Exception e) {
                                            processCompleteCount(completeCount, totalFiles);
                                            FZLog.throwable(SyncService.class.getSimpleName(), e);
                                        }
                                    }

                                    // Same steps for the shared-preference files, tagged as XML so
                                    // that a restore writes them to shared_prefs.
                                    for (File file : preferences.listFiles()) {
                                        FZLog.d(SyncService.class.getSimpleName(), "File to Backup: " + file.getAbsolutePath());
                                        DriveApi.MetadataBufferResult search = driveFolder.queryChildren(googleApiClient, new Query.Builder().addFilter(
                                                Filters.or(
                                                        Filters.eq(SearchableField.TITLE, file.getName()))).build()).await();

                                        if (search.getMetadataBuffer().getCount() > 0) {
                                            for (int i = 0; i < search.getMetadataBuffer().getCount(); i++) {
                                                DriveFile duplicateFile = Drive.DriveApi.getFile(googleApiClient, search.getMetadataBuffer().get(i).getDriveId());
                                                duplicateFile.delete(googleApiClient);
                                            }
                                        }

                                        try {
                                            final DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi.newDriveContents(googleApiClient).await();
                                            final DriveContents driveContents = driveContentsResult.getStatus().isSuccess() ? driveContentsResult.getDriveContents() : null;
                                            handleBackupFile(file, driveContents, completeCount, "application/xml", totalFiles);
                                        } catch (Exception e) {
                                            processCompleteCount(completeCount, totalFiles);
                                            FZLog.throwable(SyncService.class.getSimpleName(), e);
                                        }
                                    }
                                    // Posted after both loops under the same ID as the foreground
                                    // notification, but with auto-cancel on.
                                    final Notification.Builder builder = new Notification.Builder(SyncService.this);
                                    builder.setDefaults(Notification.DEFAULT_VIBRATE).setPriority(Notification.PRIORITY_MAX)
                                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                            .setSmallIcon(R.drawable.app_icon_notification_24dp)
                                            .setContentText(getString(R.string.Settings_Backup_Complete))
                                            .setContentTitle("Sync Favorites & Settings")
                                            .setTicker("Sync Favorites & Settings")
                                            .setAutoCancel(true);
                                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
                                }
                            });
                            break;

                        case RESTORE:
                            // Tells the user the app will restart, before the restore work begins.
                            Toast.makeText(SyncService.this, R.string.Settings_Restore_AppRestart, Toast.LENGTH_LONG).show();
                            AsyncUtils.poolExecutor.execute(new SafeRunnable() {
                                @Override
                                public void safeRun() throws Throwable {
                                    // Records whether any file failed in either of the two
                                    // MIME-type passes.
                                    final AtomicBoolean failedToRestoreSomeFiles = new AtomicBoolean(false);
                                    // Selects only the app-folder children that were tagged with
                                    // the SQLite MIME type when backed up.
                                    Query databaseFiles = new Query.Builder().addFilter(
                                            Filters.or(
                                                    Filters.eq(SearchableField.MIME_TYPE, "application/x-sqlite3")))
                                            .build();
                                    final DriveApi.MetadataBufferResult metadataBufferResult = driveFolder.queryChildren(googleApiClient, databaseFiles).await();
                                    // processRestore writes each matching file into the databases
                                    // directory and returns true if any of them failed.
                                    failedToRestoreSomeFiles.set(processRestore(new Pair<>("application/x-sqlite3", metadataBufferResult)));

                                    Query preferenceFiles = new Query.Builder().addFilter(
                                            Filters.or(
                                                    Filters.eq(SearchableField.MIME_TYPE, "application/xml")))
                                            .build();
                                    final DriveApi.MetadataBufferResult preferencesBufferResult = driveFolder.queryChildren(googleApiClient, preferenceFiles).await();
                                    // ORed with the earlier value so that a clean preferences pass
                                    // does not clear a failure from the database pass.
                                    failedToRestoreSomeFiles.set(processRestore(new Pair<>("application/xml", preferencesBufferResult)) || failedToRestoreSomeFiles.get());

                                    if (failedToRestoreSomeFiles.get()) {
                                        // The toast is posted through AsyncUtils.handler instead
                                        // of being shown from this pool thread.
                                        AsyncUtils.handler.post(new SafeRunnable() {
                                            @Override
                                            public void safeRun() throws Throwable {
                                                Toast.makeText(SyncService.this, R.string.Settings_Restore_SomeFailed, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                    // The restore is over, so the flag drops and the service stops
                                    // before the database is reopened.
                                    RESTORING = false;
                                    stopForeground(true);
                                    stopSelf();

                                    // Tears DBFlow down and initializes it again with databases
                                    // opened on init, so the files written above are the ones that
                                    // get opened; getWritableDatabase opens AppDatabase right
                                    // away.
                                    FlowManager.destroy();
                                    FlowConfig config = new FlowConfig.Builder(SyncService.this)
                                            .openDatabasesOnInit(true).build();
                                    FlowManager.init(config);
                                    FlowManager.getWritableDatabase(AppDatabase.class);

                                    // LaunchActivity is restarted after a 1000 ms delay.
                                    AsyncUtils.handler.postDelayed(new SafeRunnable() {
                                        @Override
                                        public void safeRun() throws Throwable {
                                            LaunchActivity.restart(SyncService.this);
                                        }
                                    }, 1000);
                                }

                                // SafeRunnable hook overridden for the restore: it lowers the
                                // flag, stops the service and posts an auto-cancelling failure
                                // notification under the shared ID.
                                @Override
                                public void onException() {
                                    RESTORING = false;
                                    stopForeground(true);
                                    stopSelf();
                                    final Notification.Builder builder = new Notification.Builder(SyncService.this);
                                    builder.setDefaults(Notification.DEFAULT_VIBRATE).setPriority(Notification.PRIORITY_MAX)
                                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                            .setSmallIcon(R.drawable.app_icon_notification_24dp)
                                            .setContentText(getString(R.string.Settings_Restore_Failed))
                                            .setContentTitle("Sync Favorites & Settings")
                                            .setTicker("Sync Favorites & Settings")
                                            .setAutoCancel(true);
                                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
                                }
                            });
                            break;
                    }
                } else {
                    // No app folder exists yet, so one is created in the root with the app-folder
                    // title, and the command runs from the creation callback once the folder
                    // exists.
                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(getString(R.string.Settings_Backup_AppFolderName)).build();
                    folder.createFolder(googleApiClient, changeSet).setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            DriveFolder.DriveFolderResult driveFolderResult = (DriveFolder.DriveFolderResult) result;
                            // Sets the same field as the found-folder branch; everything below
                            // repeats that branch.
                            driveFolder = driveFolderResult.getDriveFolder();
                            switch (launchCommand) {
                                case BACKUP:
                                    final AtomicInteger completeCount = new AtomicInteger(0);
                                    final File databases = new File(getApplicationInfo().dataDir, "databases");
                                    final File preferences = new File(getApplicationInfo().dataDir, "shared_prefs");

                                    // Same total as the other branch: the number of files in
                                    // databases plus the number in shared_prefs.
                                    final int totalFiles = databases.listFiles().length + preferences.listFiles().length;
                                    AsyncUtils.poolExecutor.execute(new SafeRunnable() {
                                        @Override
                                        public void safeRun() throws Throwable {
                                            for (File file : databases.listFiles()) {
                                                FZLog.d(SyncService.class.getSimpleName(), "File to Backup: " + file.getAbsolutePath());
                                                DriveApi.MetadataBufferResult search = driveFolder.queryChildren(googleApiClient, new Query.Builder().addFilter(
                                                        Filters.or(
                                                                Filters.eq(SearchableField.TITLE, file.getName()))).build()).await();

                                                if (search.getMetadataBuffer().getCount() > 0) {
                                                    for (int i = 0; i < search.getMetadataBuffer().getCount(); i++) {
                                                        DriveFile duplicateFile = Drive.DriveApi.getFile(googleApiClient, search.getMetadataBuffer().get(i).getDriveId());
                                                        duplicateFile.delete(googleApiClient);
                                                    }
                                                }

                                                try {
                                                    final DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi.newDriveContents(googleApiClient).await();
                                                    final DriveContents driveContents = driveContentsResult.getStatus().isSuccess() ? driveContentsResult.getDriveContents() : null;
                                                    handleBackupFile(file, driveContents, completeCount, "application/x-sqlite3", totalFiles);
                                                } catch (Exception e) {
                                                    processCompleteCount(completeCount, totalFiles);
                                                    FZLog.throwable(SyncService.class.getSimpleName(), e);
                                                }
                                            }

                                            for (File file : preferences.listFiles()) {
                                                FZLog.d(SyncService.class.getSimpleName(), "File to Backup: " + file.getAbsolutePath());
                                                DriveApi.MetadataBufferResult search = driveFolder.queryChildren(googleApiClient, new Query.Builder().addFilter(
                                                        Filters.or(
                                                                Filters.eq(SearchableField.TITLE, file.getName()))).build()).await();

                                                if (search.getMetadataBuffer().getCount() > 0) {
                                                    for (int i = 0; i < search.getMetadataBuffer().getCount(); i++) {
                                                        DriveFile duplicateFile = Drive.DriveApi.getFile(googleApiClient, search.getMetadataBuffer().get(i).getDriveId());
                                                        duplicateFile.delete(googleApiClient);
                                                    }
                                                }

                                                try {
                                                    final DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi.newDriveContents(googleApiClient).await();
                                                    final DriveContents driveContents = driveContentsResult.getStatus().isSuccess() ? driveContentsResult.getDriveContents() : null;
                                                    handleBackupFile(file, driveContents, completeCount, "application/xml", totalFiles);
                                                } catch (Exception e) {
                                                    processCompleteCount(completeCount, totalFiles);
                                                    FZLog.throwable(SyncService.class.getSimpleName(), e);
                                                }
                                            }

                                            final Notification.Builder builder = new Notification.Builder(SyncService.this);
                                            builder.setDefaults(Notification.DEFAULT_VIBRATE).setPriority(Notification.PRIORITY_MAX)
                                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                                    .setSmallIcon(R.drawable.app_icon_notification_24dp)
                                                    .setContentText(getString(R.string.Settings_Backup_Complete))
                                                    .setContentTitle("Sync Favorites & Settings")
                                                    .setTicker("Sync Favorites & Settings")
                                                    .setAutoCancel(true);
                                            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
                                        }
                                    });
                                    break;

                                case RESTORE:
                                    Toast.makeText(SyncService.this, R.string.Settings_Restore_AppRestart, Toast.LENGTH_LONG).show();
                                    AsyncUtils.poolExecutor.execute(new SafeRunnable() {
                                        @Override
                                        public void safeRun() throws Throwable {
                                            final AtomicBoolean failedToRestoreSomeFiles = new AtomicBoolean(false);
                                            Query databaseFiles = new Query.Builder().addFilter(
                                                    Filters.or(
                                                            Filters.eq(SearchableField.MIME_TYPE, "application/x-sqlite3")))
                                                    .build();
                                            final DriveApi.MetadataBufferResult metadataBufferResult = driveFolder.queryChildren(googleApiClient, databaseFiles).await();
                                            failedToRestoreSomeFiles.set(processRestore(new Pair<>("application/x-sqlite3", metadataBufferResult)));

                                            Query preferenceFiles = new Query.Builder().addFilter(
                                                    Filters.or(
                                                            Filters.eq(SearchableField.MIME_TYPE, "application/xml")))
                                                    .build();
                                            final DriveApi.MetadataBufferResult preferencesBufferResult = driveFolder.queryChildren(googleApiClient, preferenceFiles).await();
                                            // The same OR as in the other branch keeps an earlier
                                            // database failure.
                                            failedToRestoreSomeFiles.set(processRestore(new Pair<>("application/xml", preferencesBufferResult)) || failedToRestoreSomeFiles.get());

                                            if (failedToRestoreSomeFiles.get()) {
                                                AsyncUtils.handler.post(new SafeRunnable() {
                                                    @Override
                                                    public void safeRun() throws Throwable {
                                                        Toast.makeText(SyncService.this, R.string.Settings_Restore_SomeFailed, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }

                                            RESTORING = false;
                                            stopForeground(true);
                                            stopSelf();

                                            // DBFlow is reinitialized here too, so the restored
                                            // files are the ones that get reopened.
                                            FlowManager.destroy();
                                            FlowConfig config = new FlowConfig.Builder(SyncService.this)
                                                    .openDatabasesOnInit(true).build();
                                            FlowManager.init(config);
                                            FlowManager.getWritableDatabase(AppDatabase.class);

                                            AsyncUtils.handler.postDelayed(new SafeRunnable() {
                                                @Override
                                                public void safeRun() throws Throwable {
                                                    LaunchActivity.restart(SyncService.this);
                                                }
                                            }, 1000);
                                        }

                                        @Override
                                        public void onException() {
                                            RESTORING = false;
                                            stopForeground(true);
                                            stopSelf();

                                            final Notification.Builder builder = new Notification.Builder(SyncService.this);
                                            builder.setDefaults(Notification.DEFAULT_VIBRATE).setPriority(Notification.PRIORITY_MAX)
                                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                                    .setSmallIcon(R.drawable.app_icon_notification_24dp)
                                                    .setContentText(getString(R.string.Settings_Restore_Failed))
                                                    .setContentTitle("Sync Favorites & Settings")
                                                    .setTicker("Sync Favorites & Settings")
                                                    .setAutoCancel(true);
                                            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads one local file: copies its bytes into the new Drive contents, creates a file in
     * driveFolder titled with the local file name and tagged with the given MIME type, waits for
     * the result, and logs the new Drive ID. Each exit, whether success, a failed create or a
     * thrown exception, calls processCompleteCount, so the finished count still reaches totalFiles
     * when uploads fail. It blocks on await() and so runs on the pool thread.
     */
    private void handleBackupFile(final File file, DriveContents driveContents, final AtomicInteger completeCount, String mimeType, final int totalFiles) {
        try {
            // Closer closes both the file stream and the Drive output stream, so the contents are
            // fully written and closed before createFile commits them.
            Closer closer = Closer.create();
            ByteStreams.copy(closer.register(new FileInputStream(file)), closer.register(driveContents.getOutputStream()));
            closer.close();

            MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder().setTitle(file.getName()).setMimeType(mimeType).build();
            final DriveFolder.DriveFileResult driveFileResult = driveFolder.createFile(googleApiClient, metadataChangeSet, driveContents).await();

            // A failed create still counts the file, so the service can stop once every file is
            // done.
            if (!driveFileResult.getStatus().isSuccess()) {
                processCompleteCount(completeCount, totalFiles);
                return;
            } else {
                final DriveFile driveFile = driveFileResult.getStatus().isSuccess() ? driveFileResult.getDriveFile() : null;
                // The metadata is fetched only to log the Drive ID; a failure here does not count
                // as a failed upload.
                final DriveResource.MetadataResult metadataResult = driveFile.getMetadata(googleApiClient).await();

                if (metadataResult.getStatus().isSuccess()) {
                    final Metadata metaData = metadataResult.getMetadata();
                    final DriveId driveId = metaData.getDriveId();
                    FZLog.d(SyncService.class.getSimpleName(), "Drive ID: " + driveId.toString());
                }

                processCompleteCount(completeCount, totalFiles);
                return;
            }

        } catch (Exception e) {
            // Catches exceptions such as the one a null driveContents causes or an I/O error, and
            // the file still counts as done.
            processCompleteCount(completeCount, totalFiles);
            FZLog.throwable(SyncService.class.getSimpleName(), e);
        }
    }

    // Returns true if any of the listed files could not be restored.
    final boolean processRestore(Pair<String, DriveApi.MetadataBufferResult> inputPair) {
        // Stays false unless an entry throws; entries without an original filename are skipped and
        // are not counted as failures.
        boolean failedToRestoreSomeFiles = false;
        // Entries are handled one at a time, so a failure on one does not stop the rest.
        for (int i = 0; i < inputPair.second.getMetadataBuffer().getCount(); i++) {
            Metadata metadata = inputPair.second.getMetadataBuffer().get(i);

            if (!TextUtils.isEmpty(metadata.getOriginalFilename())) {
                try {
                    FZLog.d(SyncService.class.getSimpleName(), "Original Filename: " + metadata.getOriginalFilename());
                    DriveFile file = metadata.getDriveId().asDriveFile();
                    // Opens the file read-only and waits up to 10 seconds for its contents.
                    DriveApi.DriveContentsResult contentsResult = file.open(googleApiClient, DriveFile.MODE_READ_ONLY, null).await(10, TimeUnit.SECONDS);

                    Closer closer = Closer.create();
                    // The whole file is read into memory before anything is written locally.
                    byte[] fileData = ByteStreams.toByteArray(closer.register(contentsResult.getDriveContents().getInputStream()));
                    // The pair's MIME key picks the target directory; any other key writes
                    // nothing.
                    switch (inputPair.first) {
                        case "application/x-sqlite3":
                            // resolveInDirectory throws for a name that would land outside the
                            // directory, and that exception marks this file as failed.
                            Files.write(fileData, resolveInDirectory(new File(getApplicationInfo().dataDir, "databases"), metadata.getOriginalFilename()));
                            break;

                        case "application/xml":
                            Files.write(fileData, resolveInDirectory(new File(getApplicationInfo().dataDir, "shared_prefs"), metadata.getOriginalFilename()));
                            break;
                    }
                    closer.close();

                    // Releases the opened contents without committing any change.
                    contentsResult.getDriveContents().discard(googleApiClient);
                } catch (Exception e) {
                    // Any exception in reading or writing sets the flag, and the loop moves on to
                    // the next entry.
                    failedToRestoreSomeFiles = true;
                }
            }
        }
        return failedToRestoreSomeFiles;

    }

    /**
     * Returns directory/fileName only when its canonical parent is the canonical directory itself,
     * and throws IOException otherwise. For example, with directory databases the name app.db
     * passes, while ../x.db resolves into the data directory and sub/app.db into databases/sub, so
     * both are rejected. The returned file is the non-canonical target.
     */
    private static File resolveInDirectory(File directory, String fileName) throws IOException {
        File target = new File(directory, fileName);
        File parent = target.getCanonicalFile().getParentFile();
        // A null parent means the name resolved to the file-system root.
        if (parent == null || !parent.equals(directory.getCanonicalFile())) {
            throw new IOException("File name does not refer to a file in " + directory.getPath() + ": " + fileName);
        }
        return target;
    }

    /**
     * Counts one finished file and stops the service once the count reaches totalFiles; with a
     * total of 5, the fifth call stops it and any later call stops it again. It is called from the
     * pool thread, so the counter is atomic. When both directories are empty it is never called,
     * so it does not stop the service in that case.
     */
    final void processCompleteCount(AtomicInteger atomicInteger, int totalFiles) {
        atomicInteger.incrementAndGet();
        if (atomicInteger.get() >= totalFiles) {
            // Passing true also removes the ongoing notification.
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Runs the command that onStartCommand stored in launchCommand.
        processCommand();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection ends the service instead of waiting for a reconnect, and
        // onDestroy then clears RESTORING.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection ends the service; nothing retries the connection or reports the
        // failure to the user here.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag however the service ends, so it does not stay set after an interrupted
        // restore.
        RESTORING = false;
    }
}
