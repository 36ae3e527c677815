/*
 * Holds a deep link's target id, its type and an optional language, which defaults to null;
 * Serializable, so it can go through Java object serialization.
 */
package com.cylario.core.repositories.deepLinks

import java.io.Serializable

class DeepLinkEntity(val id: String, val type: DeepLinkType, val language: String? = null) :
    Serializable
