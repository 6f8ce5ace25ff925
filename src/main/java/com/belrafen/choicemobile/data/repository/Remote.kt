/*
 * Holds the HTTP and JSON helpers the repositories share. download fetches bytes, decode parses
 * text, and load chains the two with a fallback value, so that network and JSON failures both end
 * in the fallback.
 */
package com.belrafen.choicemobile.data.repository

import com.belrafen.choicemobile.core.error.ErrorLogger
import com.belrafen.choicemobile.model.ChoiceError
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Skips unknown keys, so extra fields from the server never make decoding fail.
 */
internal val json = Json { ignoreUnknownKeys = true }

/** The body of a GET of url, or null (logged) when it cannot be had */
internal fun download(url: String): ByteArray? = try {
    (URL(url).openConnection() as HttpURLConnection).run {
        connectTimeout = 10000
        readTimeout = 10000
        try {
            // Reads the body only for status 200; any other final code is logged and gives null.
            if (responseCode == HttpURLConnection.HTTP_OK) inputStream.use { it.readBytes() }
            else null.also { ErrorLogger.log(ChoiceError.NETWORK_ERROR, "$url: $responseCode") }
        } finally {
            disconnect()
        }
    }
} catch (e: IOException) {
    // Covers malformed URLs, timeouts and failures reading responseCode, since all of them are
    // IOExceptions.
    ErrorLogger.log(ChoiceError.NETWORK_ERROR, "$url: $e")
    null
}

/** The JSON text as a T, or null (logged) when it is none */
internal inline fun <reified T> decode(text: String?): T? = text?.let {
    // Null text gives null without a log entry, because download has already logged its failure.
    try {
        json.decodeFromString<T>(it)
    } catch (e: SerializationException) {
        ErrorLogger.log(ChoiceError.INVALID_JSON, e.toString())
        null
    } catch (e: IllegalArgumentException) {
        ErrorLogger.log(ChoiceError.INVALID_JSON, e.toString())
        null
    }
}

/** Loads the JSON at url as a T, falling back to an empty one */
internal inline fun <reified T> load(url: String, empty: T): T = decode<T>(download(url)?.decodeToString()) ?: empty
