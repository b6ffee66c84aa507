// Stand-in for Anko (org.jetbrains.anko): view properties for the setters Android has without a getter.
package org.jetbrains.anko

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

var View.backgroundColor: Int
    get() = AnkoInternals.noGetter()
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = AnkoInternals.noGetter()
    set(value) = setBackgroundResource(value)

var View.backgroundColorResource: Int
    get() = AnkoInternals.noGetter()
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

/**
 * Anko's textColor has no getter and throws when it is read, but this stub returns
 * currentTextColor, so a read that works here would fail with the library.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = AnkoInternals.noGetter()
    set(value) = setTextColor(ContextCompat.getColor(context, value))

var View.padding: Int
    get() = AnkoInternals.noGetter()
    set(value) = setPadding(value, value, value, value)

var View.horizontalPadding: Int
    get() = AnkoInternals.noGetter()
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = AnkoInternals.noGetter()
    set(value) = setMargins(value, value, value, value)
