/*
 * Compound view that puts an image and a text of at most two lines into one centered inner
 * LinearLayout, which it adds as its only child. The two-argument constructor reads the imgbtn_
 * attributes into fields and then calls buildLayout, while the one-argument constructor calls it
 * with the field defaults. buildLayout keeps the created views in imageView and textView, which
 * setPic and setName change later.
 */
package org.selvivik.teahouse.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.px2sp
import org.selvivik.teahouse.R
import org.selvivik.teahouse.utils.loadImage

class CustomerImageButton : LinearLayout {

    /**
     * -1 marks an unset resource, and no background is applied in that case.
     */
    private var backgroundResId: Int = -1
    private var imageResId: Int = -1

    private var text: String? = ""
    private var imageWidth: Int = -1
    private var imageHeight: Int = -1
    /**
     * Without the attribute the color stays -1, which as an ARGB int is opaque white.
     */
    private var textColor: Int = -1
    private var textSize: Int = 14

    private var imageBottomMargin = 0f
    /**
     * Assigned in buildLayout, which both constructors call, so they are initialized before setPic
     * or setName can run.
     */
    private lateinit var imageView: ImageView
    private lateinit var textView: TextView

    constructor(context: Context) : super(context) {
        buildLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomerImageButton)
        backgroundResId = a.getResourceId(R.styleable.CustomerImageButton_imgbtn_background, -1)
        imageResId = a.getResourceId(R.styleable.CustomerImageButton_imgbtn_image, -1)
        text = a.getString(R.styleable.CustomerImageButton_imgbtn_text)
        imageWidth = a.getDimension(R.styleable.CustomerImageButton_imgbtn_imageWidth, -1f).toInt()
        imageHeight = a.getDimension(R.styleable.CustomerImageButton_imgbtn_imageHeight, -1f).toInt()
        textColor = a.getColor(R.styleable.CustomerImageButton_imgbtn_textColor, -1)
        // The default 14 is taken as pixels here and converted to sp in buildLayout.
        textSize = a.getDimensionPixelSize(R.styleable.CustomerImageButton_imgbtn_textSize, 14)
        imageBottomMargin = a.getDimension(R.styleable.CustomerImageButton_imgbtn_image_bottomMargin, 0f)
        buildLayout()
    }

    private fun buildLayout() {

        // An unset image size of -1 becomes MATCH_PARENT.
        if (imageWidth == -1) {
            imageWidth = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (imageHeight == -1) {
            imageHeight = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // No orientation is set, so this layout is horizontal by default and places the text
        // beside the image.
        val l = LinearLayout(context)
        l.gravity = Gravity.CENTER
        if (backgroundResId != -1) {
            l.setBackgroundResource(backgroundResId)
        }

        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(imageResId)
        val lp = LinearLayout.LayoutParams(imageWidth, imageHeight)
        lp.bottomMargin = imageBottomMargin.toInt()
        l.addView(imageView, lp)
        this.imageView = imageView

        val textView = TextView(context)
        textView.maxLines = 2
        // the attribute holds a pixel size, converted before it is applied
        textView.textSize = textView.context.px2sp(textSize)
        textView.setTextColor(textColor)
        textView.text = text
        val lp2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp2.gravity = Gravity.CENTER
        l.addView(textView, lp2)
        this.textView = textView

        this.addView(l)
        // addView has given l default layout params, whose width is widened here so the inner
        // layout fills this view.
        l.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Loads through the Glide helper with the default placeholder, replacing the image set from
     * imageResId.
     */
    fun setPic(pic: String) {
        imageView.loadImage(pic)
    }

    fun setName(name: String) {
        textView.text = name
    }
}
