/*
 * Extension helpers: two ImageView loaders run the same Glide chain for a string or a Uri source.
 * A WebView preset turns on JavaScript, file access and zoom, and a wrapper embeds an HTML
 * fragment in a full page before loading it.
 */
package org.selvivik.teahouse.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import com.sylevel.library.ui.GlideApp
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.selvivik.teahouse.R

fun ImageView.loadImage(pic: String, placeholder: Int = R.drawable.ic_default, transform: Transformation<Bitmap>? = null){
    // The placeholder is shown while the image loads and again if the load fails.
    GlideApp.with(this)
            .load(pic)
            .placeholder(placeholder)
            .error(placeholder)
            .apply {
                // apply returns the same request builder, so the chain continues, and the
                // transformation is added only when one was passed.
                if (transform != null)
                    transform(transform)
            }
            .into(this)
}

fun ImageView.loadImage(uri: Uri, placeholder: Int = R.drawable.ic_default, transform: Transformation<Bitmap>? = null){
    GlideApp.with(this)
            .load(uri)
            .placeholder(placeholder)
            .error(placeholder)
            .apply {
                if (transform != null)
                    transform(transform)
            }
            .into(this)
}

@SuppressLint("SetJavaScriptEnabled")
fun WebView.setupWebSettings(){
    settings.defaultTextEncodingName = "utf-8"
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    settings.displayZoomControls = false //不显示webview缩放按钮

    //支持js
    settings.javaScriptEnabled = true
    settings.allowFileAccess = true
    // 设置支持缩放
    settings.builtInZoomControls = true
    settings.setSupportZoom(true)
    //自适应屏幕
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    // This later assignment replaces SINGLE_COLUMN, so NARROW_COLUMNS is the layout algorithm in
    // effect.
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
}

fun WebView.loadHtmlBody(bodyHTML: String) {
    // bodyHTML is concatenated as is. The added viewport and style fit images to the screen width
    // and wrap long words.
    loadData(
            "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                    + "<style>img{max-width: 100%; width:auto; height:auto;}body{word-wrap:break-word;}</style>"
                    + "</head><body>" + bodyHTML + "</body></html>"
            , "text/html; charset=utf-8", "utf-8")
}
