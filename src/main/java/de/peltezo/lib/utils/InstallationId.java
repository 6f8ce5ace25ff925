/*
 * Provides a random identifier that is persisted in the app's files directory and cached in a
 * static field for the life of the process.
 */
package de.peltezo.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * This ID will be randomly generated.
 * 
 */
public final class InstallationId {
	private static String id = null;

	public static String getInstallationId(Context context) {
		if (id == null) {
			File installation;
			File infonlineFolder;

			infonlineFolder = new File(context.getFilesDir(), "peltezo_lib");
			if (!infonlineFolder.exists()) {
				infonlineFolder.mkdirs();
			}

			installation = new File(infonlineFolder, "installation.id");
			// On any failure id stays null, and the next call retries from disk.
			try {
				// The first run writes a fresh UUID string, and later runs and restarts read back
				// the same file.
				if (!installation.exists()) {
					FileOutputStream out;

					out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes());

					out.close();
				}

				RandomAccessFile f = new RandomAccessFile(installation, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				id = new String(bytes);
			} catch (Exception e) {
			}
		}
		return id;
	}
}
