package com.calrenor.links.utils;

import com.calrenor.links.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable values kept in the app's files, one file per key.
 */
public class ObjectStore {

    private static File file(String key) {
        File dir = new File(BaseApplication.getInstance().getFilesDir(), "objects");
        dir.mkdirs();
        return new File(dir, key);
    }

    /** Null when nothing was saved under key or it can't be read. */
    public static Object readObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A null value removes the key. */
    public static void saveObject(String key, Object value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
