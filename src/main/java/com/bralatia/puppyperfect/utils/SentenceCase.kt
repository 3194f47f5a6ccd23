package com.bralatia.puppyperfect.utils

/**
 * "COMMON COMMANDS" becomes "Common commands": the first letter upper case, the rest lower case.
 */
fun String.toSentenceCase(): String = lowercase().replaceFirstChar { it.uppercase() }

/** The same, called with the text as its argument; the JVM name keeps it apart from the above. */
@JvmName("sentenceCaseOf")
fun toSentenceCase(text: String): String = text.toSentenceCase()
