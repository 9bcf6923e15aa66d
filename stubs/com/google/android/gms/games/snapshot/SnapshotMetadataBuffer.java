/* Stand-in for the Play Games SDK's SnapshotMetadataBuffer: the listed snapshots' metadata. */
package com.google.android.gms.games.snapshot;

import java.util.Iterator;
import java.util.List;

public final class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private final List<SnapshotMetadata> items;

    SnapshotMetadataBuffer(List<SnapshotMetadata> items) {
        this.items = items;
    }

    /** The stand-in's buffer holds plain values, so there is nothing to free. */
    public void release() {
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return items.iterator();
    }
}
