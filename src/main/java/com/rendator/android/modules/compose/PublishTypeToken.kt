/*
 * Gson type token that keeps the Publish type at runtime for reflective deserialization.
 */
package com.rendator.android.modules.compose

import com.google.gson.reflect.TypeToken
import com.rendator.android.netdata.publish.Publish

class PublishTypeToken: TypeToken<Publish>() {

}
