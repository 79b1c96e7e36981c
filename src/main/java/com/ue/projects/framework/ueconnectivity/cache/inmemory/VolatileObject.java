package com.ue.projects.framework.ueconnectivity.cache.inmemory;

/**
 * A cached value with the modification time it was stored with.
 */
public class VolatileObject<T> {
    private final T data;
    private final long lastModificationTime;

    public VolatileObject(T data, long lastModificationTime) {
        this.data = data;
        this.lastModificationTime = lastModificationTime;
    }

    public T getData() {
        return data;
    }

    public long getLastModificationTime() {
        return lastModificationTime;
    }
}
