/*
 * Offers a two-level picker for choosing an edition. The first dialog lists the editions with each
 * edition group collapsed into one fake entry, and moves the edition matching the device locale to
 * the top. Picking a fake entry opens a second dialog that lists that group's members, while
 * picking a real edition passes it to the listener. Each list is built from a clone of the
 * editions given to the constructor. The top dialog is built once and cached, but the sub dialog
 * is rebuilt on every call.
 */
package com.ralnedor.android.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Editions;

import java.util.Locale;

public class EditionAlertDialog {
	public EditionAlertDialog(Context context, Editions editions) {
		adEditionBuilder = new AlertDialog.Builder(context);
		adEditionBuilder.setTitle(R.string.phrase_edition);
		adSubEditionBuilder = new AlertDialog.Builder(context);
		adSubEditionBuilder.setTitle(R.string.phrase_edition);
		
		this.editions = editions;
	}
	
	/**
	 * Must follow a call to show, because adEdition stays null until then.
	 */
	public void dismiss() {
		adEdition.dismiss();
	}
	
	private final AlertDialog.Builder adEditionBuilder;
	private AlertDialog adEdition = null;
	private final AlertDialog.Builder adSubEditionBuilder;
	private AlertDialog adSubEdition = null;
	private final Editions editions;
	
	/*
	 * prepare dialog UI
	 */
	public void show(final Common.OnEventListener eventListener) {
		// The list and click handler are built only on the first call, so the listener given on
		// that call is the one used by every later show.
		if (adEdition == null) {
			final Editions editions = (Editions) this.editions.clone();
			// Replace grouped editions by a single fake entry per group
			int i = 0;
			while (i < editions.size()) {
				Edition e = editions.get(i);
				String editionGroup = e.getEditionGroup();
				if (editionGroup != null) {
					// The group name becomes the fake entry's id, which showSubEdition later
					// matches against each edition's group.
					Edition overview = Edition.createFake(e.getEditionGroup(), e.getEditionGroup());
					// Example: [A, G1x, G1y, B] becomes [A, F, G1x, G1y, B] and then [A, F, G1y,
					// B] with i at 2; if contains finds an equal fake for G1y, only the removal
					// happens, leaving [A, F, B].
					if (!editions.contains(overview)) {
						editions.add(i, overview);
						i++;
					}
					editions.remove(e);
					// The index is not advanced, because the removal shifts the next edition into
					// slot i.
					continue;
				}
				i++;
			}

			// Builds a string such as "en_US" to compare against each edition's locale.
			final String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
			for (Edition e : editions) {
				if (!e.isFake() && e.getLocale().equalsIgnoreCase(locale)) {
					editions.remove(e);
					editions.add(0, e);
					// Only the first real match is moved, and breaking right after changing the
					// list also ends the iteration over it.
					break;
				}
			}
			
			adEditionBuilder.setItems(editions.getLabels(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							dialog.dismiss();
							if (eventListener != null) {
								Edition e = (Edition) editions.get(item);
								if(e.isFake()) {
									showSubEdition(e, eventListener);
								} else {
									eventListener.onNotified(e);
								}
							}
						}
					});
			adEdition = adEditionBuilder.create();
		}
		adEdition.show();
	}
	
	public void showSubEdition(Edition fakeEdition, final Common.OnEventListener eventListener) {
		// Keeps only the editions whose group equals the fake entry's id, without advancing the
		// index after a removal, for the same reason as in show.
		final Editions editions = (Editions) this.editions.clone();
		int iStart = 0;
		while (iStart < editions.size()) {
			Edition e = editions.get(iStart);
			if (!fakeEdition.getId().equals(e.getEditionGroup())) {
				editions.remove(e);
				continue;
			}
			iStart++;
		}
		
		final String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		for (Edition e : editions) {
			if (e.getLocale().equalsIgnoreCase(locale)) {
				editions.remove(e);
				editions.add(0, e);
				break;
			}
		}
		
		adSubEditionBuilder.setItems(editions.getLabels(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						if (eventListener != null) {
							Edition e = (Edition) editions.get(item);
							eventListener.onNotified(e);
						}
					}
				});
		adSubEdition = adSubEditionBuilder.create();
		adSubEdition.show();
	}
}
