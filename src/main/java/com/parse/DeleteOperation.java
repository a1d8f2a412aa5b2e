package com.parse;

/**
 * Field operation of type "Delete".
 */
class DeleteOperation extends FieldOperation {

    /**
     * Carries only the operation name "Delete" and no value.
     */
    public DeleteOperation() {
      super("Delete");
    }
}
