package com.parse;

/**
 * {@link TypedOperation} allows you to implement custom operations that interact directly with
 * a {@link CloudRecord}.
 */
public abstract class TypedOperation extends ParseCommand {
  @Override void execute(Object record, CloudException e) {
    executeTyped((CloudRecord) record, e);
  }

  final void executeTyped(CloudRecord record, CloudException e) {
    run(record, e);
  }

  /**
   * Override this function with your desired behavior.
   */
  public abstract void run(CloudRecord record, CloudException error);
}
