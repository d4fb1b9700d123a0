package com.moengage.core.executor;

/**
 * Stand-in for MoEngage's TaskResult, the return type of SDKTask.execute.
 */
public class TaskResult {
}
