// Stand-in for Firebase Storage's StorageMetadata (com.google.firebase:firebase-storage is not
// served here): the content type an upload is sent with.
package com.google.firebase.storage

class StorageMetadata private constructor(val contentType: String?) {

    class Builder {
        private var contentType: String? = null

        fun setContentType(contentType: String?): Builder = apply { this.contentType = contentType }

        fun build(): StorageMetadata = StorageMetadata(contentType)
    }
}
