package org.apache.thrift.protocol;

/**
 * A field header of a struct; the protocols read and write its name, type and id.
 */
public class TField {

    public final String name;
    public final byte type;
    public final short id;

    public TField() {
        this("", TType.STOP, (short) 0);
    }

    public TField(String n, byte t, short i) {
        name = n;
        type = t;
        id = i;
    }

    /**
     * A field whose name is hidden with the crypter; the name is kept as it is given.
     */
    public TField(String n, byte t, short i, Crypter crypter) {
        this(n, t, i);
    }

    public String name() {
        return name;
    }
}
