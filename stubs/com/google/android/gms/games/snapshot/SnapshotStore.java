/* Part of the Play Games stand-in: keeps each saved game in a file under the app's files dir
   (files/play_games_snapshots/<encoded name>): description, last-modified time, then the data bytes. */
package com.google.android.gms.games.snapshot;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SnapshotStore {
    private SnapshotStore() {
    }

    /** Newest first. */
    public static SnapshotMetadataBuffer list(Context context) throws IOException {
        List<SnapshotMetadata> items = new ArrayList<SnapshotMetadata>();
        File[] files = dir(context).listFiles();
        if (files != null) {
            for (File file : files) items.add(read(file, null));
        }
        items.sort((a, b) -> Long.compare(b.getLastModifiedTimestamp(), a.getLastModifiedTimestamp()));
        return new SnapshotMetadataBuffer(items);
    }

    /** A snapshot that is not found is made (empty, stored on commit) when create is set. */
    public static Snapshot open(Context context, String name, boolean create) throws IOException {
        File file = file(context, name);
        if (!file.exists()) {
            if (!create) throw new FileNotFoundException("Snapshot not found: " + name);
            return new Snapshot(new SnapshotMetadata(name, "", 0), new byte[0]);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        return new Snapshot(read(file, data), data.toByteArray());
    }

    /** Writes the snapshot's contents; a change without a description keeps the old one. */
    public static SnapshotMetadata commit(Context context, Snapshot snapshot, SnapshotMetadataChange change)
            throws IOException {
        SnapshotMetadata old = snapshot.getMetadata();
        SnapshotMetadata metadata = new SnapshotMetadata(old.getUniqueName(),
                change.description != null ? change.description : old.getDescription(), System.currentTimeMillis());
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(context, old.getUniqueName())))) {
            out.writeUTF(metadata.getDescription());
            out.writeLong(metadata.getLastModifiedTimestamp());
            out.write(snapshot.getSnapshotContents().data);
        }
        return metadata;
    }

    /** Returns false when there was no such snapshot. */
    public static boolean delete(Context context, String name) {
        return file(context, name).delete();
    }

    /** Reads the metadata, and the data bytes into data when it is given. */
    private static SnapshotMetadata read(File file, ByteArrayOutputStream data) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            SnapshotMetadata metadata = new SnapshotMetadata(Uri.decode(file.getName()), in.readUTF(), in.readLong());
            if (data != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
            }
            return metadata;
        }
    }

    private static File file(Context context, String name) {
        return new File(dir(context), Uri.encode(name));
    }

    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), "play_games_snapshots");
        dir.mkdirs();
        return dir;
    }
}
