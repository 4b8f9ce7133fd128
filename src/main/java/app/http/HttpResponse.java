/*
 * Defines the response view both transports return: status, Location, body text and file saving.
 */
package app.http;

import java.io.FileOutputStream;
import java.io.IOException;

public interface HttpResponse {
    String getLocation();
    long saveTo(FileOutputStream file) throws IOException;
    String getBody() throws IOException;
    int getStatusCode2() throws IOException;
    String getStatusMessage() throws IOException;
}
