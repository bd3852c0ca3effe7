/*
 * Converts objects to bytes with standard Java serialization and back; errors are logged and
 * reported as a null result rather than thrown.
 */
package com.pelnelix.iguide.data;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class SerializerClass {
    //Method to serialize an object to Bytes
    public static byte[] serializeObject(Object o)
    {
        byte[] b = null;
        ByteArrayOutputStream ostr = new ByteArrayOutputStream();
        try {

            ObjectOutput oos = new ObjectOutputStream(ostr);
            // An object that is not Serializable makes this throw NotSerializableException, an
            // IOException, so the method returns null.
            oos.writeObject(o);
            // Closing flushes the stream's buffered data into ostr, so toByteArray must come after
            // it or the bytes may be incomplete.
            oos.close();

            b = ostr.toByteArray();
        } catch(IOException ioe) {
            Log.e("serializeObject", "error", ioe);
        }

        return b;
    }

    public static Object deserializeObject(byte[] b)
    {
        Object object = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(b));
            object = ois.readObject();
            ois.close();
        }catch(ClassNotFoundException cnfe) {
            Log.e("deserializeObject", "class not found error", cnfe);
        }catch(IOException ioe) {
            Log.e("deserializeObject", "io error", ioe);

        }

        return object;

    };
}
