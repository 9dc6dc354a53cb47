package org.apache.thrift;

import org.apache.thrift.protocol.TProtocol;
import org.json.JSONObject;

/**
 * A thrift struct: {@link ThriftUtil} reads and writes it through a TProtocol or a JSONObject.
 */
public interface TBase {

    void read(TProtocol iprot) throws TException;

    void write(TProtocol oprot) throws TException;

    void read(JSONObject obj) throws TException;

    void write(JSONObject obj) throws TException;
}
