/*
 * Callback taking a byte array along with start and total integers.
 */
package app.device;

public interface ChunkListener {
    void onChunk(final int start, final int total, final byte[] data);
}
