package com.belrafen.choicemobile.core.model.encoder

/** A TC string, segment or field that cannot be encoded or decoded */
class EncodingError(message: String) : Exception(message)
