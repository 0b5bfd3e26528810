/*
 * Trims, dashes non-alphanumeric runs, lowercases: "Hello, World" becomes "hello-world".
 */
package au.com.raltalin.mobilex.news.extension

fun String.toDashCase(): String {
    return trim().replace(Regex("[^a-zA-Z0-9]+"), "-").lowercase()
}
