/*
 * Gives the framework's code the standard java.util.concurrent TimeUnit under its own package.
 */
package au.com.raltalin.mobilex.foundation.utils

typealias TimeUnit = java.util.concurrent.TimeUnit
