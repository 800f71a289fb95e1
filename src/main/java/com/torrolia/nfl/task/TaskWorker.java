package com.torrolia.nfl.task;

import java.util.concurrent.Callable;

/**
 * Base class used to facilitate the work of executing tasks
 * 
 * @param <Params>
 *            the parameters that will be passed to execute
 * @param <Result>
 *            the value that will be returned from executing the task
 */
abstract class TaskWorker<Params, Result> implements Callable<Result> {
        /**
         * This class never assigns it; whoever creates the worker must.
         */
        Params[] params;
}
