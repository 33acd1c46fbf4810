/*
 * Keeps string and serialized values as files in one folder, each file named by the MD5 of its key
 * as given by MD5Utils. Every factory method ends in of, which creates the folder when it is
 * missing. A cache holds nothing but its folder, so two caches on the same folder see each other's
 * writes. Both kinds of value share one key space, and each read method answers null for a file in
 * the other kind's format.
 */
package com.quavizo.btgame.cache;

import com.quavizo.btgame.util.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A key-value store in one folder: each key is one file (named by the MD5 of the key, so any
 * key text works) holding either UTF-8 text or a serialized object. A later put replaces the
 * value; reads answer null for a missing key or a value of the other kind.
 */
public class FileCache {

    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
    }

    public static FileCache of(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new FileCache(dir);
    }

    public static FileCache from(File dir) {
        return of(dir);
    }

    public static FileCache forDir(File dir) {
        return of(dir);
    }

    public static FileCache getInstance(File dir) {
        return of(dir);
    }

    private File file(String key) {
        return new File(dir, MD5Utils.md5(key));
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // A null value writes an empty file, which getAsString later returns as "" rather than
            // null.
            out.write(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write deletes the file, so a half-written value reads as missing rather
            // than truncated.
            file(key).delete();
        }
    }

    public void cacheJson(String key, String json) {
        put(key, json);
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            file(key).delete();
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int read = 0;
            // One read call may return fewer bytes than asked, so this loops; it stops early if
            // the file ends sooner, and only the bytes actually read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // 0xAC 0xED is the Java serialization stream header, so a value stored by the
            // Serializable put reads as null here.
            if (read >= 2 && data[0] == (byte) 0xAC && data[1] == (byte) 0xED) {
                return null;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public String get(String key) {
        return getAsString(key);
    }

    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        // A text value or an empty file fails the stream header check with an IOException, so the
        // answer is null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }
}
