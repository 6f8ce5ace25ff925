/*
 * Persists named documents as files in one directory, either as raw strings or as objects turned
 * into JSON by a single shared Gson instance. Storing an object converts it to JSON and then hands
 * it to the string store, and each typed load reads the string back and parses it. loadList and
 * loadMap take a reflective Type so that generic element types survive parsing. The injected
 * constructor puts the directory under the app cache directory, and clear deletes the files
 * directly inside it.
 */
package com.ralnedor.android.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;

@Singleton
public class DocumentStore {
    
    private static final Gson GSON = new Gson();
    
    private final File root;
    
    @Inject
    public DocumentStore(Context context) {
        this(new File(context.getCacheDir(), "documents/"));
    }
    
    public DocumentStore(File path) {
        root = path;
        // The result of mkdirs is ignored, so if the directory cannot be created the problem only
        // shows up later as an IOException from store or load.
        root.mkdirs();
    }
    
    public <T> void store(String name, T data) throws IOException {
        String json = GSON.toJson(data);
        store(name, json);
    }
    
    public void store(String name, String data) throws IOException {
        File file = new File(root, name);
        // Opening the stream truncates any existing file, so storing under a name that already
        // exists replaces the old document completely.
        FileOutputStream out = new FileOutputStream(file);
        try {
            IOUtils.write(data, out);
        }
        finally {
            IOUtils.closeQuietly(out);
        }
    }
    
    public String load(String name) throws FileNotFoundException, IOException {
        File file = new File(root, name);
        // A missing document throws FileNotFoundException here instead of returning null.
        FileInputStream in = new FileInputStream(file);
        try {
            return IOUtils.toString(in);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }
    
    public <T> T load(String name, Class<T> cls) throws FileNotFoundException, IOException {
        String json = load(name);
        return GSON.fromJson(json, cls);
    }
    
    public void clear() {
        File[] files = root.listFiles();
        // the directory may have been removed, e.g. when the system cleared the cache
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only the direct children of root are deleted, and the delete results are ignored.
            file.delete();
        }
    }

    /**
     * The type must carry the full generic type, for example one built with a Gson TypeToken, or
     * the element types are lost.
     */
    public <T> List<T> loadList(String name, Type type) throws FileNotFoundException, IOException {
        String json = load(name);
        return GSON.fromJson(json, type);
    }

    public <A, B> Map<A, B> loadMap(String name, Type type) throws FileNotFoundException, IOException {
        String json = load(name);
        return GSON.fromJson(json, type);
    }
    
}
