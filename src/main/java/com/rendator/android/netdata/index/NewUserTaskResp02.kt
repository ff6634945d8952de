/*
 * Holds a task response in which every field defaults to null when it is omitted.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

/**
 * Implements Serializable, so serializing an instance also requires each TaskInfo in the list to
 * be serializable.
 */
data class NewUserTaskResp02(val moreTaskLink:String? = null,
                             val credit:Int? = null,
                             val isNew:Boolean? = null,
                             val list:ArrayList<TaskInfo>? = null,
                             val packageCount:Int? = null,

                             val rule:String? = null):Serializable
