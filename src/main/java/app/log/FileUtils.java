/*
 * Makes sure a file exists on disk by creating any missing parent directories and then an empty
 * file, and returns the same File object. If either step fails, it throws IOException.
 */
package app.log;

import java.io.File;
import java.io.IOException;

public class FileUtils
{
    public static File ensureFile(File file) throws IOException
    {
        if (!file.exists())
        {
            File dir = new File(file.getParent());
            if (!dir.exists())
            {
                if (!dir.mkdirs())
                {
                    throw new IOException(
                        "Cannot create directories :: path = " + file.getParent());
                }
            }
            // createNewFile returns false when the file already exists, so a file created by
            // someone else after the exists check also ends in an IOException.
            if (!file.createNewFile())
            {
                throw new IOException(
                    "Cannot create file :: path = " + file.getPath());
            }
        }
        return file;
    }

    public static File ensureFileAt(String path) throws IOException
    {
        return ensureFile(new File(path));
    }
}
