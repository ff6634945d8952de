// Stand-in for anko-support-v4 toast helpers (anko is not served here): shows the toast through the fragment's activity.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.toast

fun Fragment.toast(message: CharSequence): Toast = requireActivity().toast(message)
fun Fragment.toast(message: Int): Toast = requireActivity().toast(message)
