package au.com.raltalin.mobilex.extensions

// Lowercases, strips commas and quotes, and turns whitespace or repeated dashes into a single dash
val String.sanitised: String
    get() = lowercase().replace("[,’'\"]".toRegex(), "").replace("(-{2,})|(\\s+)".toRegex(), "-")
