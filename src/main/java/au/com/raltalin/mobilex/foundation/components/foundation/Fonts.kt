/*
 * Declares the provider for downloadable Google Fonts and five top-level Roboto and Ubuntu
 * families at weights 400, 500 and 700, each built through ComposableFont.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.GoogleFont

import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Points at the Google Play services font provider; the certificate array lets the system check
 * the provider's signature before fonts are fetched.
 */
val provider = GoogleFont.Provider(
    providerAuthority = "com.google.android.gms.fonts",
    providerPackage = "com.google.android.gms",
    certificates = R.array.com_google_android_gms_fonts_certs
)

/**
 * Each family reads the fontFamily getter once here, so the same instance is reused.
 */
val robotoRegular: FontFamily = ComposableFont(
    fontName = GoogleFont("Roboto"),
    fontWeight = FontWeight.W400
).fontFamily

val robotoBold: FontFamily = ComposableFont(
    fontName = GoogleFont("Roboto"),
    fontWeight = FontWeight.W700
).fontFamily

val ubuntuRegular: FontFamily = ComposableFont(
    fontName = GoogleFont("Ubuntu"),
    fontWeight = FontWeight.W400
).fontFamily

val robotoMedium: FontFamily = ComposableFont(
    fontName = GoogleFont("Roboto"),
    fontWeight = FontWeight.W500
).fontFamily

val ubuntuBold: FontFamily = ComposableFont(
    fontName = GoogleFont("Ubuntu"),
    fontWeight = FontWeight.W700
).fontFamily
