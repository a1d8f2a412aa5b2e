// Stand-in for AndEngine's GenericPool: hands out recycled items, allocating new ones through onAllocatePoolItem.
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
    private final ArrayList<T> mAvailableItems;

    /** The initial size only reserves room; items are allocated when first obtained. */
    public GenericPool(int pInitialSize) {
        mAvailableItems = new ArrayList<T>(pInitialSize);
    }

    protected abstract T onAllocatePoolItem();

    public synchronized T obtainPoolItem() {
        return mAvailableItems.isEmpty() ? onAllocatePoolItem() : mAvailableItems.remove(mAvailableItems.size() - 1);
    }

    public synchronized void recyclePoolItem(T pItem) {
        mAvailableItems.add(pItem);
    }
}
