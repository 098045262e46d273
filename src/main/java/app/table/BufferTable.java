/*
 * Base for read-only views over a ByteBuffer that find field positions through an offset table
 * reached from fieldOffset.
 */
package app.table;

import java.nio.ByteBuffer;

import app.concurrent.IndexedThreadLocal;

public abstract class BufferTable {
    public int fieldOffset;
    public ByteBuffer buffer;

    // Thread-local helpers are created once when the class is loaded.
    static {
        new IndexedThreadLocal(1);
        new IndexedThreadLocal(2);
        new ThreadLocal<>();
    }

    /**
     * Example: an int of 10 at fieldOffset 100 puts the table at 90. If its first short is 8,
     * entry 6 is read at 96, and an entry of 8 or more returns 0.
     */
    public final int getFieldOffset(int vtableOffset) {
        int vtable = buffer.getInt(fieldOffset);
        vtable = fieldOffset - vtable;
        short vtableSize = buffer.getShort(vtable);
        return vtableOffset < vtableSize ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
