/*
 * String helpers for word capitalization, MD5 hex digests and substring positions.
 */
package com.belrafen.choicemobile.core.util

import java.security.MessageDigest
import java.util.Locale

fun String.capitalized(): String {
	return this
		.split(" ").joinToString(" ") { it -> it.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } }
}

val String.md5: String
	get() {
		val bytes = MessageDigest
			.getInstance("MD5")
			.digest(this.toByteArray())

		// Two lowercase hex digits per byte, 32 characters in all.
		return bytes.joinToString("") { "%02x".format(it) }
	}

// Returns the start and end index of the first occurrence of subString, or an empty list.
fun String?.indexesOf(subString: String, ignoreCase: Boolean = true): List<Int> {
	// The search text is escaped so that it matches literally, and the end index is exclusive,
	// e.g. "Hello".indexesOf("ll") gives [2, 4].
	return this?.let { haystack -> (if (ignoreCase) Regex(Regex.escape(subString), RegexOption.IGNORE_CASE) else Regex(Regex.escape(subString))).find(haystack)?.range?.let { range -> listOf(range.first, range.first + subString.length )}} ?: emptyList()
}
