package com.dalvafen.device.task;

/**
 * Carries out one setup step with the args the activity prepared, and answers through the
 * reporter: a result (the step succeeded) or an event (an error code or a value to act on).
 */
public interface TaskExecutor {

    void execute(Object[] args, Reporter reporter);

    /** Where a step's answer goes. */
    interface Reporter {
        void result(Object result);

        void event(Object content);
    }
}
