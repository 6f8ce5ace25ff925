/*
 * Saves an image to the device's shared pictures folder when rich-media content asks for it, but
 * only after the user confirms in a dialog. storePicture chooses one of three actions from the
 * URL: a screenshot of the current window, launching a camera app, or downloading the image from
 * the web. The screenshot and download actions write into PICTURES_FOLDER and then ask the media
 * scanner to index the new file through notifyGallery. A CannotSavePictureException in a confirm
 * handler is logged and reported back to the content as a storePicture error event through the
 * RichMediaViewCallback, and the same happens when the user refuses.
 */
package com.garvevo.mobilesdk.publisher.bridge.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.adprovider.net.request.http.DefaultHttpRequester;
import com.garvevo.mobilesdk.publisher.adprovider.net.request.http.HttpRequesterException;
import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.view.internal.RichMediaViewCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

@SuppressWarnings("static-access")
public class PictureSaver {

	/**
	 * Both marker URLs are compared after trim(), so a request with surrounding whitespace still
	 * selects the screenshot or camera action.
	 */
	private static final String PICTURE_URL = "mraid://photo";
	private static final String SCREENSHOT_URL = "mraid://screenshot";
	/**
	 * MessageFormat pattern in which {0} is replaced by a running counter, giving Screenshot1.jpg,
	 * Screenshot2.jpg and so on.
	 */
	private static final String SCREENSHOT_NAME = "Screenshot{0}.jpg";
	/**
	 * Computed once at class load from the external storage root plus the standard Pictures
	 * directory name. For example, a root of /storage/x gives /storage/x/Pictures.
	 */
	private static final String PICTURES_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+Environment.DIRECTORY_PICTURES;
	/**
	 * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
	 */
	private static final int PICTURE_QUALITY = 90;
	private static final SDKLogger LOGGER = SDKLogger.getInstance(PictureSaver.class);

	private LocalizedTextsProvider localizedTextsProvider;
	/**
	 * Set anew by each notifyGallery call, and read by that call's scanner callbacks to request
	 * the scan and to disconnect.
	 */
	private MediaScannerConnection mediaScannerConnection;

	private RichMediaViewCallback richMediaViewCallback;

	public PictureSaver(RichMediaViewCallback richMediaViewCallback) {

		localizedTextsProvider = new LocalizedTextsProvider();

		this.richMediaViewCallback = richMediaViewCallback;
	}

	/**
	 * Takes screen shot of the view and saves it as JPEG file
	 * 
	 * @param view
	 *            - view to take screenshot from
	 * @param context
	 *            - current activity context
	 * @throws PictureSaver.CannotSavePictureException
	 *             when screen shot cannot be stored
	 */
	private synchronized void takeScreenShot(View view, Context context) throws CannotSavePictureException {
		// Uses the root view so the whole window is captured, not only the content view that was
		// passed in.
		view = view.getRootView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap capturedView = view.getDrawingCache();
		if (capturedView == null) {
			throw new CannotSavePictureException(ErrorCause.UNDEFINED, "Cannot access drawing cache.");
		}
		// Copies the cached pixels into a separate bitmap before the cache is destroyed below,
		// because the cache bitmap belongs to the view and is released by destroyDrawingCache.
		Bitmap snapshot = Bitmap.createBitmap(capturedView.getWidth(), capturedView.getHeight(),
				capturedView.getConfig());
		Canvas canvas = new Canvas(snapshot);
		canvas.drawBitmap(capturedView, new Matrix(), null);

		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();

		// Writing requires mounted external storage. In any other state the method fails with an
		// exception instead of trying to write.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			initPicturesDir();
			String filePath;
			int count = 1;
			try {
				// find the first free file name
				filePath = MessageFormat.format(SCREENSHOT_NAME, count);
				// Probes Screenshot1.jpg, Screenshot2.jpg and so on until a name is free. For
				// example, if the first two exist, the shot is saved as Screenshot3.jpg, so
				// existing screenshots are never overwritten.
				while (new File(PICTURES_FOLDER + "/" + filePath).exists()) {
					filePath = MessageFormat.format(SCREENSHOT_NAME, ++count);
				}

				filePath = PICTURES_FOLDER + "/" + filePath;
				File f = new File(filePath);
				OutputStream fout = new FileOutputStream(f);
				snapshot.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fout);
				fout.flush();
				fout.close();
				notifyGallery(context, filePath);
				// postInvalidate may be called from any thread and requests a redraw now that the
				// drawing cache is switched off.
				view.postInvalidate();
			} catch (Exception e) {
				// Any failure while naming, writing or announcing the file is wrapped, so callers
				// only ever handle CannotSavePictureException.
				throw new CannotSavePictureException(ErrorCause.UNDEFINED,
						"An exception occurred while shooting the screen.", e);
			}

		} else {
			throw new CannotSavePictureException(ErrorCause.UNDEFINED,
					"Removable storage is not mounted. Cannot save screenshot.");
		}

	}

	/**
	 * Downloads picture from the web and save it in the galery
	 * 
	 * @param pictureURL
	 *            - url of the picture to download
	 * @param context
	 *            - current activity context
	 * @throws PictureSaver.CannotSavePictureException
	 *             when picture cannot be downloaded
	 */
	private void savePictureFromWeb(String pictureURL, Context context) throws CannotSavePictureException {
		DefaultHttpRequester httpRequester = new DefaultHttpRequester();

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			initPicturesDir();
			try {
				// downloadFile picks the file name inside PICTURES_FOLDER and returns the saved
				// path, which is then handed to the media scanner.
				String filePath = httpRequester.downloadFile(pictureURL, PICTURES_FOLDER);
				notifyGallery(context, filePath);
			} catch (HttpRequesterException e) {
				throw new CannotSavePictureException(ErrorCause.UNDEFINED, "Picture cannot be saved.", e);
			}

		} else {
			throw new CannotSavePictureException(ErrorCause.UNDEFINED, "External storage not mounted.");
		}

	}

	/**
	 * Creates pictures directory if necessary
	 */
	private void initPicturesDir() {
		File dir = new File(PICTURES_FOLDER);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders.
			dir.mkdirs();
		}
	}

	/**
	 * Notifies the gallery about the new image
	 * 
	 * @param context
	 *            - current activity context
	 * @param filePath
	 *            - path of the new file
	 */
	private void notifyGallery(Context context, final String filePath) {

		final String path = filePath;

		MediaScannerConnection.MediaScannerConnectionClient scanConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {

			@Override
			public void onMediaScannerConnected() {
				// A scan can only be requested once the connection is up, which is why it is
				// issued in this callback rather than straight after connect().
				mediaScannerConnection.scanFile(path, null);

			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				// Disconnects only when the completed scan is for the file this client requested.
				if (path.equals(filePath)) {
					mediaScannerConnection.disconnect();
				}

			}
		};
		mediaScannerConnection = new MediaScannerConnection(context, scanConnectionClient);
		// connect() returns at once; the scan and the disconnect happen later in the callbacks
		// above.
		mediaScannerConnection.connect();

	}

	/**
	 * Stores picture form the given url
	 * 
	 * @param url
	 *            of picture to download or predefined mraid commands for screen
	 *            shot and camera
	 * @param context
	 *            - current activity context
	 */
	public void storePicture(final String url, final Context context) throws CannotSavePictureException {
		// A null URL does nothing: no dialog is shown and no event is sent back to the content.
		if (url != null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			DialogInterface.OnClickListener confirmBtn;
			// The trimmed URL selects the branch, but the web branch passes the untrimmed url to
			// the download.
			if (url.trim().equals(SCREENSHOT_URL)) {
				builder.setMessage(localizedTextsProvider.getText(context,
						LocalizedTextsProvider.TextResources.TXT_STORE_SCREENSHOT_ALERT));
				confirmBtn = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							// The context must be an Activity here. The screenshot starts from its
							// content view, and takeScreenShot widens that to the root view.
							View content = ((Activity) context).findViewById(android.R.id.content);
							takeScreenShot(content, context);
						} catch (CannotSavePictureException cspe) {
							// On failure the dialog is closed and the content receives an error
							// event for storePicture, so it learns that nothing was saved.
							dialog.dismiss();
							richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Error occurred.", "storePicture"));
							LOGGER.e("An exception occurred during storePicture", cspe);
						}
					}
				};
			} else if (url.trim().equals(PICTURE_URL)) {
				builder.setMessage(localizedTextsProvider.getText(context,
						LocalizedTextsProvider.TextResources.TXT_TAKE_PHOTO_ALERT));
				confirmBtn = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							takePicture(context);
						} catch (CannotSavePictureException cspe) {
							dialog.dismiss();
							richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Error occurred.", "storePicture"));
							LOGGER.e("An exception occurred during storePicture", cspe);
						}
					}

				};
			} else {
				builder.setMessage(localizedTextsProvider.getText(context,
						LocalizedTextsProvider.TextResources.TXT_STORE_PICTURE_ALERT));
				confirmBtn = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							savePictureFromWeb(url, context);
						} catch (CannotSavePictureException cspe) {
							dialog.dismiss();
							richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Error occurred.", "storePicture"));
							LOGGER.e("An exception occurred during storePicture", cspe);
						}
					}
				};
			}
			builder.setPositiveButton(localizedTextsProvider.getText(context,
					LocalizedTextsProvider.TextResources.TXT_CONFIRM), confirmBtn);
			builder.setNegativeButton(localizedTextsProvider.getText(context,
					LocalizedTextsProvider.TextResources.TXT_DONT_ALLOW), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Cancelled by user.", "storePicture"));
					dialog.dismiss();
				}
			});
			// The dialog is not cancelable, so the back key or an outside tap cannot dismiss it.
			// The user must confirm or refuse, and refusing sends "Cancelled by user." to the
			// content.
			builder.setCancelable(false);

			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		}
	}

	/**
	 * Starts camera activity
	 * @param context - current activity context
	 * @throws PictureSaver.CannotSavePictureException when camera cannot be started
	 */
	private void takePicture(Context context) throws CannotSavePictureException {

        // Tries the generic still-image camera action first and returns on success, so only one
        // camera app is launched.
        try {
            // First try the generic camera intent.
            Intent callCamera = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            context.startActivity(callCamera);
            return;
        } catch (Throwable e) {
            // fall back to the Motorola camera intent below
        }

        // Reached only when the first launch threw. This second attempt targets a vendor-specific
        // camera component, and if it also fails, that failure becomes the method's exception.
        try {
            // Then try the motorola camera intent.
            Intent callCamera = new Intent("android.intent.action.VIEW");
            callCamera.setComponent(new ComponentName("com.motorola.Camera",
                    "com.motorola.Camera.Camera"));
            context.startActivity(callCamera);   
        } catch (Throwable t) {	
        	throw new CannotSavePictureException(ErrorCause.UNDEFINED, "Cannot start camera.", t);
        }
    
	}


	/**
	 * Signalize unsuccessfull storing of the picture
	 */
	public static class CannotSavePictureException extends BaseException {

		/**
		 * Each constructor forwards unchanged to the matching BaseException constructor. The
		 * ErrorCause classifies the failure, and the message and throwable add detail.
		 */
		public CannotSavePictureException(ErrorCause cause) {
			super(cause);
		}

		public CannotSavePictureException(ErrorCause cause, String detailMessage, Throwable throwable) {
			super(cause, detailMessage, throwable);
		}

		public CannotSavePictureException(ErrorCause cause, String detailMessage) {
			super(cause, detailMessage);
		}

		public CannotSavePictureException(ErrorCause cause, Throwable throwable) {
			super(cause, throwable);
		}

		private static final long serialVersionUID = -3036321071287036244L;

	}

}
