/*
 * Contract that turns an RSException into a message string.
 */
package app.error;

import com.raltetix.rscommon.exception.RSException;

public interface ErrorMessageResolver
{
    String resolve(RSException error);
}
