/*
 * Persists the HTTP cookie store: every change to the in-memory store rewrites one file holding
 * all cookies, and the first use reads that file back so cookies outlive the process. getInstance
 * creates the single store lazily, and the mutating overrides are synchronized so each write sees
 * a consistent list.
 */
package com.calrenor.links.view.wallet.pin;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The one cookie store, kept as SerializableCookies in a file of the "cookie" directory so the
 * cookies outlive the process.
 */
public class CookieManager2 extends BasicCookieStore {

    private static CookieManager2 instance;
    private final File file;

    public static synchronized CookieManager2 getInstance() {
        if (instance == null) {
            // Reads PinManager.settingsAccess on the first call, so that must be set before
            // anything asks for the store.
            instance = new CookieManager2(new File(PinManager.settingsAccess.getDirectory("cookie"), "cookies"));
        }
        return instance;
    }

    private CookieManager2(File file) {
        this.file = file;
        // A missing file on first run throws FileNotFoundException, which is an IOException, so
        // the store then starts empty.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            for (Object cookie : (List<?>) in.readObject()) {
                // Calls the parent directly so that loading does not rewrite the file once per
                // cookie.
                super.addCookie(((SerializableCookie) cookie).getCookie());
            }
        } catch (IOException | ClassNotFoundException e) {
            // Nothing stored yet.
        }
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        super.addCookie(cookie);
        save();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = super.clearExpired(date);
        // Saves only when something expired, sparing a write on every check.
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        save();
    }

    private void save() {
        // The whole list is rewritten each time; on an I/O error the trace is printed and the
        // in-memory store still keeps the change.
        ArrayList<SerializableCookie> cookies = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            cookies.add(new SerializableCookie(cookie));
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(cookies);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
