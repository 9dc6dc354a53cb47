/*
 * Holds one lazily created Crypt shared by the whole process, so callers reuse a single pair of
 * initialized ciphers inherited from AesCbcPkcs5PaddingCrypter.
 */
package org.apache.thrift.internal.protocol;

import org.apache.thrift.protocol.AesCbcPkcs5PaddingCrypter;

public class Crypt extends AesCbcPkcs5PaddingCrypter {

	private static Crypt sShared ;

	public static Crypt shared(){
		if(sShared != null) return sShared ;

        synchronized(Crypt.class) {
            // Checked again under the class lock so that threads racing past the first check still
            // build only one instance.
            if(sShared != null) return sShared ;

            try{
                sShared = new Crypt();
            }catch(Exception e){
                // When construction fails, sShared stays null, so this call returns null and the
                // next call tries again.
                e.printStackTrace();
            }

            return sShared ;
        }
	}

	public Crypt() throws Exception{
        super("","");
	}

}
