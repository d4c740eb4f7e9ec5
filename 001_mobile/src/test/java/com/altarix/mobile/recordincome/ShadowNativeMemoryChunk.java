/*
 * Replaces NativeMemoryChunk's native methods with heap byte arrays held in one shared map, keyed
 * by a pointer's high 32 bits. nativeAllocate returns the next number shifted left by 32, so its
 * low bits start at zero. Pointers into a chunk carry their offset in those low bits: (int) ptr
 * becomes the array index, and chunk masks that offset off to find the array.
 */
package com.altarix.mobile.recordincome;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for Fresco's native memory chunks: the JVM has no libimagepipeline, so each chunk
 * is a heap array; a pointer is the chunk's number in the high 32 bits plus an offset.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {

    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // E.g. the third allocation returns 3 << 32 = 12884901888, which is chunk key 3 << 32 at
        // offset 0.
        long ptr = NEXT.getAndIncrement() << 32;
        CHUNKS.put(ptr, new byte[size]);
        return ptr;
    }

    @Implementation
    protected static void nativeFree(long ptr) {
        // Removal is keyed by the base pointer that nativeAllocate returned.
        CHUNKS.remove(ptr);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long ptr, byte[] bytes, int offset, int count) {
        System.arraycopy(chunk(ptr), (int) ptr, bytes, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long ptr, byte[] bytes, int offset, int count) {
        System.arraycopy(bytes, offset, chunk(ptr), (int) ptr, count);
    }

    @Implementation
    protected static void nativeMemcpy(long dst, long src, int count) {
        System.arraycopy(chunk(src), (int) src, chunk(dst), (int) dst, count);
    }

    @Implementation
    protected static byte nativeReadByte(long ptr) {
        return chunk(ptr)[(int) ptr];
    }

    private static byte[] chunk(long ptr) {
        // E.g. (3 << 32) + 5 masks to key 3 << 32, and the callers use index 5; a pointer with no
        // matching chunk yields null.
        return CHUNKS.get(ptr & 0xFFFFFFFF00000000L);
    }
}
