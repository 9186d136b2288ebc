/*
 * Lets an HttpClient cookie be written with Java serialization by storing its fields one by one.
 * The wrapped cookie is transient; writeObject records its attributes, and readObject rebuilds
 * them into a BasicClientCookie. getCookie returns the rebuilt cookie if there is one, and the
 * original otherwise.
 */
package com.calrenor.links.view.wallet.pin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Serializable wrapper around an HttpClient cookie.
 */
public class SerializableCookie implements Serializable {

    private static final long serialVersionUID = 6374381828722046732L;

    /**
     * Both fields are transient because the cookie is saved through writeObject and readObject,
     * not by default serialization.
     */
    private transient final Cookie cookie;
    private transient BasicClientCookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * After deserialization the final cookie field is null, so the rebuilt clientCookie must be
     * the one returned.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * The field order here is the stream format and must match readObject exactly: name, value,
     * comment, domain, expiry, path, version, secure.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getExpiryDate());
        out.writeObject(cookie.getPath());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.isSecure());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // The name and value are read first because BasicClientCookie takes them in its
        // constructor, and the remaining attributes are set afterwards.
        clientCookie = new BasicClientCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setExpiryDate((Date) in.readObject());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
    }
}
