/*
 * Holds a single static cached thread pool, created when the class is first loaded.
 */
package app.cropper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CropExecutors {

    /**
     * Shared cached thread pool.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

}
