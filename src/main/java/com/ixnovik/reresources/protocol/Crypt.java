package com.ixnovik.reresources.protocol;

import org.apache.thrift.protocol.AesCbcPkcs5PaddingCrypter;

public class Crypt extends AesCbcPkcs5PaddingCrypter {
    private static Crypt sShared;

    public static Crypt shared() {
        if (sShared != null) {
            return sShared;
        }
        synchronized (Crypt.class) {
            if (sShared != null) {
                return sShared;
            }
            try {
                sShared = new Crypt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sShared;
        }
    }

    public Crypt() throws Exception {
        super("81D0779686F308E21C151BAE3F265456", "A0AABA7444478FAEB32C03EE7BF5C304");
    }

}
