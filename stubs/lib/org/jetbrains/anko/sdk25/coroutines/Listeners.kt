// Stand-in for Anko (org.jetbrains.anko.sdk25.coroutines): click handler set straight on the view, run on the main thread.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { handler(it) }
