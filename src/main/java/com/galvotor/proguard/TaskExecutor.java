/*
 * Process-wide singleton around one single-thread executor, so tasks run one at a time in the
 * order they were submitted. Nothing here ever shuts the thread down.
 */
package com.galvotor.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's tasks in order on one background thread. */
public final class TaskExecutor {
  private static final TaskExecutor instance = new TaskExecutor();
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  public static TaskExecutor getInstance() {
    return instance;
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }
}
