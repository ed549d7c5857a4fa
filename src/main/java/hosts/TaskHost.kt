package hosts

import java.util.concurrent.Executor

/**
 * Library-internal stand-in: the library object whose work app.dispatch.DispatchRunnable
 * kind 3 queues on [executor]. The app itself never creates one.
 */
abstract class TaskHost(@JvmField val executor: Executor)
