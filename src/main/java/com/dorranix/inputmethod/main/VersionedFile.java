package com.dorranix.inputmethod.main;

import java.io.File;

/**
 * A file reference associated with its version.
 */
public final class VersionedFile {

    public final File file;
    /**
     * Fixed at construction; nothing here checks it against the file.
     */
    public final int version;

    public VersionedFile(File file, int version) {
        this.file = file;
        this.version = version;
    }
}
