package buffer;

import java.util.ArrayDeque;

/** A queue of at most capacity items; the caller takes the oldest out when it is full. */
public class RingBuffer<T> extends ArrayDeque<T> {

    private final int capacity;

    public RingBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    public boolean isFull() {
        return size() >= capacity;
    }

    public T take() {
        return poll();
    }
}
