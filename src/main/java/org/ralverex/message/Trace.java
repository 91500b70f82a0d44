/*
 * Ties one module id to a shared TraceSystem. That TraceSystem filters each line by level and
 * formats it.
 */
package org.ralverex.message;

/**
 * Writes the trace lines of one module.
 */
public class Trace {

    private final TraceSystem traceSystem;
    private final int moduleId;

    Trace(TraceSystem traceSystem, int moduleId) {
        this.traceSystem = traceSystem;
        this.moduleId = moduleId;
    }

    public void info(String pattern, Object... args) {
        traceSystem.write(TraceSystem.INFO, moduleId, pattern, args);
    }
}
