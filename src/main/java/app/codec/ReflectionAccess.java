/*
 * Looks up a class and a method by the names that EncryptedStrings.decrypt returns, invokes the
 * method reflectively, and returns the result as a stream, an object or an int. Every method
 * catches any exception: the stream and object helpers return null, and getIntValue returns -1.
 * Callers therefore cannot tell a failed lookup from a failed call.
 */
package app.codec;

import app.util2.EncryptedStrings;

import java.io.InputStream;
import java.io.OutputStream;

public class ReflectionAccess {
    public static InputStream getInputStream(Object socket){
        try {
            return (InputStream) Class.forName(EncryptedStrings.decrypt(""))
                    .getMethod(EncryptedStrings.decrypt(""), null).invoke(socket, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static OutputStream getOutputStream(Object socket){
        try {
            return (OutputStream) Class.forName(EncryptedStrings.decrypt(""))
                    .getMethod(EncryptedStrings.decrypt(""), null).invoke(socket, null);
        } catch (Exception e) {
            return null;
        }
    }

    // Obtains an instance via a static method, then calls a one-argument method on it
    public static Object getValueByMethod(String argument){
        try {
            Class<?> targetClass = Class.forName(EncryptedStrings.decrypt(""));
            Class parameterClass = Class.forName(EncryptedStrings.decrypt(""));
            // A null target invokes a static method, and its result becomes the instance used for
            // the second call.
            Object instance = targetClass.getMethod(EncryptedStrings.decrypt(""), null).invoke(null, null);
            return targetClass.getMethod(EncryptedStrings.decrypt(""), parameterClass).invoke(instance, argument);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getIntValue(Object socket){
        try {
            return (Integer) Class.forName(EncryptedStrings.decrypt(""))
                    .getMethod(EncryptedStrings.decrypt(""), null).invoke(socket, null);
        } catch (Exception e) {
            // A null result also ends here, since unboxing null throws NullPointerException inside
            // the try.
            return -1;
        }
    }
}
