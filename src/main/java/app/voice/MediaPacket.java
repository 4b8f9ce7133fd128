/*
 * Immutable holder for one packet: its transport type, media kind, sequence number and payload.
 * The payload array reference is stored as given, so its bytes stay shared with whoever passed it
 * in.
 */
package app.voice;

public final class MediaPacket {
    public final MediaKind kind;
    public final byte[] payload;
    public final int sequence;
    public final SdpType transport;

    public MediaPacket(SdpType sdpType, MediaKind mediaKind, int i, byte[] bArr) {
        this.transport = sdpType;
        this.kind = mediaKind;
        this.sequence = i;
        this.payload = bArr;
    }

    // The trailing int is ignored.
    public MediaPacket(SdpType sdpType, MediaKind mediaKind, int i, byte[] bArr, int defaults) {
        this(sdpType, mediaKind, i, bArr);
    }
}
