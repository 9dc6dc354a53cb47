/*
 * Copies everything readable from a Thrift transport into an output stream in 4096-byte chunks,
 * stopping when a read returns zero or less or throws TTransportException.
 */
package org.apache.thrift;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class IOUtil {

    public static void readAll(TTransport transport, OutputStream out) throws TTransportException, IOException{
        try{
            byte[] buf = new byte[4096];
            while(true) {
                int numRead = transport.read(buf, 0, buf.length);
                if(numRead > 0)
                    out.write(buf, 0, numRead);
                else
                    break;
            }
        } catch(TTransportException e) {
            // nothing left to read
        } catch (Exception e){
            // Any other exception is printed, then rethrown unchanged to the caller.
            e.printStackTrace();
            throw e;
        }
    }
}
