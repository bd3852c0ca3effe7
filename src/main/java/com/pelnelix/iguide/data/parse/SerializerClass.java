/*
 * Converts objects to bytes and back in memory using standard Java serialization. serializeObject
 * writes an object graph to a byte array and deserializeObject rebuilds it. Both log any failure
 * and return null instead of throwing, so callers must check for null.
 */
package com.pelnelix.iguide.data.parse;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class SerializerClass {

    public static byte[] serializeObject(Object o) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            ObjectOutput out = new ObjectOutputStream(bos);
            out.writeObject(o);
            out.close();

            // Get the bytes of the serialized object
            return bos.toByteArray();
        } catch(IOException ioe)
        {
            Log.e("serializeObject", "error", ioe);
        }
        // This is reached when writing fails, for example when part of the graph is not
        // Serializable.
        return null;
    }
    public static Object deserializeObject(byte[] b) {
        try
        {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
            Object object = in.readObject();
            in.close();

            return object;
        }
        catch(ClassNotFoundException cnfe)
        {
            Log.e("deserializeObject", "class not found error", cnfe);

        }
        catch(IOException ioe)
        {
            Log.e("deserializeObject", "io error", ioe);
        }

        // Null also comes back for a corrupt stream or for bytes naming a class that cannot be
        // loaded.
        return null;
    }
}
