package com.garvevo.mobilesdk.publisher.bridge;

import android.webkit.JavascriptInterface;

import com.garvevo.mobilesdk.publisher.bridge.controllers.DisplayController;
import com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController;

/**
 * <code>JSBridgeImplementation</code> is an abstract class that provides a
 * basic Bridge implementation. We add @JavascriptInterface for methods that
 * might be invoked from contents loaded by a publisher.
 * <p/>
 * We have two main inner Bridges to forward the method calls to a relative Controller:
 * <p/>
 * {@link com.garvevo.mobilesdk.publisher.bridge.controllers.DisplayController}, which handles
 * subset of methods dealing with displaying of the MRAID contents.
 * <p/>
 * {@link com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController}, which handles
 * subset of methods  dealing with other device-related MRAID functionality.
 */
public abstract class JSBridgeImplementation implements JSBridge {

	/**
	 * Neither controller is checked for null, here or in the bridge methods. A null one surfaces
	 * as NullPointerException on the first script call routed to it.
	 */
	private DisplayController displayController;
	private UtilityController utilityController;

	/**
	 * Creates new instance of JSBridgeImplementation
	 *
	 * @param utilityController utility controller
	 * @param displayController display controller
	 */
	public JSBridgeImplementation(UtilityController utilityController, DisplayController displayController) {
		this.utilityController = utilityController;
		this.displayController = displayController;
	}

	/**
	 * Returns display controller implementation
	 *
	 * @return display controller
	 */
	public DisplayController getDisplayController() {
		return displayController;
	}

	/**
	 * Returns utility controller implementation
	 *
	 * @return utility controller
	 */
	public UtilityController getUtilityController() {
		return utilityController;
	}

	@Override
	@JavascriptInterface
	public void showAlert(String message) {
		utilityController.showAlert(message);
	}

	@Override
	@JavascriptInterface
	public void activate(String event) {
		utilityController.activate(event);
	}

	@Override
	@JavascriptInterface
	public void deactivate(String event) {
		utilityController.deactivate(event);
	}

	@Override
	@JavascriptInterface
	public void makeCall(String phoneNumber) {
		utilityController.makeCall(phoneNumber);
	}

	@Override
	@JavascriptInterface
	public void sendMail(String recipient, String subject, String body) {
		utilityController.sendMail(recipient, subject, body);
	}

	@Override
	@JavascriptInterface
	public void sendSMS(String recipient, String body) {
		utilityController.sendSMS(recipient, body);
	}

	@Override
	@JavascriptInterface
	public void storePicture(String url) {
		utilityController.storePicture(url);
	}

	@Override
	@JavascriptInterface
	public void onImageSize(int width, int height) {
		utilityController.onImageSize(width, height);
	}

	/**
	 * From here calls go to the display controller. vibrate, at the end, goes back to the utility
	 * controller.
	 */
	@Override
	@JavascriptInterface
	public void show() {
		displayController.show();
	}

	@Override
	@JavascriptInterface
	public void hide() {
		displayController.hide();
	}

	@Override
	@JavascriptInterface
	public void close() {
		displayController.close();
	}

	@Override
	@JavascriptInterface
	public void useCustomClose(boolean useCustomClose) {
		displayController.useCustomClose(useCustomClose);
	}

	@Override
	@JavascriptInterface
	public void open(String url, boolean back, boolean forward, boolean refresh) {
		displayController.open(url, back, forward, refresh);
	}

	@Override
	@JavascriptInterface
	public void openMap(String url, boolean fullscreen) {
		displayController.openMap(url, fullscreen);
	}

	/**
	 * position is forwarded as given; its length is not checked here.
	 */
	@Override
	@JavascriptInterface
	public void playVideo(String url, boolean audioMuted, boolean autoPlay, boolean controls,
                                             boolean loop, int[] position, String startStyle, String stopStyle) {
		displayController.playVideo(url, audioMuted, autoPlay, controls, loop, position,
				startStyle, stopStyle);
	}

	@Override
	@JavascriptInterface
	public void vibrate(String repeat) {
		utilityController.vibrate(repeat);
	}

}
