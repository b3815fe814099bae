package com.teldavo.cloning;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copy of a Serializable object graph (e.g. a LinkedHashMap of list data) by writing it to a
 * FastByteArrayOutputStream and reading it back.
 */
public final class DeepCopy {

    private DeepCopy() {
    }

    /**
     * The copy, or null when the object (or something it holds) cannot be serialized.
     */
    public static Object copy(Object orig) {
        try {
            FastByteArrayOutputStream fbos = new FastByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(fbos);
            out.writeObject(orig);
            out.flush();
            out.close();
            ObjectInputStream in = new ObjectInputStream(fbos.getInputStream());
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LOGHB.e("DeepCopy#copy", e.getMessage());
        }
        return null;
    }
}
