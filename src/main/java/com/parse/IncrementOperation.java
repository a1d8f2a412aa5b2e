/*
 * Carries the numeric amount of an "Increment" field operation; the amount stays null until
 * setValue runs.
 */
package com.parse;

class IncrementOperation extends FieldOperation {
    private Number value;
    
    public IncrementOperation() { super("Increment"); }

    public void setValue(Number value) {
        this.value = value;
    }
    
    public Number getValue() {
        return value;
    }
}
