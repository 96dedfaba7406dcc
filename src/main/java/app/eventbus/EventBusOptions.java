/*
 * Package-visible settings for an event bus. Every flag except ignoreGeneratedIndex defaults to
 * true, skipClasses starts null, and unless the executor is replaced, every instance shares one
 * static cached thread pool.
 */
package app.eventbus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Allows configuration of a {@link EventBus} instance.
 *
 */

public class EventBusOptions {
    EventBusOptions(){}

    boolean logNoSubscriberMessages = true;

    boolean sendSubscriberExceptionEvent = true;

    boolean throwSubscriberException = true;

    boolean eventInheritance = true;

    boolean sendNoSubscriberEvent = true;

    List<Class<?>> skipClasses;

    boolean ignoreGeneratedIndex;

    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    ExecutorService executor = DEFAULT_EXECUTOR;

}
