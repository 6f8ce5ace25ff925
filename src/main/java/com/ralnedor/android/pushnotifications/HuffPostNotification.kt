/*
 * Turns a push message's data map into the fields a displayed notification needs, keeping defaults
 * for color and icon when the payload lacks usable values. Callers construct it, call
 * downloadImageData, and read image once done() fires. The fetch uses a companion OkHttp client
 * shared by all instances, with a three-second call timeout. done() also fires for a missing or
 * rejected URL or a failed request.
 */
package com.ralnedor.android.pushnotifications

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.google.firebase.messaging.RemoteMessage
import com.ralnedor.android.R
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HuffPostNotification(context: Context, remoteMessage: RemoteMessage) {
    var title: String?
    var body: String?
    var color: Int = DEFAULT_COLOR
    var icon: Int = DEFAULT_ICON
    var image: Bitmap? = null
    var type: String?
    var imageUrl: String?
    var eventJsonV1: String?

    init {
        val data = remoteMessage.data

        title = data["title"]
        body = data["body"]
        imageUrl = data["image"]
        if (data["color"] != null) {
            // parseColor throws on unknown color strings; any failure keeps DEFAULT_COLOR.
            try {
                color = Color.parseColor(data["color"])
            } catch (e: Exception) {
                // do nothing
            }
        }
        eventJsonV1 = data["eventJsonV1"]
        type = data["fcmType"]

        if (data["icon"] != null) {
            // getIdentifier returns 0 when this package has no drawable of that name, so an
            // unknown name keeps DEFAULT_ICON.
            val resId = context.resources.getIdentifier(data["icon"], "drawable", context.packageName)
            if (resId != 0) {
                icon = resId
            }
        }
    }

    interface BitmapCallback {
        fun done()
    }

    /**
     * done() runs synchronously when there is nothing to fetch, and otherwise on an OkHttp
     * background thread.
     */
    fun downloadImageData(callback: BitmapCallback) {

        if (imageUrl == null) {
            callback.done()
            return
        }

        val request: Request
        // Request.Builder.url throws for malformed or non-HTTP URLs, and that case ends like a
        // missing image.
        try {
            request = Request.Builder()
                        .url(imageUrl!!)
                        .build()
        } catch (e: Exception) {
            callback.done()
            return
        }

        mOkHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(
                call: Call,
                e: IOException
            ) {
                callback.done()
            }

            override fun onResponse(
                call: Call,
                response: Response
            ) {
                val resInputStream = if (response.body?.byteStream() != null) {

                    response.body?.byteStream()
                } else {
                    callback.done()
                    null
                }
                val image = decodeBitmap(resInputStream!!)

                // Set before done() so the callback can read it.
                this@HuffPostNotification.image = image
                callback.done()
            }
        })
    }

    /**
     * An inSampleSize of 1, 2, 4 or 8 decodes at full, half, quarter or eighth width and height;
     * null is returned when every attempt runs out of memory.
     */
    fun decodeBitmap(inputStream: InputStream): Bitmap? {
        var bitmap: Bitmap? = null
        // retry with a doubled sample size when decoding runs out of memory
        var scale = 1
        while (scale <= 8) {
            try {
                val options = BitmapFactory.Options()
                options.inSampleSize = scale
                bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                break
            } catch (e: OutOfMemoryError) {
                scale *= 2
            }
        }
        return bitmap
    }

    private companion object {
        private val mOkHttpClient = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()
        private val DEFAULT_COLOR = Color.parseColor("#0dbe98")
        private val DEFAULT_ICON = R.drawable.ic_notification
    }
}
