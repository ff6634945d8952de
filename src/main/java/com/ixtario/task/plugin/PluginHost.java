package com.ixtario.task.plugin;

/**
 * Host side of the task plugins, one per TaskFragment. No plugin is loaded into it yet.
 */
public class PluginHost {
}
