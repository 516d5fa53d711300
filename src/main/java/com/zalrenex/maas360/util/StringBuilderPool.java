/*
 * Recycles StringBuilders through a fixed-size stack: newObject pops a free builder or allocates
 * one when none is left, and freeObject clears a builder and pushes it back.
 */
package com.zalrenex.maas360.util;

public class StringBuilderPool {
    private static final int MAX_OBJECT_SIZE = 5000;

    private StringBuilder[] freeObjects;
    /**
     * -1 means the stack is empty; otherwise it indexes the top free builder.
     */
    private int freeObjectIndex = -1;
    private final int MAX_FREE_OBJECT_INDEX;

    public StringBuilderPool(int maxPoolSize) {
        freeObjects = new StringBuilder[maxPoolSize];
        MAX_FREE_OBJECT_INDEX = maxPoolSize - 1;
    }

    public synchronized StringBuilder newObject() {
        StringBuilder builder;
        if (freeObjectIndex == -1) {
            builder = new StringBuilder();
        } else {
            builder = freeObjects[freeObjectIndex];
            freeObjectIndex--;
        }
        return builder;
    }

    public synchronized void freeObject(StringBuilder builder) {
        if (builder != null) {
            builder.setLength(0);
            // When the stack is full the builder is simply dropped; builders grown past 5000 chars
            // are trimmed before pooling. Free each builder only once.
            if (freeObjectIndex < MAX_FREE_OBJECT_INDEX) {
                freeObjects[++freeObjectIndex] = builder;
                if (builder.capacity() > MAX_OBJECT_SIZE) {
                    builder.trimToSize();
                }
            }
        }
    }
}
