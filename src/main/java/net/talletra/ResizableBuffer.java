/*
 * Holds one reusable bridge-allocated ByteBuffer that grows in 1024-byte blocks, always one block
 * above need (17 gets 1024, 1024 gets 2048). prepare rewinds it and sets the limit to the request;
 * after release the next ensureCapacity allocates afresh.
 */
package net.talletra;

import java.nio.ByteBuffer;

import bridge.NativeBridge;

public class ResizableBuffer {
    public static final int DEFAULT_CAPACITY = 1024;

    public ByteBuffer buffer;

    public void reset() {
        ensureCapacity(DEFAULT_CAPACITY);
    }

    public final void ensureCapacity(int minCapacity) {
        if (minCapacity <= 0) {
            return;
        }

        if (isReleased() || buffer.capacity() < minCapacity) {
            int blockSize = (minCapacity / DEFAULT_CAPACITY + 1) * DEFAULT_CAPACITY;
            buffer = NativeBridge.getInstance().allocate(blockSize);
        }
    }

    public ByteBuffer prepare(int minCapacity) {
        ensureCapacity(minCapacity);

        buffer.position(0);
        buffer.limit(minCapacity);
        return buffer;
    }

    public boolean isReleased() {
        return buffer == null;
    }

    public void release() {
        buffer = null;
    }
}
